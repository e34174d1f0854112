/*
 * Performs Dagger member injection for AssignmentFragment through its public setters rather than
 * through its fields. injectMembers fetches an EdukoolAPI and a SharedPreferences from the two
 * providers the injector was built with and passes them to setEdukoolAPI, then to
 * setSharedPreferences. The static helpers let a single member be set without an injector
 * instance.
 */
package com.school.stjoseph.fragment;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssignmentFragment_MembersInjector
        implements MembersInjector<AssignmentFragment> {
    private final Provider<EdukoolAPI> edukoolAPIProvider;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public AssignmentFragment_MembersInjector(
            Provider<EdukoolAPI> edukoolAPIProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        this.edukoolAPIProvider = edukoolAPIProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<AssignmentFragment> create(
            Provider<EdukoolAPI> edukoolAPIProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        return new AssignmentFragment_MembersInjector(
                edukoolAPIProvider, sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(AssignmentFragment instance) {
        // Both providers are queried on every call, so injecting the same fragment again replaces
        // both members with whatever the bindings yield at that moment.
        injectSetEdukoolAPI(instance, edukoolAPIProvider.get());
        injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    public static void injectSetEdukoolAPI(
            AssignmentFragment instance, EdukoolAPI edukoolAPI) {
        instance.setEdukoolAPI(edukoolAPI);
    }

    public static void injectSetSharedPreferences(
            AssignmentFragment instance, SharedPreferences sharedPref) {
        instance.setSharedPreferences(sharedPref);
    }
}
