package com.taltanix.daijia.consumer.client29.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit 2 services: one OkHttp client shared by every base URL, Gson for the
 * bodies and RxJava 1 Observables for the results.
 */
public class HttpClient {

    /**
     * Seconds. Each of connect, read and write gets its own 30 s limit.
     */
    private static final int TIME_OUT = 30;//秒

    /**
     * Shared by every service built here, so all base URLs use one connection pool and one set of
     * timeouts.
     */
    private OkHttpClient okHttpClient;

    /**
     * Lazy holder idiom, as in zuche.api.Api.
     */
    public static HttpClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private HttpClient() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 根据 baseUrl 创建接口服务，baseUrl 须以 / 结尾
     */
    public <T> T createApi(String baseUrl, Class<T> clazz) {
        // Each call builds a new Retrofit around the same OkHttp client. Retrofit rejects a base
        // URL that does not end in '/'.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(clazz);
    }

    /**
     * Created on the first getInstance() call. JVM class initialization creates it only once, even
     * across threads.
     */
    private static class SingletonHolder {
        private static final HttpClient INSTANCE = new HttpClient();
    }
}
