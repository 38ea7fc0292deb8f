/*
 * Declares one multipart upload: the appKey body goes in a part named appKey, and the file part
 * carries its own name and headers, so it takes no name.
 */
package com.taltanix.daijia.consumer.client29.zuche.api;

import com.taltanix.daijia.consumer.client29.zuche.entry.PhotoResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface PhotoService {

    @Multipart
    @POST("upload")
    Observable<PhotoResult> uploadFile(
            @Part("appKey") RequestBody index,
            @Part MultipartBody.Part file);

}
