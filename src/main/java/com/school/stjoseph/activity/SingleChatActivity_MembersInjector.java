/*
 * Injects SharedPreferences into a SingleChatActivity through its setter, under Dagger's
 * MembersInjector contract. The provider is held from construction and read once per injectMembers
 * call.
 */
package com.school.stjoseph.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SingleChatActivity_MembersInjector implements MembersInjector<SingleChatActivity> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SingleChatActivity_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SingleChatActivity> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SingleChatActivity_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SingleChatActivity instance) {
    // Only one dependency is set; the provider is asked at injection time, so the instance depends
    // on its binding scope.
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSetSharedPreferences(SingleChatActivity instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
