/*
 * Dagger factory that calls provideGson on the module each time get runs. A null result is
 * rejected, so callers of get never receive null.
 */
package com.school.stjoseph.retrofit;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds Gson through the module each time get is called; the component caches it.
 */
public final class RetrofitModule_ProvideGsonFactory implements Factory<Gson> {
    private final RetrofitModule module;

    public RetrofitModule_ProvideGsonFactory(RetrofitModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        // When provideGson returns null, a NullPointerException with this message is thrown here.
        return Preconditions.checkNotNull(
                module.provideGson(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Gson> create(RetrofitModule module) {
        return new RetrofitModule_ProvideGsonFactory(module);
    }
}
