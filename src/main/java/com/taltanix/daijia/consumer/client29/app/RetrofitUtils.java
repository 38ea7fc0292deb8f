/*
 * Builds one Retrofit RestAdapter aimed at Api.HOST_MAIN on first use and makes service interfaces
 * from it, so every created service shares that endpoint.
 */
package com.taltanix.daijia.consumer.client29.app;

import retrofit.RestAdapter;

/**
 * 生成主服务的 Retrofit 接口
 */
public class RetrofitUtils {

    private static RestAdapter restAdapter;

    private static synchronized RestAdapter getRestAdapter() {
        if (restAdapter == null) {
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(Api.HOST_MAIN)
                    .build();
        }
        return restAdapter;
    }

    public static <T> T create(Class<T> service) {
        return getRestAdapter().create(service);
    }
}
