/*
 * get first asks its provider for the Interceptor and then passes it to the module's
 * provideOkHttpClient. The provider, not this factory, decides whether that interceptor is shared
 * or new.
 */
package com.school.stjoseph.retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Builds the OkHttpClient through the module each time get is called; the component caches it.
 */
public final class RetrofitModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
    private final RetrofitModule module;

    private final Provider<Interceptor> interceptorProvider;

    public RetrofitModule_ProvideOkHttpClientFactory(
            RetrofitModule module, Provider<Interceptor> interceptorProvider) {
        this.module = module;
        this.interceptorProvider = interceptorProvider;
    }

    @Override
    public OkHttpClient get() {
        // The interceptor is resolved before the module runs, so a failure there surfaces before
        // any client is built. A null client throws a NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideOkHttpClient(interceptorProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(
            RetrofitModule module, Provider<Interceptor> interceptorProvider) {
        return new RetrofitModule_ProvideOkHttpClientFactory(
                module,
                interceptorProvider);
    }
}
