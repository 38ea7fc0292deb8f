/*
 * Fetches the rental configuration as soon as the presenter is built and looks up the nearest
 * rental store for a chosen site, both through EModel observables whose subscriptions are kept in
 * an RxManager. The configuration goes into the RentData singleton, has its service times scaled
 * to milliseconds, and is then handed to the view. queryNearShop shows a loading state, then
 * records the site as the pickup or return site and fills two text views with its city and name.
 */
package com.taltanix.daijia.consumer.client29.presenter;

import android.content.Context;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.client29.rxmvp.RxManager;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.viewInterface.RentViewInterface;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentData;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.client29.zuche.entry.Site;
import com.taltanix.daijia.consumer.client29.zuche.model.EModel;

import rx.Observer;

public class RentPresenter {
    private Context mContext;
    private RentViewInterface viewInterface;
    private RxManager rxManager = new RxManager();

    public RentPresenter(Context mContext, RentViewInterface viewInterface) {
        this.mContext = mContext;
        this.viewInterface = viewInterface;
        // The fetch starts inside the constructor, so viewInterface must already accept
        // setRentConfig and the context must be usable for toasts.
        getRentSetting();
    }

    private void getRentSetting() {
        EModel eModel = new EModel();
        rxManager.add(eModel.getRentSetting().subscribe(new Observer<RentConfig>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessage(mContext, ExceptionUtil.message(e));
            }

            @Override
            public void onNext(RentConfig rentConfig) {
                if (rentConfig == null) {
                    ToastUtil.showMessage(mContext, "数据异常");
                    return;
                }

                // The singleton keeps this same object, so the scaling below is seen through
                // RentData too: 1700000000 seconds becomes 1700000000000 milliseconds.
                RentData.getInstance().config = rentConfig;

                // server sends seconds, convert to milliseconds
                rentConfig.serviceStartTime *= 1000L;
                rentConfig.serviceEndTime *= 1000L;

                LogUtil.e("TAG",rentConfig.serviceStartTime+","+ SysUtil.dateFormat(rentConfig.serviceStartTime,"yyyy-MM-dd HH:mm"));
                LogUtil.e("TAG",rentConfig.serviceEndTime+","+ SysUtil.dateFormat(rentConfig.serviceEndTime,"yyyy-MM-dd HH:mm"));

                viewInterface.setRentConfig(rentConfig);
            }
        }));
    }

    public void queryNearShop(final boolean isBook, final Site site, final TextView tvCity, final TextView tvAddress) {
        // A null site returns before any loading indicator is shown.
        if (site == null) {
            return;
        }
        double lat = site.latitude;
        double lng = site.longitude;
        String cityName = site.cityName;
        // Both onNext and onError dismiss this indicator.
        viewInterface.rentShowLoading();
        EModel eModel = new EModel();
        rxManager.add(eModel.queryRentShop(lat, lng, cityName).subscribe(new Observer<RentStore>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                viewInterface.rentDismissLoading();
                ToastUtil.showMessage(mContext, ExceptionUtil.message(e));
            }

            @Override
            public void onNext(RentStore rentStore) {
                viewInterface.rentDismissLoading();
                if (rentStore == null) {
                    // With no store found the view is told which side failed, yet the labels below
                    // are still updated.
                    viewInterface.noNearShop(isBook);
                } else {
                    // A pickup lookup stores only the site; a return lookup also keeps the found
                    // store as the nearest return store.
                    if (isBook) {
                        RentData.getInstance().setBookSite(site);
                    } else {
                        RentData.getInstance().setBackSite(site);
                        RentData.getInstance().setNearBackStore(rentStore);
                    }
                }
                tvCity.setText(site.cityName);
                tvAddress.setText(site.name);
            }
        }));
    }
}
