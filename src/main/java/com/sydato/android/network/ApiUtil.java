package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.app.activity.settings.Settings;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class ApiUtil {

    /** A Retrofit (package retrofit, 2.0.0-beta1) implementation of api on the app's server (Settings.getAPIHost). */
    public static <T> T newRetrofit2Api(Context context, Class<T> api) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Settings.getAPIHost(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(api);
    }
}
