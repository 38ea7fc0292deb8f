/*
 * Holds one shared Api whose three service fields are each built once, through HttpClient, against
 * their own base URL. The nested holder class creates the instance on the first getInstance call,
 * and JVM class initialization makes that creation happen once, even across threads.
 */
package com.taltanix.daijia.consumer.client29.zuche.api;

import com.taltanix.daijia.consumer.client29.http.HttpClient;

public class Api {

    public ZuCheService zuCheService;

    public PayService payService;


    public PhotoService photoService;


    public static Api getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Api() {
        zuCheService = HttpClient.getInstance().createApi("https://gateway.example/", ZuCheService.class);
        payService = HttpClient.getInstance().createApi("https://pay.example/", PayService.class);
        photoService =HttpClient.getInstance().createApi("https://img.example/",PhotoService.class);
    }

    private static class SingletonHolder {
        private static final Api INSTANCE = new Api();
    }
}
