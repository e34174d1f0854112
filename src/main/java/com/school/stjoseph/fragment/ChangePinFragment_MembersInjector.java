/*
 * Injects ChangePinFragment's EdukoolAPI and SharedPreferences through the fragment's setters.
 * Each injectMembers call takes one value from each of the two providers, the API first. The
 * public static inject methods each set one member, so a component can call them without building
 * an injector.
 */
package com.school.stjoseph.fragment;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePinFragment_MembersInjector
        implements MembersInjector<ChangePinFragment> {
    private final Provider<EdukoolAPI> edukoolAPIProvider;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public ChangePinFragment_MembersInjector(
            Provider<EdukoolAPI> edukoolAPIProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        this.edukoolAPIProvider = edukoolAPIProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<ChangePinFragment> create(
            Provider<EdukoolAPI> edukoolAPIProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        return new ChangePinFragment_MembersInjector(
                edukoolAPIProvider, sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(ChangePinFragment instance) {
        // Because this goes through setters rather than field writes, the fragment's members can
        // stay private, and any logic inside those setters runs here.
        injectSetEdukoolAPI(instance, edukoolAPIProvider.get());
        injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    public static void injectSetEdukoolAPI(
            ChangePinFragment instance, EdukoolAPI edukoolAPI) {
        instance.setEdukoolAPI(edukoolAPI);
    }

    public static void injectSetSharedPreferences(
            ChangePinFragment instance, SharedPreferences sharedPref) {
        instance.setSharedPreferences(sharedPref);
    }
}
