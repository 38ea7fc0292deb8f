/*
 * Submits real-name verification in two steps. First the three photos are uploaded through the
 * model; once three upload results have arrived, their URLs are sent with the text fields to the
 * verification call. resultList is shared between the two steps and is cleared at the start of
 * each attempt. The loading indicator opened in the public realName stays up across both calls and
 * is closed by an error in either step or by success of the second.
 */
package com.taltanix.daijia.consumer.client29.zuche.presenter;

import com.taltanix.daijia.consumer.client29.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.client29.zuche.contract.RealNameContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.PhotoResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class RealNamePresenter extends RealNameContract.Presenter {

    List<PhotoResult> resultList = new ArrayList<>();

    public RealNamePresenter() {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void realName(File photo1, File photo2, File photo3, final String phone, final String name, final String idcard, final String drivernumber, final String idcardpositivephoto, final String idcardbackphoto, final String driverphoto) {
        // If any photo is missing, the method returns silently, with no message and no loading
        // indicator.
        if (photo1 == null || photo2 == null || photo3 == null) return;
        resultList.clear();
        mView.showLoading();
        mRxManager.add(((RealNameContract.RCModel) mModel).uploadFile(photo1, photo2, photo3)
                .subscribe(new Observer<PhotoResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(PhotoResult photoResult) {
                        resultList.add(photoResult);
                        // Results are matched to photos by arrival order: the first is used as the
                        // front ID photo, the second as the back and the third as the driver
                        // photo, so the model must emit them in that order. Fewer than three
                        // results never start the second call.
                        if (resultList.size() == 3) {
                            String idcardpositivephotoResult = resultList.get(0).url;
                            String idcardbackphotoResult = resultList.get(1).url;
                            String driverphotoResult = resultList.get(2).url;

                            realName(phone, name, idcard, drivernumber, idcardpositivephotoResult, idcardbackphotoResult, driverphotoResult);
                        }
                    }


                }));
    }


    /**
     * Sends the text fields with the three uploaded URLs. Only this call's success closes the
     * loading indicator and reports uploadSucceed.
     */
    private void realName(String phone, String name, String idcard, String drivernumber, String idcardpositivephoto, String idcardbackphotoResult, String driverphoto) {
        mRxManager.add(((RealNameContract.RCModel) mModel).realName(phone, name, idcard, drivernumber, idcardpositivephoto, idcardbackphotoResult, driverphoto)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        mView.dismissLoading();
                        mView.uploadSucceed();
                    }
                }));
    }

}
