/*
 * Sets the EdukoolAPI and SharedPreferences on an existing PollsViewFragment. injectMembers asks
 * the two providers saved at construction for one value each and passes them through the static
 * helpers in fixed order: API, then preferences.
 */
package com.school.stjoseph.fragment;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PollsViewFragment_MembersInjector implements MembersInjector<PollsViewFragment> {
  private final Provider<EdukoolAPI> apiProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PollsViewFragment_MembersInjector(Provider<EdukoolAPI> apiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.apiProvider = apiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(PollsViewFragment instance) {
    // A provider that throws from get aborts injection. If the API provider throws, preferences
    // are never set on the fragment.
    injectSetEdukoolAPI(instance, apiProvider.get());
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static MembersInjector<PollsViewFragment> create(Provider<EdukoolAPI> apiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PollsViewFragment_MembersInjector(apiProvider, sharedPreferencesProvider);
  }

  /**
   * Static helper so the value can be set without building an injector. A null instance raises
   * NullPointerException.
   */
  public static void injectSetEdukoolAPI(PollsViewFragment instance, EdukoolAPI api) {
    instance.setEdukoolAPI(api);
  }

  public static void injectSetSharedPreferences(PollsViewFragment instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
