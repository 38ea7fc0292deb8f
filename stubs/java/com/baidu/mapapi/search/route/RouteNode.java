// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.RouteNode (not served by any
// registry): the start or end of a found route, as data.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
    private final LatLng location;

    RouteNode(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
