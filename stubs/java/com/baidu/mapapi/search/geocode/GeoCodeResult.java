// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.geocode.GeoCodeResult (not served by
// any registry): the answer to a forward geocoding request, which the app never makes.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
