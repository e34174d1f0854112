/*
 * Gives a NewsCommentAdapter its EdukoolAPI and SharedPreferences through setters on the adapter.
 * Both providers are stored at construction or by create. injectMembers fetches a value from each
 * and calls the matching static helper, setting the API before the preferences. The helpers let a
 * caller set either dependency directly from a value it already has, bypassing the providers.
 */
package com.school.stjoseph.adapter;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsCommentAdapter_MembersInjector implements MembersInjector<NewsCommentAdapter> {
  private final Provider<EdukoolAPI> edukoolAPIProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public NewsCommentAdapter_MembersInjector(Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.edukoolAPIProvider = edukoolAPIProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<NewsCommentAdapter> create(
      Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new NewsCommentAdapter_MembersInjector(edukoolAPIProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(NewsCommentAdapter instance) {
    injectSetEdukoolAPI(instance, edukoolAPIProvider.get());
    // Both values are fetched only at injection time, so a provider that yields a new object per
    // call gives each adapter its own instance.
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSetEdukoolAPI(NewsCommentAdapter instance, EdukoolAPI edukoolAPI) {
    instance.setEdukoolAPI(edukoolAPI);
  }

  public static void injectSetSharedPreferences(NewsCommentAdapter instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
