/*
 * Sets up process-wide state when the app starts. The application stores itself as a static
 * instance, builds the dependency component from an app module and a network module, injects its
 * own SharedPreferences field, and starts AWSMobileClient. Other code reaches this state through
 * getContext, from, getComponent and getProxy. The video cache proxy is built lazily on its first
 * request. A static flag records whether an activity is on screen; activityResumed sets it and
 * activityPaused clears it.
 */
package com.school.stjoseph.app;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.AWSStartupHandler;
import com.amazonaws.mobile.client.AWSStartupResult;
import com.danikula.videocache.HttpProxyCacheServer;
import com.school.stjoseph.dagger.AppModule;
import com.school.stjoseph.dagger.ApplicationComponent;
import com.school.stjoseph.dagger.DaggerApplicationComponent;
import com.school.stjoseph.retrofit.RetrofitModule;
import com.school.stjoseph.utils.LanguageHelper;

import javax.inject.Inject;

public class EdukoolApplication extends MultiDexApplication {
    private static EdukoolApplication mInstance;
    public static boolean activityVisible;
    private ApplicationComponent mComponent;
    private HttpProxyCacheServer proxy;

    @Inject
    public SharedPreferences sharedPreferences;

    public static EdukoolApplication getContext() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // This assignment must come before the builder, because RetrofitModule is given
        // getContext(), which would still be null otherwise.
        mInstance = this;

        mComponent = DaggerApplicationComponent.builder()
                .appModule(new AppModule(this))
                .retrofitModule(new RetrofitModule(" https://school.example/api/", getContext()))
                .build();
        // Injection has to follow build(); until this line, sharedPreferences is null.
        mComponent.inject(this);
        AWSMobileClient.getInstance().initialize(this, new AWSStartupHandler() {
            @Override
            public void onComplete(AWSStartupResult result) {

                System.out.println("YourMainActivity AWSMobileClient is instantiated and you are connected to AWS!");

            }
        }).execute();
    }

    static {
        // Runs once when the class is loaded, before onCreate, so the vector-resource setting is
        // already in effect before any view is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public ApplicationComponent getComponent() {
        return mComponent;
    }

    public static EdukoolApplication from(@NonNull Context context) {
        return (EdukoolApplication) context.getApplicationContext();
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        EdukoolApplication app = (EdukoolApplication) context.getApplicationContext();
        // The first call creates the proxy and later calls reuse it. The cast throws
        // ClassCastException if the application context is not an EdukoolApplication.
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so wrapping the base context here makes the
        // saved language apply to everything built on this context.
        super.attachBaseContext(LanguageHelper.onAttach(base,LanguageHelper.getLanguage(base)));
    }
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
