/*
 * Turns one driving route into map overlay options for OverlayManager. setData stores the route,
 * and getOverlayOptions, called from addToMap, joins the step way-points into a single polyline
 * and adds start and end markers when their locations exist. The route is read only at that call,
 * so setData must come before addToMap. With no route the list is empty and nothing is drawn.
 */
package com.taltanix.daijia.consumer.client29.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.taltanix.daijia.consumer.client29.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层: 一条路线的折线和起点、终点两个标记.
 */
public class DrivingRouteOverlay extends OverlayManager {

    /** 路线颜色 */
    private static final int LINE_COLOR = 0xAA3385FF;
    /** 路线宽度 */
    private static final int LINE_WIDTH = 10;

    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * 设置要显示的路线
     */
    public void setData(DrivingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> ops = new ArrayList<>();
        // No route yet gives an empty list, so addToMap adds nothing.
        if (mRouteLine == null) {
            return ops;
        }
        // 折线: 各段的点连起来, 相邻重复的点只留一个
        List<LatLng> points = new ArrayList<>();
        if (mRouteLine.getAllStep() != null) {
            for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
                if (step.getWayPoints() == null) {
                    continue;
                }
                for (LatLng point : step.getWayPoints()) {
                    // Consecutive steps often share a point, e.g. one step ending at P and the
                    // next starting at P, so P is kept once; equal points that are not adjacent
                    // are all kept.
                    if (points.isEmpty() || !points.get(points.size() - 1).equals(point)) {
                        points.add(point);
                    }
                }
            }
        }
        // Fewer than two points cannot form a line, so no polyline is added then.
        if (points.size() >= 2) {
            ops.add(new PolylineOptions().points(points).color(LINE_COLOR).width(LINE_WIDTH).zIndex(0));
        }
        //起点
        if (mRouteLine.getStarting() != null && mRouteLine.getStarting().getLocation() != null) {
            // Markers get zIndex 10 so they draw above the line at 0.
            ops.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.freight_start)).zIndex(10));
        }
        //终点
        if (mRouteLine.getTerminal() != null && mRouteLine.getTerminal().getLocation() != null) {
            ops.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.freight_end)).zIndex(10));
        }
        return ops;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
