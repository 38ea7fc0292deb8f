// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.TransitRouteResult (not served by
// any registry): the answer to a transit (公交) route search, which the app never makes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
