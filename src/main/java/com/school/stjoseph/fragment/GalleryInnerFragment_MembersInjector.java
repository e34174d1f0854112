/*
 * Sets the API client and SharedPreferences on a GalleryInnerFragment via its setters, using two
 * Providers kept since construction. injectMembers handles an existing instance. The static
 * methods offer the same assignment for a single, already-resolved value.
 */
package com.school.stjoseph.fragment;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GalleryInnerFragment_MembersInjector implements MembersInjector<GalleryInnerFragment> {
  private final Provider<EdukoolAPI> edukoolAPIProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public GalleryInnerFragment_MembersInjector(Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.edukoolAPIProvider = edukoolAPIProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Factory method only: stores the providers in a new injector without resolving them.
   */
  public static MembersInjector<GalleryInnerFragment> create(
      Provider<EdukoolAPI> edukoolAPIProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new GalleryInnerFragment_MembersInjector(edukoolAPIProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(GalleryInnerFragment instance) {
    // Each provider is asked once per injected instance, so the objects received follow that
    // binding's scope rather than being cached here. The API client is set before the preferences.
    injectSetEdukoolAPI(instance, edukoolAPIProvider.get());
    injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Usable on its own when the caller already has the API client.
   */
  public static void injectSetEdukoolAPI(GalleryInnerFragment instance, EdukoolAPI edukoolAPI) {
    instance.setEdukoolAPI(edukoolAPI);
  }

  public static void injectSetSharedPreferences(GalleryInnerFragment instance,
      SharedPreferences sharedPreferences) {
    instance.setSharedPreferences(sharedPreferences);
  }
}
