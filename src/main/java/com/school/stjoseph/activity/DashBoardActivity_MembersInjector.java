/*
 * Sets a DashBoardActivity's API client and SharedPreferences through its setters, under Dagger's
 * MembersInjector contract. Both providers are kept from construction and queried on every
 * injectMembers call, so each injection takes whatever instance the bindings give then. The public
 * static helpers each wrap one setter and can be called on their own for a single dependency.
 */
package com.school.stjoseph.activity;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashBoardActivity_MembersInjector implements MembersInjector<DashBoardActivity> {
  private final Provider<EdukoolAPI> edukoolAPIProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DashBoardActivity_MembersInjector(Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.edukoolAPIProvider = edukoolAPIProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<DashBoardActivity> create(
      Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DashBoardActivity_MembersInjector(edukoolAPIProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DashBoardActivity instance) {
    // Order is fixed: setEdukoolAPI runs before setSharedPreferences, so a setter that reads the
    // other field sees it still unset.
    injectSetEdukoolAPI(instance, edukoolAPIProvider.get());
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSetEdukoolAPI(DashBoardActivity instance, EdukoolAPI edukoolAPI) {
    instance.setEdukoolAPI(edukoolAPI);
  }

  public static void injectSetSharedPreferences(DashBoardActivity instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
