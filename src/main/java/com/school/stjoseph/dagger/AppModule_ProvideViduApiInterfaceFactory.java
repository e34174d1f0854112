/*
 * Dagger factory for the EdukoolAPI binding: each get asks the Retrofit provider for an instance,
 * passes it to AppModule.provideViduApiInterface and returns what that method builds.
 */
package com.school.stjoseph.dagger;

import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideViduApiInterfaceFactory
        implements Factory<EdukoolAPI> {
    private final AppModule module;

    private final Provider<Retrofit> retrofitProvider;

    public AppModule_ProvideViduApiInterfaceFactory(
            AppModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public EdukoolAPI get() {
        // A null from the module method throws NullPointerException with this message instead of
        // reaching the injection site.
        return Preconditions.checkNotNull(
                module.provideViduApiInterface(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Builds a factory over the given module and provider, the same as calling the constructor.
     */
    public static Factory<EdukoolAPI> create(
            AppModule module, Provider<Retrofit> retrofitProvider) {
        return new AppModule_ProvideViduApiInterfaceFactory(
                module,
                retrofitProvider);
    }
}
