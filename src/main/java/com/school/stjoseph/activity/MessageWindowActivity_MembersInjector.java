/*
 * Sets a MessageWindowActivity's API client and SharedPreferences through its two setters, under
 * Dagger's MembersInjector contract. Providers are stored at construction. injectMembers reads
 * each one when it runs and passes the value to a static helper that only calls the setter. The
 * helpers are public so one dependency can be set without an injector instance.
 */
package com.school.stjoseph.activity;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageWindowActivity_MembersInjector implements MembersInjector<MessageWindowActivity> {
  private final Provider<EdukoolAPI> edukoolAPIProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MessageWindowActivity_MembersInjector(Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.edukoolAPIProvider = edukoolAPIProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<MessageWindowActivity> create(
      Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MessageWindowActivity_MembersInjector(edukoolAPIProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MessageWindowActivity instance) {
    // Fixed order: the API client first, then the preferences; each provider's get() runs right
    // before its setter.
    injectSetEdukoolAPI(instance, edukoolAPIProvider.get());
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSetEdukoolAPI(MessageWindowActivity instance,
      EdukoolAPI edukoolAPI) {
    instance.setEdukoolAPI(edukoolAPI);
  }

  public static void injectSetSharedPreferences(MessageWindowActivity instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
