/*
 * Dagger member injector for ChatContactFragment. injectMembers asks the EdukoolAPI provider and
 * then the SharedPreferences provider for a value and applies each one with the matching fragment
 * setter. The static injectSet methods do a single assignment each, given a ready value instead of
 * a provider.
 */
package com.school.stjoseph.fragment;

import android.content.SharedPreferences;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatContactFragment_MembersInjector
        implements MembersInjector<ChatContactFragment> {
    private final Provider<EdukoolAPI> edukoolAPIProvider;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public ChatContactFragment_MembersInjector(
            Provider<EdukoolAPI> edukoolAPIProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        this.edukoolAPIProvider = edukoolAPIProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<ChatContactFragment> create(
            Provider<EdukoolAPI> edukoolAPIProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        return new ChatContactFragment_MembersInjector(
                edukoolAPIProvider, sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(ChatContactFragment instance) {
        // A provider that throws aborts injection; if the API provider throws,
        // setSharedPreferences is never reached.
        injectSetEdukoolAPI(instance, edukoolAPIProvider.get());
        injectSetSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    public static void injectSetEdukoolAPI(
            ChatContactFragment instance, EdukoolAPI edukoolAPI) {
        instance.setEdukoolAPI(edukoolAPI);
    }

    public static void injectSetSharedPreferences(
            ChatContactFragment instance, SharedPreferences sharedPref) {
        instance.setSharedPreferences(sharedPref);
    }
}
