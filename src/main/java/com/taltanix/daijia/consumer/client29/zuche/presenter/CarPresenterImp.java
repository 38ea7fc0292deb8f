/*
 * Pages through rental cars with optional filters, a price sort, and a booking location that is
 * either a store id or a site coordinate. The location is read once from RentData in onStart.
 * queryByScreen and setPrice change the filter fields and restart at page 1. loadData fetches the
 * next page using the mPage that the previous response advanced. queryRealName maps a verification
 * result to a numeric code for the view.
 */
package com.taltanix.daijia.consumer.client29.zuche.presenter;

import com.taltanix.daijia.consumer.client29.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.client29.http.Page;
import com.taltanix.daijia.consumer.client29.zuche.contract.CarContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentData;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.client29.zuche.entry.Screen;
import com.taltanix.daijia.consumer.client29.zuche.entry.Site;

import rx.Observer;

public class CarPresenterImp extends CarContract.Presenter {
    /**
     * This is the page size. It is used both in the request and in the has-more arithmetic.
     */
    private static final int LIMIT = 10;
    /**
     * This flag is true until the first successful page. loadFail receives it so the view can tell
     * an initial failure from a failure during paging.
     */
    private boolean isFirst = true;
    private int mPage = 1;
    /**
     * The filter fields are sent to queryRentCar as they are. queryByScreen(null) resets all five
     * of them to null.
     */
    Long typeId = null;
    Long brandId = null;
    Long displacementId = null;
    Long transmissionId = null;
    /**
     * This is the sort value passed to queryRentCar. It starts at 1 and is replaced by setPrice.
     */
    long price = 1;
    Long seat = null;
    private Double lat = null; //预约地点纬度
    private Double lng = null; //预约地点经度
    private Long shopId = null; //租车门店

    @Override
    public void onStart() {
        // Only one location source is filled in: either shopId for a booked store, or lat and lng
        // for a booked site. A null store or site leaves its fields null.
        if (RentData.getInstance().isBookStore()) {
            RentStore store = RentData.getInstance().getBookStore();
            if (store != null) shopId = store.id;
        }else{
            Site site = RentData.getInstance().getBookSite();
            if(site != null){
                lat = site.latitude;
                lng = site.longitude;
            }
        }
    }

    public void queryByScreen(Screen screen) {
        if (screen != null) {
            this.typeId = screen.getTypeId();
            this.brandId = screen.getBrandId();
            this.displacementId = screen.getDisplacementId();
            this.transmissionId = screen.getTransmissionId();
            this.seat = screen.getSeat();
        } else {
            this.typeId = null;
            this.brandId = null;
            this.displacementId = null;
            this.transmissionId = null;
            this.seat = null;
        }
        refreshData();
    }

    @Override
    public void loadData() {
        // No reset happens here. The request uses mPage as it was left by the last response.
        getData();
    }

    @Override
    public void refreshData() {
        mPage = 1;
        getData();
    }

    //按价格排序
    public void setPrice(int sequence) {
        this.price = sequence;
        refreshData();
    }

    private void getData() {
        mRxManager.add(((CarContract.CarModel) mModel)
                .queryRentCar(typeId, brandId, displacementId, transmissionId, price, seat, mPage, LIMIT, shopId, lat,lng)
                .subscribe(new Observer<Page<RentCar>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request keeps mPage unchanged, so the next loadData retries the
                        // same page.
                        mView.loadFail(isFirst);
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Page<RentCar> rentCarPage) {
                        // With LIMIT 10 and a total of 25: page 1 gives 10 >= 25 false, so the
                        // view may load more and mPage becomes 2. Page 2 gives 20 < 25, so mPage
                        // becomes 3. Page 3 gives 30 >= 25, so there is nothing more and mPage
                        // stays 3. Another loadData then requests page 3 again.
                        if (rentCarPage != null && rentCarPage.rows != null) {
                            ((CarContract.CarView) mView).loadSucceed(rentCarPage.rows,
                                    mPage * LIMIT >= rentCarPage.total,
                                    mPage == 1);
                            isFirst = false;
                            if (mPage * LIMIT < rentCarPage.total) {
                                mPage++;
                            }
                        } else {
                            mView.loadFail(isFirst);
                        }
                    }
                }));
    }

    @Override
    public void queryRealName(String phone) {
        mView.showLoading();
        mRxManager.add(((CarContract.CarModel) mModel)
                .queryRealName(phone)
                .subscribe(new Observer<RealNameResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(RealNameResult result) {
                        mView.dismissLoading();
                        // The view gets code 1 for a null result, 3 when driverresult,
                        // idcardbackresult and idcardpositiveresult all equal 1, and 2 otherwise.
                        if (result == null) {
                            mView.realNameResult(1);
                        } else {
                            if (result.driverresult == 1 &&
                                    result.idcardbackresult == 1 &&
                                    result.idcardpositiveresult == 1) {
                                mView.realNameResult(3);
                            } else {
                                mView.realNameResult(2);
                            }
                        }
                    }
                }));
    }
}
