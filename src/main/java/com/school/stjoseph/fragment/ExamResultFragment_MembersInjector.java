/*
 * Supplies an ExamResultFragment with an API client and SharedPreferences by invoking its setters.
 * The values come from the two Providers stored at construction. The static helpers allow setting
 * either dependency alone, without creating an injector.
 */
package com.school.stjoseph.fragment;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExamResultFragment_MembersInjector implements MembersInjector<ExamResultFragment> {
  private final Provider<EdukoolAPI> edukoolAPIProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ExamResultFragment_MembersInjector(Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.edukoolAPIProvider = edukoolAPIProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Returns a fresh injector each time; the providers are only stored, not called, until
   * injectMembers runs.
   */
  public static MembersInjector<ExamResultFragment> create(Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ExamResultFragment_MembersInjector(edukoolAPIProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ExamResultFragment instance) {
    // Values are fetched from the providers at injection time, not construction time, so each
    // instance gets the current binding. The setter order is API client, then preferences.
    injectSetEdukoolAPI(instance, edukoolAPIProvider.get());
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSetEdukoolAPI(ExamResultFragment instance, EdukoolAPI edukoolAPI) {
    instance.setEdukoolAPI(edukoolAPI);
  }

  public static void injectSetSharedPreferences(ExamResultFragment instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
