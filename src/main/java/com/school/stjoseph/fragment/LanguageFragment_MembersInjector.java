/*
 * Sets only SharedPreferences on a LanguageFragment, through its setter, from a Provider stored at
 * construction. No API client is injected for this fragment.
 */
package com.school.stjoseph.fragment;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LanguageFragment_MembersInjector implements MembersInjector<LanguageFragment> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LanguageFragment_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Builds a new injector per call around the single provider.
   */
  public static MembersInjector<LanguageFragment> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new LanguageFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(LanguageFragment instance) {
    // get() runs on each injection, so every instance receives the provider's current value,
    // shared or new depending on its binding.
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSetSharedPreferences(LanguageFragment instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
