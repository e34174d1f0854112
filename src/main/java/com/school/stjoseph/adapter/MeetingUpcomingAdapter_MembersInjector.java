/*
 * Gives a MeetingUpcomingAdapter its EdukoolAPI and SharedPreferences through two setters on the
 * adapter. Both providers are kept from the constructor or create. injectMembers queries each and
 * calls the matching static helper. The order is the API first and preferences second, the reverse
 * of the event adapter's injector. The helpers can be called directly to set one dependency from a
 * ready value.
 */
package com.school.stjoseph.adapter;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeetingUpcomingAdapter_MembersInjector implements MembersInjector<MeetingUpcomingAdapter> {
  private final Provider<EdukoolAPI> edukoolAPIProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MeetingUpcomingAdapter_MembersInjector(Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.edukoolAPIProvider = edukoolAPIProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<MeetingUpcomingAdapter> create(
      Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MeetingUpcomingAdapter_MembersInjector(edukoolAPIProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MeetingUpcomingAdapter instance) {
    injectSetEdukoolAPI(instance, edukoolAPIProvider.get());
    // Runs after setEdukoolAPI, so the adapter still has no preferences while its API setter
    // executes.
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSetEdukoolAPI(MeetingUpcomingAdapter instance, EdukoolAPI edukoolAPI) {
    instance.setEdukoolAPI(edukoolAPI);
  }

  public static void injectSetSharedPreferences(MeetingUpcomingAdapter instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
