/*
 * Sets a ChatDetailActivity's two dependencies through its public setters, under Dagger's
 * MembersInjector contract. The providers are stored at construction. Each injectMembers call asks
 * both providers for a value at that moment and passes each to its static helper, which only calls
 * the matching setter. The static helpers also let a caller set one dependency without building an
 * injector.
 */
package com.school.stjoseph.activity;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatDetailActivity_MembersInjector implements MembersInjector<ChatDetailActivity> {
  private final Provider<EdukoolAPI> edukoolAPIProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ChatDetailActivity_MembersInjector(Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.edukoolAPIProvider = edukoolAPIProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ChatDetailActivity> create(Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ChatDetailActivity_MembersInjector(edukoolAPIProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ChatDetailActivity instance) {
    // The API client is set before the preferences; whether get() returns a shared or a fresh
    // instance depends on how each provider is bound.
    injectSetEdukoolAPI(instance, edukoolAPIProvider.get());
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSetEdukoolAPI(ChatDetailActivity instance, EdukoolAPI edukoolAPI) {
    instance.setEdukoolAPI(edukoolAPI);
  }

  public static void injectSetSharedPreferences(ChatDetailActivity instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
