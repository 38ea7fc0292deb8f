/*
 * Declares choosing an address: the presenter finds places from a latitude and longitude or by
 * keyword in a city, the model adds nothing to BaseModel, and the view lists Site results or shows
 * that a search is running.
 */
package com.taltanix.daijia.consumer.client29.zuche.contract;

import com.taltanix.daijia.consumer.client29.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.client29.rxmvp.BasePresenter;
import com.taltanix.daijia.consumer.client29.rxmvp.BaseView;
import com.taltanix.daijia.consumer.client29.zuche.entry.Site;

import java.util.List;

/**
 * 选择城市model
 */
public interface AddressContract {


    abstract class Presenter extends BasePresenter<CSCModel, CSCView> {

        public abstract void startReverseGeoCode(double lat, double lng);

        public abstract void searchInCity(String city, String keyWord);

        public abstract void recoverReverse();
    }

    interface CSCModel extends BaseModel {

    }

    interface CSCView extends BaseView {

        void showSites(List<Site> siteList);

        void showSearching();
    }
}
