/*
 * Sets SharedPreferences and the API client on a LeaveRequestFragment through its setters, taking
 * each value from a Provider stored at construction. Unlike most injectors of this kind,
 * parameters and injection run preferences first, then the API client.
 */
package com.school.stjoseph.fragment;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeaveRequestFragment_MembersInjector implements MembersInjector<LeaveRequestFragment> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<EdukoolAPI> edukoolAPIProvider;

  public LeaveRequestFragment_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<EdukoolAPI> edukoolAPIProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.edukoolAPIProvider = edukoolAPIProvider;
  }

  /**
   * Argument order matters: the preferences provider comes first here, and swapped arguments will
   * not compile because the types differ.
   */
  public static MembersInjector<LeaveRequestFragment> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<EdukoolAPI> edukoolAPIProvider) {
    return new LeaveRequestFragment_MembersInjector(sharedPreferencesProvider, edukoolAPIProvider);
  }

  @Override
  public void injectMembers(LeaveRequestFragment instance) {
    // Preferences are set before the API client. Each get() runs on every injection, so the
    // instances supplied follow each binding's scope.
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSetEdukoolAPI(instance, edukoolAPIProvider.get());
  }

  public static void injectSetSharedPreferences(LeaveRequestFragment instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }

  /**
   * Static so a caller holding an EdukoolAPI can assign it without building an injector.
   */
  public static void injectSetEdukoolAPI(LeaveRequestFragment instance, EdukoolAPI edukoolAPI) {
    instance.setEdukoolAPI(edukoolAPI);
  }
}
