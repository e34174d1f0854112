package com.school.stjoseph.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.school.stjoseph.app.EdukoolApplication;
import com.school.stjoseph.utils.Constants;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Supplies the singleton Retrofit for the portal. The base URL is the system property
 * "edukool.base_url" when it is set, else the one given; every request carries the stored token.
 */
@Module
public class RetrofitModule {

    private final String baseUrl;
    private final EdukoolApplication app;

    public RetrofitModule(String baseUrl, EdukoolApplication app) {
        this.baseUrl = baseUrl;
        this.app = app;
    }

    @Provides
    @Singleton
    Gson provideGson() {
        return new Gson();
    }

    @Provides
    @Singleton
    Interceptor provideInterceptor() {
        // This runs for each call on OkHttp's thread, before the request is sent.
        return chain -> {
            // The token file is read on every request, so a token stored after a login or a
            // token-expired answer is sent from the next request on.
            SharedPreferences secureToken =
                    app.getSharedPreferences(Constants.SECURE_TOKEN, Context.MODE_PRIVATE);
            String token = secureToken.getString(Constants.SECURE_TOKEN, "");
            String headerKey = secureToken.getString(Constants.HEADER_KEY, "");
            Request request = chain.request();
            // The header is added only when both the token and the header key are non-empty. For
            // example, key "authorization", BEARER "Bearer " and token "abc" give "authorization:
            // Bearer abc". header() replaces any earlier header of that name.
            if (token != null && !token.isEmpty() && headerKey != null && !headerKey.isEmpty()) {
                request = request.newBuilder()
                        .header(headerKey, secureToken.getString(Constants.BEARER, "") + token)
                        .build();
            }
            return chain.proceed(request);
        };
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(Interceptor interceptor) {
        // An application interceptor runs once per call, even when the call is redirected.
        return new OkHttpClient.Builder().addInterceptor(interceptor).build();
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {
        // The property is read once, when the singleton is built, so setting it later has no
        // effect. Retrofit rejects a base URL that does not end in "/".
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("edukool.base_url", baseUrl))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                // Answers are handed to the callbacks on the main thread, as Retrofit does on a
                // device (it picks that only when it sees the Dalvik VM, which a JVM host is not).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
