/*
 * Gives an EventAdapter its SharedPreferences and EdukoolAPI through two setters on the adapter.
 * Both providers are stored at construction, either directly or via create. injectMembers pulls
 * one value from each and calls the matching static helper, preferences before the API. Each
 * helper can be used alone to set a single dependency from a value the caller already holds.
 */
package com.school.stjoseph.adapter;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventAdapter_MembersInjector implements MembersInjector<EventAdapter> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<EdukoolAPI> edukoolAPIProvider;

  public EventAdapter_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<EdukoolAPI> edukoolAPIProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.edukoolAPIProvider = edukoolAPIProvider;
  }

  public static MembersInjector<EventAdapter> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<EdukoolAPI> edukoolAPIProvider) {
    return new EventAdapter_MembersInjector(sharedPreferencesProvider, edukoolAPIProvider);
  }

  @Override
  public void injectMembers(EventAdapter instance) {
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
    // Runs after the preferences setter has returned, so the adapter already holds its preferences
    // when setEdukoolAPI is called.
    injectSetEdukoolAPI(instance, edukoolAPIProvider.get());
  }

  public static void injectSetSharedPreferences(EventAdapter instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }

  public static void injectSetEdukoolAPI(EventAdapter instance, EdukoolAPI edukoolAPI) {
    instance.setEdukoolAPI(edukoolAPI);
  }
}
