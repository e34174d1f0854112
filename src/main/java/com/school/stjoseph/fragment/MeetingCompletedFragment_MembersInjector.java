/*
 * Injects MeetingCompletedFragment with its API client and shared preferences: create or the
 * constructor keeps the two providers, and each injectMembers call reads both and passes the
 * values to the fragment's setters.
 */
package com.school.stjoseph.fragment;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeetingCompletedFragment_MembersInjector implements MembersInjector<MeetingCompletedFragment> {
  private final Provider<EdukoolAPI> edukoolAPIProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MeetingCompletedFragment_MembersInjector(Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.edukoolAPIProvider = edukoolAPIProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<MeetingCompletedFragment> create(
      Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MeetingCompletedFragment_MembersInjector(edukoolAPIProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MeetingCompletedFragment instance) {
    // The API client is set first and the preferences second; a null instance makes the first
    // setter call throw.
    injectSetEdukoolAPI(instance, edukoolAPIProvider.get());
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSetEdukoolAPI(MeetingCompletedFragment instance, EdukoolAPI edukoolAPI) {
    instance.setEdukoolAPI(edukoolAPI);
  }

  /**
   * Takes the preferences value directly, so a caller can supply one without a provider; the
   * fragment must keep setSharedPreferences.
   */
  public static void injectSetSharedPreferences(MeetingCompletedFragment instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
