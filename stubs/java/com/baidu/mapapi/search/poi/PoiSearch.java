// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiSearch (not served by any
// registry). Searches are answered from the place data (PlaceData): in a city, the places of that
// city whose name or address holds the keyword; nearby, those within the radius, nearest first.
// The answer reaches the listener on the main thread, as the SDK's did.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Each search filters the place data, cuts one page from the matches and posts it to the listener
 * read at call time, so a destroy() after a search does not stop that answer. A pageNum below 0
 * counts as 0 and a pageCapacity below 1 as 1: with 25 matches and capacity 10, page 2 gives items
 * 20 to 24 and page 3 gives RESULT_NOT_FOUND, while the search still returns true.
 */
public class PoiSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** 城市内检索 */
    public boolean searchInCity(PoiCitySearchOption option) {
        checkUsable(option);
        List<PlaceData.Place> found = new ArrayList<>();
        for (PlaceData.Place place : PlaceData.all()) {
            if (PlaceData.inCity(place, option.city) && PlaceData.matches(place, option.keyword)) {
                found.add(place);
            }
        }
        deliver(page(found, option.pageNum, option.pageCapacity));
        return true;
    }

    /** 周边检索 */
    public boolean searchNearby(PoiNearbySearchOption option) {
        checkUsable(option);
        if (option.location == null) {
            throw new IllegalArgumentException("location can not be null");
        }
        List<PlaceData.Place> found = new ArrayList<>();
        for (PlaceData.Place place : PlaceData.near(option.location.latitude, option.location.longitude,
                option.radius)) {
            if (PlaceData.matches(place, option.keyword)) {
                found.add(place);
            }
        }
        deliver(page(found, option.pageNum, option.pageCapacity));
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private void checkUsable(Object option) {
        if (destroyed) {
            throw new IllegalStateException("PoiSearch is null, please call newInstance() first.");
        }
        if (option == null) {
            throw new IllegalArgumentException("option can not be null");
        }
    }

    private static PoiResult page(List<PlaceData.Place> found, int pageNum, int pageCapacity) {
        PoiResult result = new PoiResult();
        int from = Math.max(0, pageNum) * Math.max(1, pageCapacity);
        if (from >= found.size()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        int to = Math.min(found.size(), from + Math.max(1, pageCapacity));
        List<PoiInfo> pois = new ArrayList<>();
        for (PlaceData.Place place : found.subList(from, to)) {
            pois.add(place.toPoiInfo());
        }
        result.error = SearchResult.ERRORNO.NO_ERROR;
        result.allPoi = pois;
        return result;
    }

    private void deliver(final PoiResult result) {
        final OnGetPoiSearchResultListener target = listener;
        if (target != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onGetPoiResult(result);
                }
            });
        }
    }
}
