/*
 * Base for groups of map overlays. A subclass supplies options, addToMap turns each into an
 * Overlay on mBaiduMap and records it, and zoomToSpan fits the camera to what was recorded.
 * zoomToSpan therefore does nothing until addToMap has run.
 */
package com.taltanix.daijia.consumer.client29.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组覆盖物的管理: 子类给出覆盖物(getOverlayOptions), 这里把它们加到地图上, 并把地图缩放到刚好显示它们.
 * Also a marker and line click listener, so a subclass can be given to the map for clicks.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

    protected BaiduMap mBaiduMap;
    /** 已加到地图上的覆盖物 */
    private List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * 要加到地图上的覆盖物
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 把覆盖物加到地图上
     */
    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) {
                // Each call appends the new overlays and nothing here removes earlier ones, so a
                // second call adds a second set and zoomToSpan then spans both.
                mOverlayList.add(mBaiduMap.addOverlay(option));
            }
        }
    }

    /**
     * 缩放地图, 使所有覆盖物都在视野内
     */
    public void zoomToSpan() {
        if (mBaiduMap == null || mOverlayList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Only markers and polylines add points to the bounds; other overlay kinds are skipped.
        for (Overlay overlay : mOverlayList) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            } else if (overlay instanceof Polyline) {
                for (LatLng point : ((Polyline) overlay).getPoints()) {
                    builder.include(point);
                }
            }
        }
        // The map moves to the box holding every marker position and line point.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }
}
