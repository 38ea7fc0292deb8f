// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.geocode.GeoCoder (not served by any
// registry). Reverse geocoding is answered from the place data (PlaceData): the address parts of
// the nearest place, and the places around the point. The answer reaches the
// listener on the main thread, as the SDK's did.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    /** Places within this distance of the point are listed in the answer's poiList. */
    private static final double POI_RADIUS = 2000;
    private static final int POI_MAX = 10;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** 发起反地理编码请求 */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed) {
            throw new IllegalStateException("GeoCoder is null, please call newInstance() first.");
        }
        if (option == null || option.location == null) {
            throw new IllegalArgumentException("option or mLocation can not be null");
        }
        final ReverseGeoCodeResult result = answer(option);
        final OnGetGeoCoderResultListener target = listener;
        if (target != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onGetReverseGeoCodeResult(result);
                }
            });
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static ReverseGeoCodeResult answer(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        double lat = option.location.latitude;
        double lng = option.location.longitude;
        PlaceData.Place nearest = PlaceData.nearest(lat, lng);
        if (nearest == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        ReverseGeoCodeResult.AddressComponent component = new ReverseGeoCodeResult.AddressComponent();
        component.city = nearest.city;
        component.street = nearest.street;
        component.streetNumber = nearest.streetNumber;

        List<PoiInfo> pois = new ArrayList<>();
        List<PlaceData.Place> around = PlaceData.near(lat, lng, POI_RADIUS);
        if (around.isEmpty()) {
            around.add(nearest);
        }
        for (PlaceData.Place place : around) {
            if (pois.size() == POI_MAX) {
                break;
            }
            pois.add(place.toPoiInfo());
        }

        result.error = SearchResult.ERRORNO.NO_ERROR;
        result.location = option.location;
        result.addressDetail = component;
        result.poiList = pois;
        return result;
    }
}
