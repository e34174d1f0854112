/*
 * Hands a NotificationFragment its EdukoolAPI and SharedPreferences. injectMembers takes one value
 * from each provider kept since construction and passes it to the fragment's setter through the
 * static helpers, API first. The fragment must already exist: this class only sets values on it
 * and never builds it.
 */
package com.school.stjoseph.fragment;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationFragment_MembersInjector implements MembersInjector<NotificationFragment> {
  private final Provider<EdukoolAPI> apiProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public NotificationFragment_MembersInjector(Provider<EdukoolAPI> apiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.apiProvider = apiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(NotificationFragment instance) {
    // Each call asks both providers again. Injecting the same fragment twice can therefore give it
    // different objects, depending on how the providers are scoped.
    injectSetEdukoolAPI(instance, apiProvider.get());
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static MembersInjector<NotificationFragment> create(Provider<EdukoolAPI> apiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new NotificationFragment_MembersInjector(apiProvider, sharedPreferencesProvider);
  }

  /**
   * Static, so a caller that already holds an API can set it without an injector instance. A null
   * instance throws NullPointerException here.
   */
  public static void injectSetEdukoolAPI(NotificationFragment instance, EdukoolAPI api) {
    instance.setEdukoolAPI(api);
  }

  public static void injectSetSharedPreferences(NotificationFragment instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
