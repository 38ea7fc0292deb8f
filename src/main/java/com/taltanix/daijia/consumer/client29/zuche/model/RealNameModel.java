/*
 * Submits real-name details. The public uploadFile sends three photos one after another and emits
 * each upload's PhotoResult, and realName sends personal fields together with three photo strings
 * to insertInforMation.
 */
package com.taltanix.daijia.consumer.client29.zuche.model;

import com.taltanix.daijia.consumer.client29.http.RxSchedulers;
import com.taltanix.daijia.consumer.client29.zuche.api.Api;
import com.taltanix.daijia.consumer.client29.zuche.contract.RealNameContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.PhotoResult;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RealNameModel implements RealNameContract.RCModel {

    /**
     * Builds one multipart upload: the key as a form-data part, and the file as a part named photo
     * with the file's own name and an image/jpg type. No schedulers or transformer are added here;
     * the public overload adds the threading, and results arrive untransformed.
     */
    private Observable<PhotoResult> uploadFile(File file1) {
        RequestBody keyBody = RequestBody.create(MediaType.parse("multipart/form-data"), "YOUR_APP_KEY");
        RequestBody fileBody1 = RequestBody.create(MediaType.parse("image/jpg"), file1);
        MultipartBody.Part photo1 = MultipartBody.Part.createFormData("photo", file1.getName(), fileBody1);
        return Api.getInstance().photoService.uploadFile(keyBody, photo1);
    }

    /**
     * The three request bodies are built at once, but concat subscribes to each upload only after
     * the previous one completes, so results arrive in file order. An error from any upload ends
     * the stream, and the later uploads are never subscribed.
     */
    @Override
    public Observable<PhotoResult> uploadFile(File file1, File file2, File file3) {
        Observable<PhotoResult> ob1 = uploadFile(file1);
        Observable<PhotoResult> ob2 = uploadFile(file2);
        Observable<PhotoResult> ob3 = uploadFile(file3);
        return Observable.concat(ob1, ob2, ob3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes the seven strings by position to insertInforMation, with the key last; the Object
     * result only signals success or failure.
     */
    @Override
    public Observable<Object> realName(String phone, String name, String idcard, String drivernumber,
                                       String idcardpositivephoto, String idcardbackphoto,
                                       String driverphoto) {
        return Api.getInstance().zuCheService.insertInforMation(phone, name, idcard,
                drivernumber,
                idcardpositivephoto,
                idcardbackphoto,
                driverphoto,
                "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
