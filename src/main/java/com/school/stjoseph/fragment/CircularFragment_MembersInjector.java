/*
 * Sets CircularFragment's EdukoolAPI and SharedPreferences for Dagger by calling the fragment's
 * setters with values fetched from two providers. injectMembers does one fetch per provider on
 * each call, API first. The static helpers set one member each from a value already in hand.
 */
package com.school.stjoseph.fragment;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CircularFragment_MembersInjector
        implements MembersInjector<CircularFragment> {
    private final Provider<EdukoolAPI> edukoolAPIProvider;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public CircularFragment_MembersInjector(
            Provider<EdukoolAPI> edukoolAPIProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        this.edukoolAPIProvider = edukoolAPIProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<CircularFragment> create(
            Provider<EdukoolAPI> edukoolAPIProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        return new CircularFragment_MembersInjector(
                edukoolAPIProvider, sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(CircularFragment instance) {
        // No null checks are made here; whatever the providers return, null included, goes
        // straight to the setters.
        injectSetEdukoolAPI(instance, edukoolAPIProvider.get());
        injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    public static void injectSetEdukoolAPI(
            CircularFragment instance, EdukoolAPI edukoolAPI) {
        instance.setEdukoolAPI(edukoolAPI);
    }

    public static void injectSetSharedPreferences(
            CircularFragment instance, SharedPreferences sharedPref) {
        instance.setSharedPreferences(sharedPref);
    }
}
