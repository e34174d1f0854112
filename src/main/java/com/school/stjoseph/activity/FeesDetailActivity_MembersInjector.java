/*
 * Gives a FeesDetailActivity its API client and SharedPreferences by calling its two setters,
 * under Dagger's MembersInjector contract. Providers are captured in the constructor or the create
 * factory. They are read only when injectMembers runs, so nothing is fetched until injection. Each
 * static helper wraps one setter and can be called on its own.
 */
package com.school.stjoseph.activity;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeesDetailActivity_MembersInjector implements MembersInjector<FeesDetailActivity> {
  private final Provider<EdukoolAPI> edukoolAPIProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public FeesDetailActivity_MembersInjector(Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.edukoolAPIProvider = edukoolAPIProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<FeesDetailActivity> create(
      Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new FeesDetailActivity_MembersInjector(edukoolAPIProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FeesDetailActivity instance) {
    // Each call fetches fresh values from the providers, so injecting the same activity twice
    // replaces both fields with whatever the bindings return then.
    injectSetEdukoolAPI(instance, edukoolAPIProvider.get());
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSetEdukoolAPI(FeesDetailActivity instance, EdukoolAPI edukoolAPI) {
    instance.setEdukoolAPI(edukoolAPI);
  }

  public static void injectSetSharedPreferences(FeesDetailActivity instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
