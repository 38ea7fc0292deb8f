/*
 * Static helpers for network and storage state, app-settings and APK-install intents, number
 * parsing and formatting, dates, and rental-day counts. Most methods stand alone; getWeekDay reads
 * a string array through the Application context, and getPassDay builds on getRentPassDay.
 */
package com.taltanix.daijia.consumer.client29.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.Application;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 系统相关及数字、日期格式化工具类
 */
public class SysUtil {

    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * 网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means there is no connection at all.
        return info != null && info.isConnected();
    }

    /**
     * 是否有外部存储
     */
    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 打开本应用的系统设置页
     */
    public static void toAppSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * 安装apk, 7.0以上通过FileProvider
     */
    public static void installApk(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the installer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must equal the package name plus ".fileProvider" as declared for the
            // FileProvider; the read grant lets the installer open the content Uri.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 保留两位以内小数, 去掉末尾的0
     */
    public static String d2s(double d) {
        // Example: 3.456 gives "3.46" and 2.50 gives "2.5".
        return d2s(d, "0.##");
    }

    /**
     * 按pattern格式化数字, 如"0.00"
     */
    public static String d2s(double d, String pattern) {
        return new DecimalFormat(pattern).format(d);
    }

    /**
     * 四舍五入保留scale位小数
     */
    public static double df(double d, int scale) {
        // Going through Double.toString rounds the printed decimal: 2.675 becomes 2.68, where the
        // exact binary value just below 2.675 would round to 2.67.
        return new BigDecimal(Double.toString(d)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 字符串转double, 空或格式不对时为0
     */
    public static double s2d(String s) {
        // Null or blank input returns 0 before any parsing.
        if (s == null || s.trim().length() == 0) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed, so " 1.5 " gives 1.5 while "abc" gives 0.
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 毫秒时间按pattern格式化
     */
    public static String dateFormat(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 星期几
     */
    public static String getWeekDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        String[] weekDays = Application.getContext().getResources().getStringArray(R.array.utils_week_days);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the array needs seven entries beginning with
        // Sunday.
        return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 租车天数: 不足一天按一天算, 最少一天
     */
    public static int getRentPassDay(long startTime, long endTime) {
        long pass = endTime - startTime;
        int day = (int) (pass / DAY);
        // Example: 25 hours gives 1 whole day plus a remainder, so 2; a zero or negative span ends
        // at 0 and is raised to 1.
        if (pass % DAY > 0) {
            day++;
        }
        return Math.max(day, 1);
    }

    /**
     * 租车天数文字, 如"3天"
     */
    public static String getPassDay(Context context, long startTime, long endTime) {
        // The resource string takes the day count as its format argument.
        return context.getString(R.string.utils_pass_day, getRentPassDay(startTime, endTime));
    }
}
