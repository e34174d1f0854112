/*
 * Injects SharedPreferences into a LoginActivity by calling its setter, under Dagger's
 * MembersInjector contract. The provider is stored when the injector is built and read on each
 * injectMembers call.
 */
package com.school.stjoseph.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LoginActivity_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new LoginActivity_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // SharedPreferences is the only dependency set here, so nothing in the activity depends on an
    // API client being injected.
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSetSharedPreferences(LoginActivity instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
