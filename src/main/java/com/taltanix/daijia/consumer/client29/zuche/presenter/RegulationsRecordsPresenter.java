/*
 * Loads a passenger's rent records through the model and passes the list to the view. A loading
 * indicator is shown while the request runs, and a failure shows a message built by ExceptionUtil.
 */
package com.taltanix.daijia.consumer.client29.zuche.presenter;

import com.taltanix.daijia.consumer.client29.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.client29.zuche.contract.RegulationsRecordsContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentRecord;

import java.util.List;

import rx.Observer;

public class RegulationsRecordsPresenter extends RegulationsRecordsContract.Presenter{


    @Override
    public void onStart() {

    }

    @Override
    public void queryRentRecords(long passengerId) {
        mView.showLoading();
        mRxManager.add(((RegulationsRecordsContract.RegulationRecordsModel)mModel).queryRentRecords(passengerId)
        .subscribe(new Observer<List<RentRecord>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(List<RentRecord> rentRecords) {
                // mView is typed as the base view, so it is cast to RegulationRecordsView to reach
                // showRentRecords. The list is passed on unchecked, null included.
                mView.dismissLoading();
                ((RegulationsRecordsContract.RegulationRecordsView)mView).showRentRecords(rentRecords);
            }
        }));
    }
}
