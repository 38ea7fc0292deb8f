// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
// (not served by any registry): exactly the four methods the app's route listeners implement.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);

    void onGetBikingRouteResult(BikingRouteResult result);
}
