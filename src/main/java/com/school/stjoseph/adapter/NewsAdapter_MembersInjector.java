/*
 * Supplies a NewsAdapter with an EdukoolAPI and SharedPreferences through the adapter's two
 * setters. The constructor or create keeps both providers. On each injectMembers call, a value is
 * taken from each provider and passed to the matching static helper, API first and preferences
 * second. Either helper can be called alone with a value already in hand.
 */
package com.school.stjoseph.adapter;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsAdapter_MembersInjector implements MembersInjector<NewsAdapter> {
  private final Provider<EdukoolAPI> edukoolAPIProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public NewsAdapter_MembersInjector(Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.edukoolAPIProvider = edukoolAPIProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<NewsAdapter> create(Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new NewsAdapter_MembersInjector(edukoolAPIProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(NewsAdapter instance) {
    injectSetEdukoolAPI(instance, edukoolAPIProvider.get());
    // The preferences setter runs only after setEdukoolAPI has finished, so the API setter sees
    // the adapter without its preferences.
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSetEdukoolAPI(NewsAdapter instance, EdukoolAPI edukoolAPI) {
    instance.setEdukoolAPI(edukoolAPI);
  }

  public static void injectSetSharedPreferences(NewsAdapter instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
