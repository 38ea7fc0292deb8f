// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener (not
// served by any registry): exactly the three methods the app's POI listeners implement.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
