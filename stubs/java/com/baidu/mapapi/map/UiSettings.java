// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.UiSettings (not served by any registry):
// which gestures the map allows; with no gestures here, nothing is kept.
package com.baidu.mapapi.map;

public final class UiSettings {

    UiSettings() {
    }

    /** No gestures here: the settings are not kept. */
    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
