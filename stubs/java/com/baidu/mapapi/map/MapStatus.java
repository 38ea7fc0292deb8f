// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatus (not served by any registry):
// where the map looks (centre, zoom level, the box it shows), as data.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
    /** 地图中心点 */
    public final LatLng target;
    /** 缩放级别 3~21 */
    public final float zoom;
    /** 地图显示的范围 */
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.bound = bound;
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom;
    }
}
