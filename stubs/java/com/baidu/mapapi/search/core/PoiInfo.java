// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.core.PoiInfo (not served by any
// registry): one place (point of interest) in a search answer, as data.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
