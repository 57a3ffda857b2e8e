package com.open.tpcommon.basecommon;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit client of {@link CommonServerAPI}, the calls that the common screens share. It talks to
 * the endpoint named by the system property "parentmanager.endpoint" (e.g. "http://127.0.0.1:8080/"), or to
 * {@link #ENDPOINT} when it is not set; the client is built again when that setting changes.
 */
public class HttpMethods {
    public static final String ENDPOINT = "http://api.example/";
    public static final String ENDPOINT_PROPERTY = "parentmanager.endpoint";

    private static HttpMethods instance;
    private String endpoint;
    private CommonServerAPI commonServerAPI;

    public static synchronized HttpMethods getInstance() {
        if (instance == null) {
            instance = new HttpMethods();
        }
        return instance;
    }

    public synchronized CommonServerAPI getCommonServerAPI() {
        String current = System.getProperty(ENDPOINT_PROPERTY, ENDPOINT);
        if (commonServerAPI == null || !current.equals(endpoint)) {
            endpoint = current;
            commonServerAPI = new Retrofit.Builder()
                    .baseUrl(current)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(CommonServerAPI.class);
        }
        return commonServerAPI;
    }
}
