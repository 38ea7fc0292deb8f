/*
 * Declares identity verification. The model uploads three files, returning a PhotoResult, and
 * separately submits name, code, licence code, type and time, country and address. The presenter's
 * realName takes the files and the text fields in one call, and the view shows loading and is told
 * when it succeeded.
 */
package com.taltanix.daijia.consumer.client29.zuche.contract;

import com.taltanix.daijia.consumer.client29.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.client29.rxmvp.BasePresenter;
import com.taltanix.daijia.consumer.client29.rxmvp.BaseView;
import com.taltanix.daijia.consumer.client29.zuche.entry.PhotoResult;

import java.io.File;

import rx.Observable;

public interface RealNameContract {
    public interface RCModel extends BaseModel {
        /**
         * Each call takes exactly three files.
         */
        Observable<PhotoResult> uploadFile(File file1, File file2, File file3);

        Observable<Object> realName(String name, String code, String licenseCode, String licenseType,
                                    String licenseTime, String country, String address);

    }

    public interface RCView extends BaseView {
        void uploadSucceed();

        void showLoading();

        void dismissLoading();
    }

    public abstract class Presenter extends BasePresenter<RCModel, RCView> {
        public abstract void realName(File file1, File file2, File file3, String name, String code, String licenseCode, String licenseType,
                                      String licenseTime, String country, String address);
    }
}
