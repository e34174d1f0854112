/*
 * Supplies a GroupChatListMessageAdapter with SharedPreferences through the adapter's setter. The
 * single provider is stored by the constructor or create. injectMembers asks it for a value on
 * each call and passes the value to the static helper. Callers that already hold a
 * SharedPreferences can call the helper directly.
 */
package com.school.stjoseph.adapter;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupChatListMessageAdapter_MembersInjector implements MembersInjector<GroupChatListMessageAdapter> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public GroupChatListMessageAdapter_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<GroupChatListMessageAdapter> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new GroupChatListMessageAdapter_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(GroupChatListMessageAdapter instance) {
    // The provider is read only here, so building the injector does not yet touch
    // SharedPreferences.
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSetSharedPreferences(GroupChatListMessageAdapter instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
