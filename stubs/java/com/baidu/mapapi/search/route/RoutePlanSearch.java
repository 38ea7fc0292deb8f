// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.RoutePlanSearch (not served by
// any registry). A driving search is answered with one straight line through the request's nodes:
// its distance is the sum of the great-circle distances of its legs, its duration that distance at
// an urban speed.
// The answer reaches the listener on the main thread, as the SDK's did.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * drivingSearch checks state and both ends, builds a one-line result and posts it to the listener
 * read at call time. Any null node or node location, passBy included, gives RESULT_NOT_FOUND
 * instead of a route. Distance and duration are rounded to whole numbers: a 5000 m route gives
 * 5000 / (30000 / 3600) = 600 s.
 */
public class RoutePlanSearch {
    /** Average urban driving speed, metres per second (30 km/h). */
    private static final double URBAN_SPEED = 30000.0 / 3600.0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** 驾车路线规划 */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed) {
            throw new IllegalStateException("RoutePlanSearch is null, please call newInstance() first.");
        }
        if (option == null || option.from == null || option.to == null) {
            throw new IllegalArgumentException("route plan option , origin or destination can not be null");
        }
        final DrivingRouteResult result = plan(option);
        final OnGetRoutePlanResultListener target = listener;
        if (target != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onGetDrivingRouteResult(result);
                }
            });
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static DrivingRouteResult plan(DrivingRoutePlanOption option) {
        DrivingRouteResult result = new DrivingRouteResult();
        List<PlanNode> nodes = new ArrayList<>();
        nodes.add(option.from);
        if (option.passBy != null) {
            nodes.addAll(option.passBy);
        }
        nodes.add(option.to);

        List<LatLng> points = new ArrayList<>();
        for (PlanNode node : nodes) {
            LatLng point = node != null ? node.location : null;
            if (point == null) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                return result;
            }
            points.add(point);
        }

        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
        double total = 0;
        for (int i = 1; i < points.size(); i++) {
            LatLng a = points.get(i - 1);
            LatLng b = points.get(i);
            double meters = PlaceData.distance(a.latitude, a.longitude, b.latitude, b.longitude);
            total += meters;
            List<LatLng> wayPoints = new ArrayList<>();
            wayPoints.add(a);
            wayPoints.add(b);
            steps.add(new DrivingRouteLine.DrivingStep(wayPoints));
        }
        RouteNode starting = new RouteNode(points.get(0));
        RouteNode terminal = new RouteNode(points.get(points.size() - 1));
        DrivingRouteLine line = new DrivingRouteLine(starting, terminal, steps,
                (int) Math.round(total), (int) Math.round(total / URBAN_SPEED));

        result.error = SearchResult.ERRORNO.NO_ERROR;
        result.routeLines = Collections.singletonList(line);
        return result;
    }
}
