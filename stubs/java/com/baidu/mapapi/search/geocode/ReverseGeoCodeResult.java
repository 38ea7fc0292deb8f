// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.geocode.ReverseGeoCodeResult (not
// served by any registry): what lies at a point (the address parts, nearby places), as data.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    LatLng location;
    AddressComponent addressDetail;
    List<PoiInfo> poiList;

    /** The point asked about; null when nothing was found. */
    public LatLng getLocation() {
        return location;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /** The places near the point, nearest first. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    /** 地址的组成部分 */
    public static class AddressComponent {
        public String city;
        public String street;
        public String streetNumber;
    }
}
