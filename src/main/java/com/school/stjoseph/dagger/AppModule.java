/*
 * Supplies app-wide Dagger bindings from one EdukoolApplication instance: the application itself
 * as Context, its private "dmk" preference file, and an EdukoolAPI built from whatever Retrofit
 * the component provides.
 */
package com.school.stjoseph.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import com.school.stjoseph.app.EdukoolApplication;
import com.school.stjoseph.retrofit.EdukoolAPI;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;

@Module
public class AppModule {

    /**
     * Held for the module's lifetime; both singleton bindings read from it.
     */
    private final EdukoolApplication dmkApp;
    public static final String DMK_PREFS = "dmk";

    public AppModule(EdukoolApplication dmkApp) {
        this.dmkApp = dmkApp;
    }

    @Provides
    @Singleton
    Context provideApplicationContext() {
        return dmkApp;
    }

    @Provides
    @Singleton
    SharedPreferences provideSharedPreferences() {
        return dmkApp.getSharedPreferences(DMK_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Not scoped, so each request for EdukoolAPI calls retrofit.create again instead of reusing an
     * earlier result.
     */
    @Provides
    public EdukoolAPI provideViduApiInterface(Retrofit retrofit) {
        return retrofit.create(EdukoolAPI.class);
    }
}
