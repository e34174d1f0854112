/*
 * Dagger member injector for FirebaseMessaging: each injectMembers call takes one
 * SharedPreferences from the provider and stores it in the service's sharedPreferences field.
 */
package com.school.stjoseph.firebase;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirebaseMessaging_MembersInjector
        implements MembersInjector<FirebaseMessaging> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public FirebaseMessaging_MembersInjector(
            Provider<SharedPreferences> sharedPreferencesProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<FirebaseMessaging> create(
            Provider<SharedPreferences> sharedPreferencesProvider) {
        return new FirebaseMessaging_MembersInjector(
                sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(FirebaseMessaging instance) {
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    public static void injectSharedPreferences(
            FirebaseMessaging instance, SharedPreferences sharedPreferences) {
        // Writes the field directly instead of calling a setter, which works only because the
        // field is non-private and both classes share this package.
        instance.sharedPreferences = sharedPreferences;
    }
}
