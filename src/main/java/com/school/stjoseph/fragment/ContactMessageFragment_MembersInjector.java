/*
 * Performs Dagger member injection for ContactMessageFragment through its setters. injectMembers
 * fetches one EdukoolAPI and one SharedPreferences from the providers given at construction and
 * applies them in that order. The static create builds the same injector as the constructor.
 */
package com.school.stjoseph.fragment;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactMessageFragment_MembersInjector
        implements MembersInjector<ContactMessageFragment> {
    private final Provider<EdukoolAPI> edukoolAPIProvider;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public ContactMessageFragment_MembersInjector(
            Provider<EdukoolAPI> edukoolAPIProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        this.edukoolAPIProvider = edukoolAPIProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<ContactMessageFragment> create(
            Provider<EdukoolAPI> edukoolAPIProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        return new ContactMessageFragment_MembersInjector(
                edukoolAPIProvider, sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(ContactMessageFragment instance) {
        // Each call asks both providers again instead of reusing values from an earlier injection.
        injectSetEdukoolAPI(instance, edukoolAPIProvider.get());
        injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    /**
     * Usable on its own, so a caller that already holds an EdukoolAPI can set that one member
     * without any provider.
     */
    public static void injectSetEdukoolAPI(
            ContactMessageFragment instance, EdukoolAPI edukoolAPI) {
        instance.setEdukoolAPI(edukoolAPI);
    }

    public static void injectSetSharedPreferences(
            ContactMessageFragment instance, SharedPreferences sharedPref) {
        instance.setSharedPreferences(sharedPref);
    }
}
