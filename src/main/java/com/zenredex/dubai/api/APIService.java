/*
 * Builds Retrofit services from one shared builder, which routes the base URL through
 * ServerSetting.url and adds Gson and RxJava. Only RootServiceNew adds an OkHttp client, whose
 * interceptor stamps the stored token on each request. The context is used only for that token
 * lookup.
 */
package com.zenredex.dubai.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenredex.dubai.app.ServerSetting;
import com.zenredex.dubai.helpers.PreferenceManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 2 services on a base URL the caller names (paths are relative to it). Replies are read
 * with Gson; methods may return Call or an RxJava Observable. The token travels inside the request
 * bodies; services made for a context also carry the signed-in user's token in the "token" header,
 * as the Retrofit 1 services do, for the calls that have no body (getBackupUrl).
 */
public class APIService {

    private final Context context;

    public APIService(Context context) {
        this.context = context;
    }

    public static APIService with(Context context) {
        return new APIService(context);
    }

    public <S> S RootServiceNew(Class<S> serviceClass, String baseUrl) {
        // The token is read at every request, not when the service is made, so a token saved later
        // is used by services already built. With no stored token the request goes out unchanged.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            String token = PreferenceManager.getToken(context);
            return chain.proceed(token == null ? chain.request() : chain.request().newBuilder().header("token", token).build());
        }).build();
        return builder(baseUrl).client(client).build().create(serviceClass);
    }

    public static <S> S RootService(Class<S> serviceClass, String baseUrl) {
        return builder(baseUrl).build().create(serviceClass);
    }

    /** Callbacks of enqueued calls run on the main thread, as Retrofit does on Android. */
    private static Retrofit.Builder builder(String baseUrl) {
        // Retrofit rejects a base URL whose path does not end in "/", so the rewritten URL has to
        // keep that slash.
        return new Retrofit.Builder()
                .baseUrl(ServerSetting.url(baseUrl))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }
}
