package com.school.stjoseph.retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

/**
 * Builds the token interceptor through the module each time get is called; the component caches
 * it.
 */
public final class RetrofitModule_ProvideInterceptorFactory implements Factory<Interceptor> {
    private final RetrofitModule module;

    public RetrofitModule_ProvideInterceptorFactory(RetrofitModule module) {
        this.module = module;
    }

    @Override
    public Interceptor get() {
        // A null from the module throws NullPointerException with this message instead of being
        // injected.
        return Preconditions.checkNotNull(
                module.provideInterceptor(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Each call returns a new factory bound to the given module.
     */
    public static Factory<Interceptor> create(RetrofitModule module) {
        return new RetrofitModule_ProvideInterceptorFactory(module);
    }
}
