/*
 * Creates Retrofit 1 client proxies for service interfaces. Each factory builds a new RestAdapter
 * whose endpoint is one of the two base URLs below, passed through ServerSetting.url. The first
 * factory also adds a token header to every request.
 */
package com.zenredex.dubai.expochatapi;

import com.zenredex.dubai.app.ServerSetting;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * @package com.zenredex.dubai.expochatapi
 * @subpackage APIService.java
 */
public class APIService {

    public static final String API_URL		= "https://app.trade-talk.example/app/public/";

    private static final String API_NEW_END = "FormProcessor/PostLogin/";
    /**
     * The second base URL already ends with a path segment, and createServiceNew uses it in place
     * of API_URL.
     */
    public static final String API_URL_NEW	= "https://app.trade-talk-online.example/"+API_NEW_END;

    public static <S> S createService(Class<S> serviceClass, String token){

        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(ServerSetting.url(API_URL));

        // The interceptor runs for every request made through the returned proxy and captures
        // token, so each proxy carries one fixed token value.
        builder.setRequestInterceptor(new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("token", token);
            }
        });

        RestAdapter adapter = builder.build();
        return adapter.create(serviceClass);
    }

    /**
     * Same base URL as above, but no headers are added.
     */
    public static <S> S createService(Class<S> serviceClass){

        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(ServerSetting.url(API_URL));
        RestAdapter adapter = builder.build();
        return adapter.create(serviceClass);
    }

    public static <S> S createServiceNew(Class<S> serviceClass){

        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(ServerSetting.url(API_URL_NEW));
        RestAdapter adapter = builder.build();
        return adapter.create(serviceClass);
    }

}
