package com.quatero.indianhistorynotes.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    // the setting that points the app at another sheet server, such as a local one
    public static final String BASE_URL_SETTING = "sheets.base.url";
    public static final String DEFAULT_BASE_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID/";

    public static Retrofit getClient() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                // answers are handled on the main thread, as Retrofit does on a device
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
