/*
 * Hands a SplashActivity its SharedPreferences and EdukoolAPI through the activity's two setters.
 * The constructor or create stores both providers. injectMembers fetches a value from each and
 * passes it to the matching static helper, preferences first and the API second. The helpers can
 * be invoked directly to set one dependency without going through a provider.
 */
package com.school.stjoseph.activity;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<EdukoolAPI> edukoolAPIProvider;

  public SplashActivity_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<EdukoolAPI> edukoolAPIProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.edukoolAPIProvider = edukoolAPIProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<EdukoolAPI> edukoolAPIProvider) {
    return new SplashActivity_MembersInjector(sharedPreferencesProvider, edukoolAPIProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
    // The providers are resolved only when injectMembers runs, not at construction, so each call
    // fetches fresh values from them.
    injectSetEdukoolAPI(instance, edukoolAPIProvider.get());
  }

  public static void injectSetSharedPreferences(SplashActivity instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }

  public static void injectSetEdukoolAPI(SplashActivity instance, EdukoolAPI edukoolAPI) {
    instance.setEdukoolAPI(edukoolAPI);
  }
}
