// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.geocode.ReverseGeoCodeResult (not
// served by any registry): what lies at a point (address, its parts, business circle, nearby
// places), as data.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    LatLng location;
    String address;
    String businessCircle;
    AddressComponent addressDetail;
    List<PoiInfo> poiList;

    /** The point asked about; null when nothing was found. */
    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    /** 商圈 */
    public String getBusinessCircle() {
        return businessCircle;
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
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }
}
