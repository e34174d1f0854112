/*
 * Supplies a SingleEEEChatActivity with SharedPreferences through the activity's setter. The
 * constructor or create stores one provider. Each injectMembers call asks that provider for a
 * value and passes it to the static helper. The helper can also be called on its own when a
 * SharedPreferences value is already at hand.
 */
package com.school.stjoseph.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SingleEEEChatActivity_MembersInjector implements MembersInjector<SingleEEEChatActivity> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SingleEEEChatActivity_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SingleEEEChatActivity> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SingleEEEChatActivity_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SingleEEEChatActivity instance) {
    // The provider is only queried here, not when the injector is built, so each injection gets
    // whatever the provider returns at that moment.
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSetSharedPreferences(SingleEEEChatActivity instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
