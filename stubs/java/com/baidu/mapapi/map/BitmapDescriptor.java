// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor (not served by any
// registry): the picture of a marker, as data (a bitmap, or the resource id it was made from).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The picture; null for a resource picture made before SDKInitializer.initialize. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The resource id for fromResource, 0 otherwise. */
    public int getResourceId() {
        return resourceId;
    }
}
