/*
 * Supplies a SingleChatListMessageAdapter with SharedPreferences through the adapter's setter. The
 * constructor or create stores one provider. Every injectMembers call reads a value from that
 * provider and hands it to the static helper. The helper can also be used on its own to set a
 * SharedPreferences the caller already holds.
 */
package com.school.stjoseph.adapter;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SingleChatListMessageAdapter_MembersInjector implements MembersInjector<SingleChatListMessageAdapter> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SingleChatListMessageAdapter_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SingleChatListMessageAdapter> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SingleChatListMessageAdapter_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SingleChatListMessageAdapter instance) {
    // The provider is read once per injection, not when the injector is built.
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSetSharedPreferences(SingleChatListMessageAdapter instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
