// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
// (not served by any registry): the two methods the app's geocoding listeners implement.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
