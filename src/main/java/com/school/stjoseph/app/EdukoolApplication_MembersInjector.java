/*
 * Sets EdukoolApplication's SharedPreferences by assigning its public field directly rather than
 * calling a setter. The provider given to the constructor or create is queried on each
 * injectMembers call. The static helper accepts a ready value for callers that already hold one.
 */
package com.school.stjoseph.app;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EdukoolApplication_MembersInjector implements MembersInjector<EdukoolApplication> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public EdukoolApplication_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<EdukoolApplication> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new EdukoolApplication_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(EdukoolApplication instance) {
    // Until this runs, the application's sharedPreferences field stays null.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(EdukoolApplication instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
