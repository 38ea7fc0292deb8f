// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiDetailResult (not served by
// any registry): the answer to a place detail request, which the app never makes.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
