/*
 * Gives a SchoolFragment an EdukoolAPI and fills two preference setters from a single
 * SharedPreferences provider. injectMembers makes three provider reads in order: API, general
 * preferences, then the secure-token preferences. Only two providers exist, so both preference
 * setters share a source.
 */
package com.school.stjoseph.fragment;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SchoolFragment_MembersInjector implements MembersInjector<SchoolFragment> {
  private final Provider<EdukoolAPI> apiProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SchoolFragment_MembersInjector(Provider<EdukoolAPI> apiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.apiProvider = apiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(SchoolFragment instance) {
    injectSetEdukoolAPI(instance, apiProvider.get());
    // The two preference setters each call get separately on the same provider. They receive one
    // shared object only if that provider returns the same instance every time.
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSetSecureTokenSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static MembersInjector<SchoolFragment> create(Provider<EdukoolAPI> apiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // Takes only two providers, so no separate source for the secure-token preferences can be
    // supplied here.
    return new SchoolFragment_MembersInjector(apiProvider, sharedPreferencesProvider);
  }

  public static void injectSetEdukoolAPI(SchoolFragment instance, EdukoolAPI api) {
    instance.setEdukoolAPI(api);
  }

  public static void injectSetSharedPreferences(SchoolFragment instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }

  /**
   * Sets the secure-token preferences on its own. A caller using this helper directly may pass a
   * different SharedPreferences than the general one.
   */
  public static void injectSetSecureTokenSharedPreferences(SchoolFragment instance,
      SharedPreferences sharedPreferences) {
    instance.setSecureTokenSharedPreferences(sharedPreferences);
  }
}
