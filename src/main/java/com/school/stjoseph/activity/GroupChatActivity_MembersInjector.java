/*
 * Injects only SharedPreferences into a GroupChatActivity through its setter, under Dagger's
 * MembersInjector contract. The provider is kept from construction and queried once per
 * injectMembers call.
 */
package com.school.stjoseph.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupChatActivity_MembersInjector implements MembersInjector<GroupChatActivity> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public GroupChatActivity_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<GroupChatActivity> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new GroupChatActivity_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(GroupChatActivity instance) {
    // The value is taken from the provider at injection time, not at construction, so a scoped
    // binding gives the shared instance and an unscoped one may give a new one.
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSetSharedPreferences(GroupChatActivity instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
