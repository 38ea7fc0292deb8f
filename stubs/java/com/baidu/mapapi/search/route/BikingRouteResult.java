// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.BikingRouteResult (not served by
// any registry): the answer to a biking (骑行) route search, which the app never makes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
