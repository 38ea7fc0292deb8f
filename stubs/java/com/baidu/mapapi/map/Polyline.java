// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Polyline (not served by any registry):
// a line on the map (its points), as data.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    private final List<LatLng> points;

    Polyline(List<LatLng> points) {
        this.points = points;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
