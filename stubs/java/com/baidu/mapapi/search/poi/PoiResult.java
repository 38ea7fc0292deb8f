// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiResult (not served by any
// registry): one page of places found, as data.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    List<PoiInfo> allPoi;

    /** The places of this page; null when nothing was found. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
