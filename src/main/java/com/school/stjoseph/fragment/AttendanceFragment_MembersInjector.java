/*
 * Dagger injector for AttendanceFragment that sets its two dependencies through setters. Each
 * injectMembers call pulls an EdukoolAPI and a SharedPreferences from the stored providers and
 * applies them in that order. The constructor and create are interchangeable ways to build it from
 * the same pair of providers.
 */
package com.school.stjoseph.fragment;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttendanceFragment_MembersInjector
        implements MembersInjector<AttendanceFragment> {
    private final Provider<EdukoolAPI> edukoolAPIProvider;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public AttendanceFragment_MembersInjector(
            Provider<EdukoolAPI> edukoolAPIProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        this.edukoolAPIProvider = edukoolAPIProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<AttendanceFragment> create(
            Provider<EdukoolAPI> edukoolAPIProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        return new AttendanceFragment_MembersInjector(
                edukoolAPIProvider, sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(AttendanceFragment instance) {
        // Nothing is cached here, so repeated injection can hand over new instances whenever a
        // binding is unscoped.
        injectSetEdukoolAPI(instance, edukoolAPIProvider.get());
        injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    public static void injectSetEdukoolAPI(
            AttendanceFragment instance, EdukoolAPI edukoolAPI) {
        instance.setEdukoolAPI(edukoolAPI);
    }

    public static void injectSetSharedPreferences(
            AttendanceFragment instance, SharedPreferences sharedPref) {
        instance.setSharedPreferences(sharedPref);
    }
}
