// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.DrivingRouteResult (not served
// by any registry): the answer to a driving route search, as data.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
    List<DrivingRouteLine> routeLines;

    /** The routes found; null when none was. */
    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
