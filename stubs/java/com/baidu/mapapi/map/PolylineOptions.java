// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.PolylineOptions (not served by any
// registry): the points, colour and width of a line, as data.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    /** No renderer: colour, width and drawing order are not kept. */
    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions width(int width) {
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        return this;
    }

    @Override
    Overlay newOverlay() {
        // As the SDK: a line needs at least two points.
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("when you add polyline, you must at least supply 2 points");
        }
        return new Polyline(new ArrayList<>(points));
    }
}
