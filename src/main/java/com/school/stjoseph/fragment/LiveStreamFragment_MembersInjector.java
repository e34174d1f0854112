/*
 * Hands LiveStreamFragment its API client and shared preferences through the fragment's setters,
 * taking each from a provider stored at construction. The providers are read only when
 * injectMembers runs, once per call.
 */
package com.school.stjoseph.fragment;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveStreamFragment_MembersInjector implements MembersInjector<LiveStreamFragment> {
  private final Provider<EdukoolAPI> edukoolAPIProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LiveStreamFragment_MembersInjector(Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.edukoolAPIProvider = edukoolAPIProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<LiveStreamFragment> create(
      Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new LiveStreamFragment_MembersInjector(edukoolAPIProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(LiveStreamFragment instance) {
    // Order is fixed: the API client is set before the preferences, each from its own get on its
    // provider.
    injectSetEdukoolAPI(instance, edukoolAPIProvider.get());
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Calls a setter rather than writing a field, so the fragment must keep setEdukoolAPI and
   * setSharedPreferences with these parameter types.
   */
  public static void injectSetEdukoolAPI(LiveStreamFragment instance, EdukoolAPI edukoolAPI) {
    instance.setEdukoolAPI(edukoolAPI);
  }

  public static void injectSetSharedPreferences(LiveStreamFragment instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
