// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.RouteNode (not served by any
// registry): the start or end of a found route, as data.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
    private final LatLng location;
    private final String title;

    RouteNode(LatLng location, String title) {
        this.location = location;
        this.title = title;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getTitle() {
        return title;
    }
}
