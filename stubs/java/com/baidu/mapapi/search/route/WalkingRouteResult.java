// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.WalkingRouteResult (not served by
// any registry): the answer to a walking (步行) route search, which the app never makes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
