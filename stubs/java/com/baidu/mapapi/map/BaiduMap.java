// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap (not served by any registry).
// A plain map with no renderer: it keeps what the app puts on it (markers, lines, where it looks,
// the user's own position, settings, listeners) so the app runs and a test can read it all back
// through the plain getters at the end.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {
    /** Where a new map looks until the app moves it (the SDK's default: Beijing, level 12). */
    private static final LatLng DEFAULT_TARGET = new LatLng(39.915, 116.404);
    private static final float DEFAULT_ZOOM = 12f;
    /** View size used while the map view has not been laid out. */
    private static final int DEFAULT_WIDTH = 1080;
    private static final int DEFAULT_HEIGHT = 1920;

    private final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int widthPx;
    private int heightPx;
    private MapStatus mapStatus;
    private MyLocationData locationData;
    private boolean myLocationEnabled;
    private boolean buildingsEnabled = true;
    private OnMarkerClickListener markerClickListener;
    private OnPolylineClickListener polylineClickListener;
    private OnMapStatusChangeListener mapStatusChangeListener;

    BaiduMap() {
        mapStatus = new MapStatus(DEFAULT_TARGET, DEFAULT_ZOOM,
                MapStatusUpdate.visibleBox(DEFAULT_TARGET, DEFAULT_ZOOM, width(), height()));
    }

    /** 点击 Marker 的监听 */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** 点击折线的监听 */
    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    /** 地图状态改变的监听 */
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public final Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** 清空地图所有的覆盖物 */
    public final void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }

    /** Changes where the map looks; the listener hears of it on the main thread, as after an animation. */
    public final void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public final void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        final MapStatus status = update.applyTo(mapStatus, width(), height());
        mapStatus = status;
        final OnMapStatusChangeListener listener = mapStatusChangeListener;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMapStatusChangeStart(status);
                    listener.onMapStatusChange(status);
                    listener.onMapStatusChangeFinish(status);
                }
            });
        }
    }

    public final MapStatus getMapStatus() {
        return mapStatus;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public final boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public final MyLocationData getLocationData() {
        return locationData;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mapStatusChangeListener = listener;
    }

    // ---- plain getters for what the map holds ----

    /** Every overlay on the map, in the order added. */
    public final List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    /** The markers on the map, in the order added. */
    public final List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /** The lines on the map, in the order added. */
    public final List<Polyline> getPolylines() {
        List<Polyline> lines = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Polyline) {
                lines.add((Polyline) overlay);
            }
        }
        return lines;
    }

    public final OnMarkerClickListener getOnMarkerClickListener() {
        return markerClickListener;
    }

    public final OnPolylineClickListener getOnPolylineClickListener() {
        return polylineClickListener;
    }

    public final OnMapStatusChangeListener getOnMapStatusChangeListener() {
        return mapStatusChangeListener;
    }

    void setViewSize(int widthPx, int heightPx) {
        this.widthPx = widthPx;
        this.heightPx = heightPx;
    }

    private int width() {
        return widthPx > 0 ? widthPx : DEFAULT_WIDTH;
    }

    private int height() {
        return heightPx > 0 ? heightPx : DEFAULT_HEIGHT;
    }
}
