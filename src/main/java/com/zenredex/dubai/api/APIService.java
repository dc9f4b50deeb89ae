package com.zenredex.dubai.api;

import android.content.Context;

import com.zenredex.dubai.app.ServerSetting;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 2 services on a base URL the caller names (paths are relative to it). Replies are read
 * with Gson; methods may return Call or an RxJava Observable. The token travels inside the request
 * bodies, so nothing is added to the requests.
 */
public class APIService {

    public APIService(Context context) {
    }

    public static APIService with(Context context) {
        return new APIService(context);
    }

    public <S> S RootServiceNew(Class<S> serviceClass, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerSetting.url(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
