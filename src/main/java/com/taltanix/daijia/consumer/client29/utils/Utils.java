/*
 * Static helpers for dialing, unit conversion, package version lookup, round avatar bitmaps, emoji
 * detection, GPS and foreground checks, and JSON array parsing, added to the inherited helpers.
 * Each method stands alone; getCurrentActivityName relies on AppManager tracking the current
 * activity.
 */
package com.taltanix.daijia.consumer.client29.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.Uri;
import android.util.TypedValue;

import com.taltanix.daijia.consumer.client29.adapter.AppManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通用工具类; isInstallByread、bd_decrypt沿用zuche.util.Utils
 */
public class Utils extends com.taltanix.daijia.consumer.client29.zuche.util.Utils {

    /**
     * 拨打电话(打开拨号界面)
     */
    public static void call(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed; NEW_TASK allows a non-Activity context.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * dp转px
     */
    public static int dp2px(int dp, Context context) {
        // Example: at density 2.0, 10 dp gives 20 px; the cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 版本名称
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unknown package yields "" here and 0 in getAppVersionCode.
            return "";
        }
    }

    /**
     * 版本号
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 取图片中间的正方形, 缩放后裁成半径为radius的圆形
     */
    public static Bitmap getCroppedRoundBitmap(Bitmap bmp, int radius) {
        int diameter = radius * 2;
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int side = Math.min(width, height);
        // Example: 300x200 with radius 50 crops the 200x200 square starting at x=50, scales it to
        // 100x100 and masks it into a circle.
        Bitmap square = Bitmap.createBitmap(bmp, (width - side) / 2, (height - side) / 2, side, side);
        // Scaling is skipped when the square already has the target size.
        Bitmap scaled = square.getWidth() != diameter
                ? Bitmap.createScaledBitmap(square, diameter, diameter, true) : square;

        Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        Rect rect = new Rect(0, 0, diameter, diameter);
        // Clearing to transparent first keeps the pixels outside the circle transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(radius, radius, radius, paint);
        // SRC_IN keeps bitmap pixels only where the circle was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rect serves as source and destination because scaled is exactly diameter by
        // diameter.
        canvas.drawBitmap(scaled, rect, rect, paint);
        return output;
    }

    /**
     * 当前显示的Activity的完整类名, 没有时为""
     */
    public static String getCurrentActivityName(Context context) {
        Activity activity = AppManager.getAppManager().currentActivity();
        return activity == null ? "" : activity.getClass().getName();
    }

    /**
     * 是否含有表情符号
     */
    public static boolean isEmoji(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); ) {
            // codePointAt reads a surrogate pair as one code point, so emoji above 0xFFFF are
            // checked whole, and i then skips both chars.
            int cp = str.codePointAt(i);
            // The zero-width joiner 0x200D and the keycap mark 0x20E3 count too, so joined or
            // keycap sequences are caught even when their other parts fall outside these ranges.
            if (cp >= 0x1F000 && cp <= 0x1FAFF          // 表情、符号、交通、旗帜等
                    || cp >= 0x2600 && cp <= 0x27BF     // 杂项符号、装饰符号
                    || cp >= 0x2B00 && cp <= 0x2BFF
                    || cp >= 0xFE00 && cp <= 0xFE0F     // 变体选择符
                    || cp == 0x200D || cp == 0x20E3) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /**
     * GPS是否打开
     */
    public static boolean isGPSEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as GPS off.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 应用是否在后台(没有在前台显示的界面)
     */
    public static boolean isRunningInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process whose name equals the package name is checked; if none matches, or
            // the list is null, the app counts as in the background.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * json数组转List, json为空时返回null
     */
    public static <T> List<T> parseToList(String json, Class<T[]> clazz) {
        T[] array = new Gson().fromJson(json, clazz);
        if (array == null) {
            return null;
        }
        // Copying into an ArrayList makes the result resizable, unlike the fixed-size
        // Arrays.asList view.
        return new ArrayList<T>(Arrays.asList(array));
    }

    /**
     * 去掉小数部分
     */
    public static long toLong(double d) {
        // The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
        return (long) d;
    }
}
