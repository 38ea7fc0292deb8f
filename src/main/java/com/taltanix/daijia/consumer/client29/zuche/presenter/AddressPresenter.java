/*
 * Drives an address picker with two Baidu searches. Reverse geocoding of a coordinate lists nearby
 * POIs and caches them. A keyword search within a city is debounced through a Handler message.
 * Both paths turn POIs into Site objects and push them to the view as CSCView.showSites. onStart
 * must run before keyword searches can fire, because the Handler skips the search while mPoiSearch
 * is null. onDestroy releases whichever search objects were created.
 */
package com.taltanix.daijia.consumer.client29.zuche.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.taltanix.daijia.consumer.client29.zuche.contract.AddressContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.Site;

import java.util.ArrayList;
import java.util.List;

public class AddressPresenter extends AddressContract.Presenter implements OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {
    private GeoCoder geoCoder;
    private PoiSearch mPoiSearch;
    /**
     * This is the only message code. It is posted delayed by searchInCity and consumed by
     * mHandler.
     */
    private static final int SEARCH_SITE = 1;
    private String mCity;
    private String mKeyword;
    /**
     * Holds the last reverse-geocode result so that recoverReverse can restore it when the keyword
     * is cleared. It is null until the first reverse result arrives.
     */
    private List<Site> sitesTemp;
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SEARCH_SITE:
                    // mCity and mKeyword are re-checked here because they hold whatever
                    // searchInCity stored last. The search fires only after onStart has created
                    // mPoiSearch.
                    if (mPoiSearch != null && !TextUtils.isEmpty(mCity) && !TextUtils.isEmpty(mKeyword)) {
                        mView.showSearching();
                        // Only the first page of up to 20 POIs is requested; onGetPoiResult
                        // delivers the results.
                        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption()
                                .city(mCity)
                                .keyword(mKeyword)
                                .pageNum(0)
                                .pageCapacity(20);
                        // An IllegalStateException from the search is only logged, so no result
                        // callback follows for this keyword.
                        try {
                            mPoiSearch.searchInCity(poiCitySearchOption);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public void onStart() {
        //地址搜索
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    @Override
    public void startReverseGeoCode(double latitude, double longitude) {
        // If either coordinate is exactly 0, the lookup is skipped. The view then gets no
        // showSearching and no new site list.
        if (latitude != 0 && longitude != 0) {
            mView.showSearching();
            // The coder is created lazily on the first valid coordinate and reused after that.
            if (geoCoder == null) {
                //百度服务地址
                geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(this);
            }
            ReverseGeoCodeOption option = new ReverseGeoCodeOption();
            option.location(new LatLng(latitude, longitude));
            try {
                geoCoder.reverseGeoCode(option);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // On IllegalStateException the coder is rebuilt and the lookup is retried once. An
                // exception from the retry reaches the caller.
                geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(this);
                geoCoder.reverseGeoCode(option);
            }
        }
    }

    @Override
    public void searchInCity(String cityName, String keyword) {
        // Each call cancels any pending search, so only a keyword that stays unchanged for 500 ms
        // is queried. For example, typing "ab" and then "abc" 200 ms later cancels "ab", and only
        // "abc" is searched 500 ms after the last change.
        if (mHandler.hasMessages(SEARCH_SITE)) {
            mHandler.removeMessages(SEARCH_SITE);
        }
        // An empty city or keyword shows the cached reverse results instead of searching. The list
        // passed may be null if no reverse result has arrived yet.
        if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(keyword)) {
            //恢复逆向搜索的列表
            recoverReverse();
        } else {
            mCity = cityName;
            mKeyword = keyword;
            //延迟发起搜索，输入停顿后才真正查询
            mHandler.sendEmptyMessageDelayed(SEARCH_SITE, 500);
        }
    }

    @Override
    public void recoverReverse() {
        ((AddressContract.CSCView) mView).showSites(sitesTemp);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * 逆向搜索结果
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        List<Site> sites = new ArrayList<>();
        // On any error an empty list is still cached and shown, which replaces the earlier cached
        // sites.
        if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> list = reverseGeoCodeResult.getPoiList();
            if (list != null && !list.isEmpty()) {
                for (PoiInfo poi : list) {
                    Site site = new Site();
                    site.latitude = poi.location.latitude;
                    site.longitude = poi.location.longitude;
                    site.name = poi.name;
                    site.address = poi.address;
                    sites.add(site);
                }
            }
        }
        // Only reverse results are cached. Keyword results in onGetPoiResult are not stored, so
        // clearing the keyword brings this list back.
        sitesTemp = sites;
        ((AddressContract.CSCView) mView).showSites(sites);
    }

    /**
     * 搜索结果回调
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        List<Site> sites = new ArrayList<>();
        if (poiResult != null) {
            if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                List<PoiInfo> pois = poiResult.getAllPoi();
                if (pois != null) {
                    for (int i = 0; i < pois.size(); i++) {
                        PoiInfo info = pois.get(i);
                        // POIs missing a name, an address or a location are dropped. A null or
                        // failed result yields an empty list for the view.
                        if (!TextUtils.isEmpty(info.name) && !TextUtils.isEmpty(info.address)
                                && info.location != null) {
                            Site site = new Site();
                            site.name = info.name;
                            site.address = info.address;
                            site.latitude = info.location.latitude;
                            site.longitude = info.location.longitude;
                            sites.add(site);
                        }
                    }
                }
            }
        }
        ((AddressContract.CSCView) mView).showSites(sites);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }


    @Override
    public void onDestroy() {
        // Either object may never have been created: geoCoder exists only after a valid reverse
        // geocode, and mPoiSearch only after onStart.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        super.onDestroy();
    }

}
