/*
 * Builds a Baidu map marker for one driver once that driver's photo load ends. Volley's image
 * loader calls back into onResponse or onErrorResponse. Both paths render a custom view through
 * createView, turn it into a bitmap with getBitmapFromView, and add a MarkerOptions at the
 * driver's latitude and longitude with the stored zIndex. Only status 0 gets a card with photo,
 * name, user name and star rating; any other status gets the busy layout. Each callback adds a new
 * overlay, and nothing here removes earlier ones.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.Driver;
import com.taltanix.daijia.consumer.client29.utils.Utils;

/**
 * One instance serves one driver's photo request; both callbacks read the fields set at
 * construction.
 */
public class MapOverlyAdapter implements ImageLoader.ImageListener{

    private Driver driver;
    /**
     * Passed unchanged to MarkerOptions.zIndex for every marker this instance adds.
     */
    private int zIndex;
    private Context context;
    private BaiduMap mBaiduMap;

    public MapOverlyAdapter(Driver driver, int zIndex, Context context, BaiduMap mBaiduMap) {
        this.driver = driver;
        this.zIndex = zIndex;
        this.context = context;
        this.mBaiduMap = mBaiduMap;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On a failed download the bundled map_driver_photo image is used instead, without the
        // round crop that the success path applies.
        Bitmap view2 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.map_driver_photo);
        BitmapDescriptor bitmap2 = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(createView(driver, view2)));
        OverlayOptions op2 = new MarkerOptions().position(new LatLng(driver.driverLat, driver.driverLng))
                .icon(bitmap2).zIndex(zIndex);
        mBaiduMap.addOverlay(op2);
        Log.d("DriverImageListener", "onErrorResponse---url--" + driver.driverHead + "--zIndex--" + zIndex + "----driver.driverName--" + driver.driverName);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
        Bitmap bmp = imageContainer.getBitmap();
        // Volley may first call onResponse with no bitmap while the request is still in flight;
        // skipping null means the marker is added only once a real image arrives.
        if (bmp != null) {
            bmp = Utils.getCroppedRoundBitmap(bmp, 40);
            OverlayOptions op2 = null;
            // 构建MarkerOption，用于在地图上添加Marker
            BitmapDescriptor bitmap2 = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(createView(driver, bmp)));
            op2 = new MarkerOptions().position(new LatLng(driver.driverLat, driver.driverLng)).icon(bitmap2)
                    .zIndex(zIndex);
            // 在地图上添加Marker，并显示
            mBaiduMap.addOverlay(op2);
            Log.d("DriverImageListener", "onResponse---url--" + driver.driverHead + "--zIndex--" + zIndex + "----driver.driverName--" + driver.driverName);
        }
    }

    public Bitmap getBitmapFromView(View view) {

        // Drops any earlier cached drawing so the returned bitmap reflects the view's current
        // content.
        view.destroyDrawingCache();
        // Measure the view without size constraints
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED lets the view size itself to its content, since it has no parent to
        // constrain it.
        view.measure(widthSpec, heightSpec);
        // Layout must follow measure, or the view keeps zero size and the drawing cache has
        // nothing to draw.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache(true);
        return bitmap;
    }

    /**
     * 创建自定义map覆盖物
     */
    private View createView(Driver driver, Bitmap bitmap) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        try {
            // Only status 0 gets the filled-in card; every other status inflates map_overlay_busy
            // with no driver data set on it.
            if (driver.driverStatus == 0) {
                view = inflater.inflate(R.layout.map_overlay, null);
                RelativeLayout realtiveLayout = (RelativeLayout) view.findViewById(R.id.near_map_maker);
                realtiveLayout.setBackgroundResource(R.mipmap.map__free_maker_bg);
                // 给几颗星星设置默认
                ImageView start01 = (ImageView) view.findViewById(R.id.map_overlay_start01);
                ImageView start02 = (ImageView) view.findViewById(R.id.map_overlay_start02);
                ImageView start03 = (ImageView) view.findViewById(R.id.map_overlay_start03);
                ImageView start04 = (ImageView) view.findViewById(R.id.map_overlay_start04);
                ImageView start05 = (ImageView) view.findViewById(R.id.map_overlay_start05);
                ImageView[] starts = {start01, start02, start03, start04, start05};

                // 根据实际星级数去填充对应星级数的星星
                double starLevel = driver.driverStar;
                // A rating of exactly 0 lights all five stars, and the loop below then lights
                // none.
                if (starLevel == 0) {
                    start01.setImageResource(R.mipmap.map_info_bright_star);
                    start02.setImageResource(R.mipmap.map_info_bright_star);
                    start03.setImageResource(R.mipmap.map_info_bright_star);
                    start04.setImageResource(R.mipmap.map_info_bright_star);
                    start05.setImageResource(R.mipmap.map_info_bright_star);
                }
                // The whole part lights that many stars from the left. For example, 3.5 gives star
                // 3, so indexes 0 to 2 are bright and the 0.5 remainder makes index 3 a half star;
                // 3.4 leaves index 3 as it was.
                int star = (int) starLevel;
                for (int i = 0; i < star; i++) {
                    starts[i].setImageResource(R.mipmap.map_info_bright_star);
                }
                // 根据实际星级数是否有半星
                if ((double) starLevel - (double) star >= 0.5) {
                    starts[star].setImageResource(R.mipmap.map_info_ban_star);
                }

                TextView workIdTextView = (TextView) view.findViewById(R.id.map_drive_workid);
                TextView nameTextView = (TextView) view.findViewById(R.id.map_drive_name);
                ImageView map_driver_photo = (ImageView) view.findViewById(R.id.map_driver_photo);

                // 设置车主头像
                map_driver_photo.setImageBitmap(bitmap);

                nameTextView.setText(driver.driverName);
                workIdTextView.setVisibility(View.VISIBLE);
                // Prefixing "" makes setText receive a string whatever the field's type.
                workIdTextView.setText("" + driver.driverUserName);
            } else {
                view = inflater.inflate(R.layout.map_overlay_busy, null);
            }

        } catch (Exception e) {
            // Any exception while filling the card falls back to a plain map_overlay view, so a
            // marker can still be drawn.
            view = inflater.inflate(R.layout.map_overlay, null);

        }
        return view;

    }
}
