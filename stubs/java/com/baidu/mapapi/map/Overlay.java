// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay (not served by any registry):
// one thing the map holds (a marker or a line), as data.
package com.baidu.mapapi.map;

public abstract class Overlay {
    int zIndex;
    BaiduMap map;

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    /** Takes the overlay off its map. */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
