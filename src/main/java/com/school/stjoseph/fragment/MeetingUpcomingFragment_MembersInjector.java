/*
 * Delivers the API client and shared preferences to MeetingUpcomingFragment: the two providers are
 * saved when the injector is built and read only inside injectMembers, which passes their values
 * to the fragment's setters.
 */
package com.school.stjoseph.fragment;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeetingUpcomingFragment_MembersInjector implements MembersInjector<MeetingUpcomingFragment> {
  private final Provider<EdukoolAPI> edukoolAPIProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MeetingUpcomingFragment_MembersInjector(Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.edukoolAPIProvider = edukoolAPIProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<MeetingUpcomingFragment> create(
      Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MeetingUpcomingFragment_MembersInjector(edukoolAPIProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MeetingUpcomingFragment instance) {
    // Sets the API client before the preferences, so when setSharedPreferences runs the client has
    // already been handed over.
    injectSetEdukoolAPI(instance, edukoolAPIProvider.get());
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSetEdukoolAPI(MeetingUpcomingFragment instance, EdukoolAPI edukoolAPI) {
    instance.setEdukoolAPI(edukoolAPI);
  }

  /**
   * Static helper that needs no providers; the fragment must keep a public setSharedPreferences
   * taking SharedPreferences.
   */
  public static void injectSetSharedPreferences(MeetingUpcomingFragment instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
