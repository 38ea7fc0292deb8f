/*
 * Draws drivers as custom markers on a Baidu map and offers static geometry helpers. The caller
 * sets a driver list; getOverlayOptions then builds one marker per driver by turning it into a
 * view with createView, rendering that view to a bitmap with getBitmapFromView and placing it at
 * the driver's coordinates. Drivers with status 0 get a bubble with star rating, name, work id and
 * a head photo fetched through Volley's ImageLoader; any other status gets a busy layout. The
 * static helpers compute bounds centred on a point, a latitude/longitude box around a point for a
 * radius, and the distance between two points.
 */
package com.taltanix.daijia.consumer.client29.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.App;
import com.taltanix.daijia.consumer.client29.data.Driver;
import com.taltanix.daijia.consumer.client29.overlayutil.OverlayManager;
import com.taltanix.daijia.consumer.client29.utils.BitmapCache;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DriverOverlay extends OverlayManager {
    /**
     * Drivers to draw, kept by reference from setDrivers; null yields an empty marker list.
     */
    private List<Driver> drivers;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Last view built by createView, overwritten on every call.
     */
    private View view;

    public DriverOverlay(Context context, BaiduMap baiduMap) {
        super(baiduMap);
        inflater = LayoutInflater.from(context);
        RequestQueue requestQueue = App.me().getRequestQueue();
        // BitmapCache acts as the ImageLoader's cache, and requests go through the
        // application-wide Volley queue.
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    public void setDrivers(List<Driver> drivers) {
        this.drivers = drivers;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every marker click is reported as handled.
        return true;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // Each marker's zIndex is its list index, so later drivers stack above earlier ones where
        // they overlap.
        List<OverlayOptions> ops = new ArrayList<>();
        if (drivers != null) {
            int size = drivers.size();
            for (int i = 0; i < size; i++) {
                Driver driver = drivers.get(i);
                // Each driver needs its own bitmap because the bubble shows that driver's stars,
                // name and photo.
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(createView(driver)));
                OverlayOptions op = new MarkerOptions().position(new LatLng(driver.driverLat, driver.driverLng))
                        .icon(bitmap).zIndex(i);
                ops.add(op);
            }
        }
        return ops;
    }

    public static Bitmap getBitmapFromView(View view) {
        // Dropping the old cache makes the next getDrawingCache render the freshly measured
        // layout.
        view.destroyDrawingCache();
        // UNSPECIFIED specs let a detached view take its natural content size, since no parent
        // sizes it.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        // The returned bitmap is the view's drawing cache at the size just laid out.
        Bitmap bitmap = view.getDrawingCache(true);
        return bitmap;
    }

    private View createView(Driver driver) {
        try {
            //空闲接送驾乘气泡布局
            if (driver.driverStatus == 0) {
                // Only status 0 gets the detailed bubble; every other value, including negatives,
                // takes the busy layout.
                view = inflater.inflate(R.layout.map_overlay, null);
                //添加星级
                ImageView start01 = (ImageView) view.findViewById(R.id.map_overlay_start01);
                ImageView start02 = (ImageView) view.findViewById(R.id.map_overlay_start02);
                ImageView start03 = (ImageView) view.findViewById(R.id.map_overlay_start03);
                ImageView start04 = (ImageView) view.findViewById(R.id.map_overlay_start04);
                ImageView start05 = (ImageView) view.findViewById(R.id.map_overlay_start05);
                // 颜色分组
                ImageView[] starts = {start01, start02, start03, start04, start05};
                double starLevel = driver.driverStar;//星级
                //如果星级为0
                if (starLevel == 0) {
                    // A rating of exactly 0 lights all five stars, the same as a rating of 5.
                    start01.setImageResource(R.mipmap.map_info_bright_star);
                    start02.setImageResource(R.mipmap.map_info_bright_star);
                    start03.setImageResource(R.mipmap.map_info_bright_star);
                    start04.setImageResource(R.mipmap.map_info_bright_star);
                    start05.setImageResource(R.mipmap.map_info_bright_star);
                }
                //星星图片从 1 颗到 5 颗
                int star = (int) starLevel;
                ImageView imageView;
                // Whole stars are lit first: for a rating of 3.7 the cast gives 3, so starts[0] to
                // starts[2] turn bright.
                for (int i = 0; i < star; i++) {
                    imageView = starts[i];
                    imageView.setImageResource(R.mipmap.map_info_bright_star);
                }
                //半颗星星
                if (starLevel - star >= 0.5) {
                    // A remainder of at least 0.5 makes the next star half: 3.7 - 3 = 0.7, so
                    // starts[3] shows the half icon, while 3.4 leaves it unlit.
                    imageView = starts[star];
                    imageView.setImageResource(R.mipmap.map_info_ban_star);
                }
                //设置工号
                TextView workIdTextView = (TextView) view.findViewById(R.id.map_drive_workid);
                //设置姓名
                TextView nameTextView = (TextView) view.findViewById(R.id.map_drive_name);
                nameTextView.setText(driver.driverName);
                workIdTextView.setText(driver.driverUserName);
                //司机头像
                final ImageView map_driver_photo = (ImageView) view.findViewById(R.id.map_driver_photo);
                // Photo loading is skipped for blank values and the literal text "null", leaving
                // the layout's default photo.
                if (!StringUtils.isBlank(driver.driverHead) && !driver.driverHead.equals("null")) {
                    // The listener captures map_driver_photo as final, so a later response still
                    // targets this driver's image view and not the view field the next driver
                    // overwrites.
                    imageLoader.get(driver.driverHead, new ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            map_driver_photo.setImageResource(R.mipmap.map_driver_photo);
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean b) {
                            Bitmap driverHead = response.getBitmap();
                            if (driverHead != null) {
                                //处理头像
                                driverHead = Utils.getCroppedRoundBitmap(driverHead, 40);
                                map_driver_photo.setImageBitmap(driverHead);
                            } else {
                                map_driver_photo.setImageResource(R.mipmap.map_driver_photo);
                            }
                        }
                    });
                }

            } else {
                //忙碌驾乘
                view = inflater.inflate(R.layout.map_overlay_busy, null);
            }
            return view;
        } catch (Exception e) {
            // Any exception while filling the bubble yields a fresh default bubble with unfilled
            // fields, so one bad driver does not stop the rest of the marker list.
            return inflater.inflate(R.layout.map_overlay, null);
        }
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        // Polyline clicks are reported as not handled.
        return false;
    }

    @Override
    public void zoomToSpan() {
        // Delegates unchanged to the base implementation.
        super.zoomToSpan();
    }

    /**
     * Returns a box centred on paramLatLng that covers every driver: its half-height is the larger
     * distance from the centre latitude to the drivers' highest or lowest latitude, and likewise
     * for longitude. Example: centre latitude 30 with drivers at 30.02 and 29.95 gives max(0.02,
     * 0.05) = 0.05, so the box spans 29.95 to 30.05. paramLatLng is dereferenced in both branches
     * and must not be null.
     */
    public static LatLngBounds getBounds(List<Driver> drivers, LatLng paramLatLng) {
        LatLngBounds bounds = null;
        if (drivers != null && drivers.size() > 0) {
            // Seeding min and max from the first driver avoids sentinel values; the loop then
            // revisits that driver without effect.
            Driver param = drivers.get(0);
            double maxLat = param.driverLat;//维度最大值
            double minLat = param.driverLat;//维度最小值
            double maxLng = param.driverLng;//经度最大值
            double minLng = param.driverLng;//经度最小值
            for (Driver driver : drivers) {
                if (driver.driverLat > maxLat)
                    maxLat = driver.driverLat;

                if (driver.driverLat < minLat)
                    minLat = driver.driverLat;

                if (driver.driverLng > maxLng)
                    maxLng = driver.driverLng;

                if (driver.driverLng < minLng)
                    minLng = driver.driverLng;
            }

            // Symmetric half-extents keep paramLatLng at the exact centre rather than fitting the
            // drivers' own box.
            double maxDiffLat = Math.max(Math.abs(maxLat - paramLatLng.latitude), Math.abs(minLat - paramLatLng.latitude));
            double maxDiffLng = Math.max(Math.abs(maxLng - paramLatLng.longitude), Math.abs(minLng - paramLatLng.longitude));
            LatLng leftTopLatLng = new LatLng(paramLatLng.latitude + maxDiffLat, paramLatLng.longitude - maxDiffLng);
            LatLng rightBottomLatLng = new LatLng(paramLatLng.latitude - maxDiffLat, paramLatLng.longitude + maxDiffLng);
            bounds = new LatLngBounds.Builder()
                    .include(leftTopLatLng)
                    .include(rightBottomLatLng).build();
        } else {
            // With a null or empty list, a margin of 0.1 degree on every side of the point is
            // used.
            LatLng leftTopLatLng = new LatLng(paramLatLng.latitude + 0.1, paramLatLng.longitude - 0.1);
            LatLng rightBottomLatLng = new LatLng(paramLatLng.latitude - 0.1, paramLatLng.longitude + 0.1);
            bounds = new LatLngBounds.Builder()
                    .include(leftTopLatLng)
                    .include(rightBottomLatLng).build();
        }
        return bounds;
    }

    /**
     * Same computation as getBounds over plain points, with the same 0.1 degree fallback for a
     * null or empty list.
     */
    public static LatLngBounds getBoundsLatLng(List<LatLng> latLngs, LatLng paramLatLng) {
        LatLngBounds bounds = null;
        if (latLngs != null && latLngs.size() > 0) {
            LatLng param = latLngs.get(0);
            double maxLat = param.latitude;//维度最大值
            double minLat = param.latitude;//维度最小值
            double maxLng = param.longitude;//经度最大值
            double minLng = param.longitude;//经度最小值
            for (LatLng latlng : latLngs) {
                if (latlng.latitude > maxLat)
                    maxLat = latlng.latitude;
                if (latlng.latitude < minLat)
                    minLat = latlng.latitude;
                if (latlng.longitude > maxLng)
                    maxLng = latlng.longitude;
                if (latlng.longitude < minLng)
                    minLng = latlng.longitude;
            }
            double maxDiffLat = Math.max(Math.abs(maxLat - paramLatLng.latitude), Math.abs(minLat - paramLatLng.latitude));
            double maxDiffLng = Math.max(Math.abs(maxLng - paramLatLng.longitude), Math.abs(minLng - paramLatLng.longitude));
            LatLng leftTopLatLng = new LatLng(paramLatLng.latitude + maxDiffLat, paramLatLng.longitude - maxDiffLng);
            LatLng rightBottomLatLng = new LatLng(paramLatLng.latitude - maxDiffLat, paramLatLng.longitude + maxDiffLng);
            bounds = new LatLngBounds.Builder()
                    .include(leftTopLatLng)
                    .include(rightBottomLatLng).build();
        } else {
            LatLng leftTopLatLng = new LatLng(paramLatLng.latitude + 0.1, paramLatLng.longitude - 0.1);
            LatLng rightBottomLatLng = new LatLng(paramLatLng.latitude - 0.1, paramLatLng.longitude + 0.1);
            bounds = new LatLngBounds.Builder()
                    .include(leftTopLatLng)
                    .include(rightBottomLatLng).build();
        }
        return bounds;
    }

    /**
     * 该方法计算筛选范围
     *
     * @param lat    自己位置纬度
     * @param lon    自己位置经度
     * @param raidus 周围的距离(单位：米)
     * @return
     */
    public static double[] getAround(double lat, double lon, double raidus) {

        Double latitude = lat;
        Double longitude = lon;
        // The product is evaluated in int as 40,065,709, which does not overflow, and dividing by
        // 360.0 gives about 111,293.6 metres per degree.
        Double degree = (24901 * 1609) / 360.0;
        double raidusMile = raidus;
        // Degrees per metre times the radius gives the latitude half-span; for 1000 metres that is
        // 1000 / 111,293.6, about 0.00899 degrees.
        Double dpmLat = 1 / degree;
        Double radiusLat = dpmLat * raidusMile;
        Double minLat = latitude - radiusLat;
        Double maxLat = latitude + radiusLat;
        // A degree of longitude shrinks by cos(latitude), so the longitude half-span grows away
        // from the equator: at latitude 60 the cosine is 0.5 and the span doubles, and near ±90 it
        // grows without bound.
        Double dpmLng = 1 / (degree * Math.cos(latitude * (PI / 180)));
        Double radiusLng = dpmLng * raidusMile;
        Double minLng = longitude - radiusLng;
        Double maxLng = longitude + radiusLng;
        // Callers must read the array in this order: minLat, minLng, maxLat, maxLng.
        return new double[]{minLat, minLng, maxLat, maxLng};
    }

    /**
     * 由经纬度计算距离
     */
    private static final double EARTH_RADIUS = 6378137;
    /**
     * RAD is built from Math.PI, while getAround uses the shorter PI constant.
     */
    private static final double RAD = Math.PI / 180.0;
    private static final double PI = 3.14159265;

    /**
     * Each point is given as longitude then latitude. The haversine form 2·asin(sqrt(sin²(Δlat/2)
     * + cos(lat1)·cos(lat2)·sin²(Δlng/2))) gives the central angle, and multiplying by
     * EARTH_RADIUS turns it into a distance in that constant's unit.
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = lat1 * RAD;
        double radLat2 = lat2 * RAD;
        double a = radLat1 - radLat2;
        double b = (lng1 - lng2) * RAD;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimal places: 1234.567891 becomes round(12345678.91) / 10000.0 =
        // 1234.5679.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }
}
