// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatus (not served by any registry):
// where the map looks (centre, zoom level), as data.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    /** 地图中心点 */
    public final LatLng target;
    /** 缩放级别 3~21 */
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom;
    }
}
