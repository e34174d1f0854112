/*
 * Supplies a ChatContactAdapter with SharedPreferences through the adapter's setter. The
 * constructor or create keeps one provider. injectMembers reads a value from it on every call and
 * forwards it to the static helper. The helper can also set the value directly without a provider.
 */
package com.school.stjoseph.adapter;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatContactAdapter_MembersInjector implements MembersInjector<ChatContactAdapter> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ChatContactAdapter_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ChatContactAdapter> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ChatContactAdapter_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ChatContactAdapter instance) {
    // The value is fetched per call, so injecting two adapters with this injector queries the
    // provider twice.
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSetSharedPreferences(ChatContactAdapter instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
