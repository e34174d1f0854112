/*
 * Fills the two @Inject fields of LiveStreamFragmentJava, the API client and the shared
 * preferences, by assigning values straight from its two providers. create and the constructor
 * only store the providers; nothing is fetched until injectMembers runs.
 */
package com.school.stjoseph.fragment;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveStreamFragmentJava_MembersInjector implements MembersInjector<LiveStreamFragmentJava> {
  private final Provider<EdukoolAPI> edukoolAPIProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LiveStreamFragmentJava_MembersInjector(Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.edukoolAPIProvider = edukoolAPIProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<LiveStreamFragmentJava> create(
      Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new LiveStreamFragmentJava_MembersInjector(edukoolAPIProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(LiveStreamFragmentJava instance) {
    // Each call fetches one value per provider, API client first, then preferences; the instance
    // must be non-null.
    injectEdukoolAPI(instance, edukoolAPIProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Assigns the public field directly, so the field must stay visible to this package.
   */
  public static void injectEdukoolAPI(LiveStreamFragmentJava instance, EdukoolAPI edukoolAPI) {
    instance.edukoolAPI = edukoolAPI;
  }

  public static void injectSharedPreferences(LiveStreamFragmentJava instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
