package com.taltanix.daijia.consumer.client29.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 预约时间选择框：日（今天/明天/后天）、时（"现在"或"N点"）、分（"00"~"50"，每10分钟）。
 * getDayStr/getHourStr/getMinStr give the labels as shown; with "现在" chosen the minute is "".
 * Today's hours start after the current hour, so every choice lies in the future.
 */
public class TimePickerDialog extends Dialog {

    /**
     * 分钟选项的间隔
     */
    private static final int MINUTE_INTERVAL = 10;

    private TimePickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private LoopView loopDay, loopHour, loopMin;
        private final List<String> listDay = new ArrayList<>();
        private final List<String> listHour = new ArrayList<>();
        private final List<String> listMin = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public String getDayStr() {
            return loopDay.getmSelectedStr();
        }

        public String getHourStr() {
            return loopHour.getmSelectedStr();
        }

        public String getMinStr() {
            return loopMin.getmSelectedStr();
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
        }

        /**
         * 今天：现在 + 当前小时之后的整点；其他日子：0~23点
         */
        private void setHours(boolean today) {
            String last = loopHour.getmSelectedStr();
            listHour.clear();
            int start = 0;
            if (today) {
                listHour.add(context.getString(R.string.now));
                start = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;
            }
            for (int i = start; i < 24; i++) {
                listHour.add(context.getString(R.string.widget_time_hour, i));
            }
            // 原来选的时刻还在就保持
            int position = listHour.indexOf(last);
            loopHour.setInitPosition(position < 0 ? 0 : position);
            loopHour.setDataList(listHour);
            setMinutes();
        }

        /**
         * "现在"没有分钟，其他：00~50
         */
        private void setMinutes() {
            String last = loopMin.getmSelectedStr();
            listMin.clear();
            if (!loopHour.getmSelectedStr().equals(context.getString(R.string.now))) {
                for (int i = 0; i < 60; i += MINUTE_INTERVAL) {
                    listMin.add(i < 10 ? "0" + i : String.valueOf(i));
                }
            }
            int position = listMin.indexOf(last);
            loopMin.setInitPosition(position < 0 ? 0 : position);
            loopMin.setDataList(listMin);
        }

        public TimePickerDialog create() {
            final TimePickerDialog dialog = new TimePickerDialog(context);
            int padding = dp(16);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            layout.setPadding(padding, padding, padding, padding);

            TextView titleView = new TextView(context);
            titleView.setTextSize(18);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(title);
            layout.addView(titleView);

            LinearLayout wheels = new LinearLayout(context);
            loopDay = new LoopView(context);
            loopHour = new LoopView(context);
            loopMin = new LoopView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            wheels.addView(loopDay, params);
            wheels.addView(loopHour, new LinearLayout.LayoutParams(params));
            wheels.addView(loopMin, new LinearLayout.LayoutParams(params));
            layout.addView(wheels);

            listDay.add(context.getString(R.string.widget_time_today));
            listDay.add(context.getString(R.string.widget_time_tomorrow));
            listDay.add(context.getString(R.string.widget_time_after_tomorrow));
            loopDay.setDataList(listDay);
            setHours(true);
            loopDay.setLoopListener(new LoopScrollListener() {
                @Override
                public void onItemSelect(int item) {
                    setHours(item == 0);
                }
            });
            loopHour.setLoopListener(new LoopScrollListener() {
                @Override
                public void onItemSelect(int item) {
                    setMinutes();
                }
            });

            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            Button negative = new Button(context);
            negative.setText(negativeText);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener == null) {
                        dialog.dismiss();
                        return;
                    }
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            buttons.addView(negative);
            Button positive = new Button(context);
            positive.setText(positiveText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            buttons.addView(positive);
            layout.addView(buttons);
            dialog.setContentView(layout);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.9),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
