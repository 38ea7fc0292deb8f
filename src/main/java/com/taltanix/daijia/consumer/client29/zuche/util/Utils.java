/*
 * Static helpers for the rental screens. They convert a coordinate before it is handed to the Amap
 * app, show Snackbar prompts for denied permissions and for permission rationale, generate view
 * ids, total the enabled extra fees, and split comma-joined photo paths. The fee total reads the
 * day count and cap from the shared RentData singleton, so that state must be filled in before it
 * is called. The id counter is the only state these helpers keep.
 */
package com.taltanix.daijia.consumer.client29.zuche.util;

import android.app.Activity;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentData;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentFee;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Utils {

    /**
     * Counter for the pre-17 branch of generateViewId; it starts at 1, so the first id handed out
     * is 1, never 0.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Reports whether a directory named after the package exists under /data/data; the navigation
     * dialog uses it to decide which buttons to show. Only the path's existence is tested.
     */
    public static boolean isInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * 百度转国测
     *
     * @param bd_lat 百度纬度
     * @param bd_lon 百度经度
     * @return {纬度, 经度}
     */
    public static double[] bd_decrypt(double bd_lat, double bd_lon) {
        // x carries longitude and y latitude. Each is shifted by a fixed offset, converted to
        // polar form with small sine and cosine corrections on radius and angle, then converted
        // back; the result comes back in {lat, lon} order.
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = (double) Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = (double) Math.atan2(y, x) - 0.000003 * (double) Math.cos(x * x_pi);
        double gg_lon = z * (double) Math.cos(theta);
        double gg_lat = z * (double) Math.sin(theta);
        double[] latlon = {gg_lat, gg_lon};
        return latlon;
    }

    /**
     * Declared after its use, but as a static field it is set when the class loads, before
     * bd_decrypt can run.
     */
    private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

    /**
     * Indefinite Snackbar whose confirm action opens this app's settings page through SysUtil; it
     * does nothing when the view or activity is null.
     */
    public static void handleDenied(final Activity activity, View v, int tipRes) {
        if (v != null && activity != null) {
            Snackbar.make(v, tipRes, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ensure, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SysUtil.toAppSetting(activity);
                }
            }).show();
        }
    }

    /**
     * Same indefinite Snackbar, but its confirm action requests perms again; the answer arrives in
     * the activity's onRequestPermissionsResult under requestCode.
     */
    public static void handleRationale(final Activity activity, View v, int tipRes,
                                       final String[] perms, final int requestCode) {
        if (v != null && activity != null) {
            Snackbar.make(v, tipRes, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ensure, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(activity, perms, requestCode);
                }
            }).show();
        }
    }

    /**
     * Generate a value suitable for use in {@link View#setId(int)}. This value will not collide with ID
     * values generated at build time by aapt for R.id.
     *
     * @return a generated ID value.
     */
    public static int generateViewId() {
        if (Build.VERSION.SDK_INT >= 17) {
            return View.generateViewId();
        } else {
            // Compare-and-set loop: if another thread moved the counter between get and
            // compareAndSet, it retries with the new value. The old value is returned, so a
            // counter at 0x00FFFFFF yields that id and stores 1.
            for (; ; ) {
                final int result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        }
    }

    /**
     * 返回已开启的附加费用合计，列表为空时返回0
     *
     * @return 费用合计
     */
    public static double getOptionsFee(List<RentFee> fees) {
        double money = 0;
        if (fees != null && !fees.isEmpty()) {
            // Read once, so every per-day fee in the loop uses the same day count.
            int passDay = RentData.getInstance().getPassDay();
            for (RentFee fee : fees) {
                if (fee.isOpen) {
                    // Tags 1 and 5 add itemMoney once, 2 and 3 multiply it by the day count, and 4
                    // is per day but capped; any other tag adds nothing.
                    switch (fee.tag) {
                        case 1:
                            money += fee.itemMoney;
                            break;
                        case 2:
                            money += fee.itemMoney * passDay;
                            break;
                        case 3:
                            money += fee.itemMoney * passDay;
                            break;
                        case 4:
                            // Example: itemMoney 30 over 5 days gives 150; with capFee 100 only
                            // 100 is added, and with capFee 200 the full 150 is added.
                            double calculate = fee.itemMoney * passDay;
                            double capFee = RentData.getInstance().getCapFee();
                            if (calculate < capFee) {
                                money += calculate;
                            } else {//达到了封顶
                                money += capFee;
                            }
                            break;
                        case 5:
                            money += fee.itemMoney;
                            break;
                    }
                }
            }

        }

        return money;
    }


    /**
     * Returns the first comma-separated path, or null when photos is null or empty.
     */
    public static String getRentFirstPhoto(String photos) {
        String firstPath = null;
        if (!TextUtils.isEmpty(photos)) {
            String[] split = getPhotoPath(photos);
            if (null != split) firstPath = split[0];
        }
        return firstPath;
    }

    /**
     * Returns null for null or empty input; otherwise String.split, which drops trailing empty
     * entries, so "a,b," gives two paths.
     */
    public static String[] getPhotoPath(String photos) {
        if (TextUtils.isEmpty(photos)) return null;
        else return photos.split(",");
    }

}
