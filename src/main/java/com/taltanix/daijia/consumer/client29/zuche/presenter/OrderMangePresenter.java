/*
 * Pages through a member's rental orders, five per request, and reports each page to
 * OrderMangeView with has-more and first-page flags. setIdAndPhone must be called before loadData
 * or refreshData. Without a non-zero id and a non-null phone, getOrders sends no request and the
 * view is not notified. refreshData restarts at page 1. loadData fetches the next page, which the
 * previous successful response has advanced.
 */
package com.taltanix.daijia.consumer.client29.zuche.presenter;

import com.taltanix.daijia.consumer.client29.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.client29.http.Page;
import com.taltanix.daijia.consumer.client29.zuche.contract.OrderManageContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentOrder;

import rx.Observer;

public class OrderMangePresenter extends OrderManageContract.Presenter {
    private static final int LIMIT = 5;
    private boolean isFirst = true;
    private int mPage = 1;
    private long mMemberId;
    private String mPhone;

    @Override
    public void onStart() {

    }

    @Override
    public void loadData() {
        getOrders();
    }

    @Override
    public void refreshData() {
        mPage = 1;
        getOrders();
    }

    /**
     * This only stores the values. The caller must trigger refreshData or loadData afterwards.
     */
    public void setIdAndPhone(long id, String phone) {
        this.mMemberId = id;
        this.mPhone = phone;
    }

    private void getOrders() {
        // An id of 0 or a null phone skips the request silently, with no loadFail and no message.
        if (mMemberId != 0 && mPhone != null) {
            mRxManager.add(((OrderManageContract.OrderMangeModel) mModel)
                    .getOrders(mPhone, mMemberId, mPage, LIMIT)
                    .subscribe(new Observer<Page<RentOrder>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.loadFail(isFirst);
                            mView.showMsg(ExceptionUtil.message(e));
                        }

                        @Override
                        public void onNext(Page<RentOrder> rentOrderPage) {
                            // With LIMIT 5 and a total of 12: page 1 gives 5 < 12, so mPage
                            // becomes 2. Page 2 gives 10 < 12, so mPage becomes 3. Page 3 gives 15
                            // >= 12, so the view is told there is nothing more and mPage stays 3.
                            if (rentOrderPage != null && rentOrderPage.rows != null) {
                                ((OrderManageContract.OrderMangeView) mView).loadSucceed(rentOrderPage.rows,
                                        mPage * LIMIT >= rentOrderPage.total,
                                        mPage == 1);
                                isFirst = false;
                                if (mPage * LIMIT < rentOrderPage.total) {
                                    mPage++;
                                }
                            } else {
                                // A null page or null rows is treated as a failure. isFirst is
                                // passed on, and mPage is left unchanged.
                                mView.loadFail(isFirst);
                            }
                        }
                    }));

        }
    }


}
