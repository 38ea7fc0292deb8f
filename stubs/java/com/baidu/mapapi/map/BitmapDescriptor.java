// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor (not served by any
// registry): the picture of a marker, as data.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The picture; null for a resource picture made before SDKInitializer.initialize. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
