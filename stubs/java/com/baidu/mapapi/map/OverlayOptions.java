// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.OverlayOptions (not served by any
// registry): what the app hands BaiduMap.addOverlay; each kind makes its own Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /** Makes the overlay these options describe (called by BaiduMap.addOverlay). */
    abstract Overlay newOverlay();
}
