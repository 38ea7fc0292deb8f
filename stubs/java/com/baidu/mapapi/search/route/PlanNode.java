// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.PlanNode (not served by any
// registry): a start, end or pass-by point of a route request, given as a point, as data.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {
    final LatLng location;

    private PlanNode(LatLng location) {
        this.location = location;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location);
    }
}
