/*
 * Declares listing the RentRecord entries of one rent order: the presenter and model take the
 * order id, the model returns the records as a List through an Observable, and the view shows them
 * between loading and dismiss calls.
 */
package com.taltanix.daijia.consumer.client29.zuche.contract;

import com.taltanix.daijia.consumer.client29.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.client29.rxmvp.BasePresenter;
import com.taltanix.daijia.consumer.client29.rxmvp.BaseView;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentRecord;

import java.util.List;

import rx.Observable;

public interface RegulationsRecordsContract {
    public interface RegulationRecordsModel extends BaseModel {
        Observable<List<RentRecord>> queryRentRecords(long id);
    }

    public interface RegulationRecordsView extends BaseView {

        void showRentRecords(List<RentRecord> rentRecords);

        void showLoading();

        void dismissLoading();
    }

    public abstract class Presenter extends BasePresenter<RegulationRecordsModel
            , RegulationRecordsView> {

        public abstract void queryRentRecords(long orderId);
    }
}
