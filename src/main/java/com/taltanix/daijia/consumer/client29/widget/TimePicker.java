package com.taltanix.daijia.consumer.client29.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.wheelview.WheelAdapter;
import com.taltanix.daijia.consumer.client29.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择：日期（今天起7天）、时、分三个滚轮，确定后把时间写进 TextView（yyyy-MM-dd HH:mm）
 * 并记在 pickedTime（毫秒）。
 */
public class TimePicker {

    /**
     * 可选的天数（从今天起）
     */
    private static final int DAYS = 7;

    /**
     * 最近一次选定的时间（毫秒）
     */
    public static long pickedTime;

    /**
     * 数字滚轮的数据：min~max，两位显示
     */
    private static WheelAdapter numericAdapter(final int min, final int max) {
        return new WheelAdapter() {
            @Override
            public String getItem(int index) {
                return String.format(Locale.US, "%02d", min + index);
            }

            @Override
            public int getItemsCount() {
                return max - min + 1;
            }

            @Override
            public int getMaximumLength() {
                return 2;
            }
        };
    }

    public static void showDateTimePicker(Activity activity, final TextView textView) {
        final Calendar now = Calendar.getInstance();
        final SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());

        final WheelView dayWheel = new WheelView(activity);
        dayWheel.setAdapter(new WheelAdapter() {
            @Override
            public String getItem(int index) {
                Calendar day = (Calendar) now.clone();
                day.add(Calendar.DAY_OF_MONTH, index);
                return dayFormat.format(day.getTime());
            }

            @Override
            public int getItemsCount() {
                return DAYS;
            }

            @Override
            public int getMaximumLength() {
                return 5;
            }
        });
        final WheelView hourWheel = new WheelView(activity);
        hourWheel.setAdapter(numericAdapter(0, 23));
        hourWheel.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        final WheelView minuteWheel = new WheelView(activity);
        minuteWheel.setAdapter(numericAdapter(0, 59));
        minuteWheel.setCurrentItem(now.get(Calendar.MINUTE));

        LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        layout.addView(dayWheel, params);
        layout.addView(hourWheel, new LinearLayout.LayoutParams(params));
        layout.addView(minuteWheel, new LinearLayout.LayoutParams(params));

        new AlertDialog.Builder(activity)
                .setTitle(R.string.widget_time_title)
                .setView(layout)
                .setNegativeButton(R.string.widget_cancel, null)
                .setPositiveButton(R.string.widget_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = (Calendar) now.clone();
                        picked.add(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem());
                        picked.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
                        picked.set(Calendar.MINUTE, minuteWheel.getCurrentItem());
                        picked.set(Calendar.SECOND, 0);
                        picked.set(Calendar.MILLISECOND, 0);
                        pickedTime = picked.getTimeInMillis();
                        textView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(picked.getTime()));
                    }
                })
                .show();
    }
}
