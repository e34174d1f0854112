/*
 * Dagger factory whose get hands back what AppModule.provideSharedPreferences returns and rejects
 * a null result; the static create builds the same thing as the constructor.
 */
package com.school.stjoseph.dagger;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Gets the "dmk" SharedPreferences through the module each time get is called; the component
 * caches it.
 */
public final class AppModule_ProvideSharedPreferencesFactory
        implements Factory<SharedPreferences> {
    private final AppModule module;

    public AppModule_ProvideSharedPreferencesFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public SharedPreferences get() {
        // When the module returns null, checkNotNull throws a NullPointerException with this
        // message instead of handing the null on.
        return Preconditions.checkNotNull(
                module.provideSharedPreferences(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SharedPreferences> create(AppModule module) {
        return new AppModule_ProvideSharedPreferencesFactory(module);
    }
}
