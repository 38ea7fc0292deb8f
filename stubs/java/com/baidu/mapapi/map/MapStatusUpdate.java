// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate (not served by any
// registry): a change of where the map looks (new centre, new zoom, or a box to fit).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;
    /** Pixels of one map tile. */
    private static final double TILE = 256;

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /** The status after this change, for a map of widthPx x heightPx looking at current. */
    MapStatus applyTo(MapStatus current, int widthPx, int heightPx) {
        LatLng newTarget = current.target;
        float newZoom = current.zoom;
        if (bounds != null) {
            newTarget = bounds.getCenter();
            newZoom = fitZoom(bounds, widthPx, heightPx, current.zoom);
        } else {
            if (target != null) {
                newTarget = target;
            }
            if (zoom != null) {
                newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
            }
        }
        return new MapStatus(newTarget, newZoom, visibleBox(newTarget, newZoom, widthPx, heightPx));
    }

    /** The largest zoom at which the box fits the view (at zoom z the world is 256 * 2^z pixels wide). */
    private static float fitZoom(LatLngBounds box, int widthPx, int heightPx, float current) {
        double lngSpan = box.northeast.longitude - box.southwest.longitude;
        double latSpan = box.northeast.latitude - box.southwest.latitude;
        if (lngSpan <= 0 && latSpan <= 0) {
            return current;
        }
        double zoomLng = lngSpan > 0 ? log2(widthPx * 360.0 / (TILE * lngSpan)) : MAX_ZOOM;
        double zoomLat = latSpan > 0 ? log2(heightPx * 180.0 / (TILE * latSpan)) : MAX_ZOOM;
        double fit = Math.floor(Math.min(zoomLng, zoomLat));
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, fit));
    }

    static LatLngBounds visibleBox(LatLng centre, float zoom, int widthPx, int heightPx) {
        double scale = TILE * Math.pow(2, zoom);
        double halfLng = widthPx * 360.0 / scale / 2;
        double halfLat = heightPx * 180.0 / scale / 2;
        return new LatLngBounds.Builder()
                .include(new LatLng(centre.latitude + halfLat, centre.longitude + halfLng))
                .include(new LatLng(centre.latitude - halfLat, centre.longitude - halfLng))
                .build();
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
