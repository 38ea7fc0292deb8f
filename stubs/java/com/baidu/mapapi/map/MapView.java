// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView (not served by any registry).
// The real one is a native map renderer; this one is a view that draws nothing and owns a plain
// BaiduMap that keeps what the app puts on the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class MapView extends ViewGroup {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
        setWillNotDraw(true);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(true);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(true);
    }

    public final BaiduMap getMap() {
        return map;
    }

    /** No zoom controls to show. */
    public final void showZoomControls(boolean show) {
    }

    /** Nothing to draw, so nothing to resume or pause. */
    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
        map.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.setViewSize(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 没有子视图需要摆放
    }
}
