package com.maxwon.mobile.module.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: holds the one Retrofit instance that every module's API interface is made from.
 */
public class CommonLibApp extends Application {

    private static CommonLibApp instance;

    private Retrofit retrofit;

    public static CommonLibApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The server address, ending in "/", from the default preferences key "base_url" (e.g. "http://127.0.0.1:8080/").
     */
    public static String getBaseUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("base_url", null);
    }

    public synchronized <T> T createApi(Class<T> api) {
        if (retrofit == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl(this))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit.create(api);
    }
}
