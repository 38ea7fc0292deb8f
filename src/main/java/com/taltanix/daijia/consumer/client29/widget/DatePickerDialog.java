/*
 * Bottom-sheet picker with five LoopView wheels for year, month, day, hour and minute in
 * ten-minute steps, offering only times after a start moment. Each constructor builds views and
 * listeners first, then setTime fixes the start and fills the wheels through initDate. Wheel
 * listeners cascade. While every earlier wheel sits on its first item, which is the start value, a
 * later wheel is cut to begin at the start value; otherwise it shows its full range. Confirm
 * passes the chosen time in milliseconds to the listener, and both buttons close the sheet.
 */
package com.taltanix.daijia.consumer.client29.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.taltanix.daijia.consumer.client29.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatePickerDialog implements View.OnClickListener {

    /**
     * 当前年月日时分
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * 分钟选项的间隔
     */
    private static final int MINUTE_INTERVAL = 10;
    /**
     * 预留的时间
     */
    private static final int PRE_LIMIT_TIME = 0;
    /**
     * Text items for each wheel; the set* methods clear and refill these lists and hand them to
     * their wheel again, while mYear to mMinute keep the start values stored by initDate.
     */
    private List<String> listY = new ArrayList<>();
    private List<String> listMonth = new ArrayList<>();
    private List<String> listD = new ArrayList<>();
    private List<String> listH = new ArrayList<>();
    private List<String> listM = new ArrayList<>();
    private Context mContext;
    private View contentView;
    private LoopView loopYear, loopMonth, loopDay, loopHour, loopMinute;
    private onClickPopWinListener listener;
    private BottomSheetDialog bottomDialog;

    public DatePickerDialog(Context context) {
        super();
        mContext = context;
        initView();
        setTime(PRE_LIMIT_TIME);
    }

    public DatePickerDialog(Context context, long startTime) {
        super();
        mContext = context;
        initView();
        // initView has to run first because initDate fills the wheels it creates; a startTime of
        // zero or less means now, and the default constructor passes 0.
        setTime(startTime);
    }

    @SuppressLint("InflateParams") private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.date_picker_layout, null);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        loopYear = (LoopView) contentView.findViewById(R.id.loop_year);
        loopMonth = (LoopView) contentView.findViewById(R.id.loop_month);
        loopDay = (LoopView) contentView.findViewById(R.id.loop_day);
        loopHour = (LoopView) contentView.findViewById(R.id.loop_hour);
        loopMinute = (LoopView) contentView.findViewById(R.id.loop_minute);
        loopYear.setLoopListener(new LoopScrollListener() {
            @Override public void onItemSelect(int item) {
                // Year item 0 is the start year, so only there is the month list cut back to
                // mMonth, with setMonth cascading further when the month lands on its first item.
                // Any later year opens every wheel fully, months first so setDay(false) reads the
                // refreshed month when sizing the days.
                if (item != 0) {
                    setMonth(false);
                    setDay(false);
                    setHour(false);
                    setMinute(false);
                } else {
                    setMonth(true);
                }
            }
        });

        loopMonth.setLoopListener(new LoopScrollListener() {
            @Override public void onItemSelect(int item) {
                if (item == 0 && loopYear.getSelectedItem() == 0) {
                    setDay(true);
                } else {
                    setDay(false);
                    setHour(false);
                    setMinute(false);
                }
            }
        });

        loopDay.setLoopListener(new LoopScrollListener() {
            @Override public void onItemSelect(int item) {
                // Day item 0 is the start day only while year and month are on item 0 too; the
                // hour and month listeners apply the same rule at their own level.
                if (item == 0 && loopYear.getSelectedItem() == 0 && loopMonth.getSelectedItem() == 0) {
                    setHour(true);
                } else {
                    setHour(false);
                    setMinute(false);
                }
            }
        });

        loopHour.setLoopListener(new LoopScrollListener() {
            @Override public void onItemSelect(int item) {
                if (item == 0 && loopYear.getSelectedItem() == 0 && loopMonth.getSelectedItem() == 0 && loopDay.getSelectedItem() == 0) {
                    setMinute(true);
                } else {
                    setMinute(false);
                }
            }
        });
        bottomDialog = new BottomSheetDialog(mContext);
        bottomDialog.setContentView(contentView);
        // Outside touches do not close the sheet, leaving that to the two buttons.
        bottomDialog.setCanceledOnTouchOutside(false);
    }

    private void setTime(long time) {

        Calendar calendar = Calendar.getInstance();
        if (time <= 0) time = System.currentTimeMillis();
        // 当前时间往后推 PRE_LIMIT_TIME 小时
        time = time + 1000 * 60 * 60 * PRE_LIMIT_TIME;
        calendar.setTimeInMillis(time);
        // 当前小时内已无可选的分钟时，时间调整到下一小时
        int minute = calendar.get(Calendar.MINUTE);
        // Checks whether a ten-minute slot after the current one remains in this hour. At minute
        // 52, 52/10+1 = 6 >= 6, so 8 minutes are added and the start moves to the top of the next
        // hour; at minute 47, 5 < 6 and the start stays.
        if (minute / MINUTE_INTERVAL + 1 >= 60 / MINUTE_INTERVAL) {
            time = time + 1000 * 60 * (60 - minute);
            calendar.setTimeInMillis(time);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        initDate(year, month, day, hours, minute);

    }

    /**
     * 获取每个月的天数
     */
    private int getMaxDayOfMonth(int year, int monthOfYear) {
        Log.e("TAG", year + "年" + monthOfYear + "月");
        Calendar aCalendar = Calendar.getInstance();
        // Converts back to a 0-based month and uses day 1 so the date is valid in any month;
        // February of a leap year yields 29.
        aCalendar.set(year, monthOfYear - 1, 1);
        return aCalendar.getActualMaximum(Calendar.DATE);
    }

    private void initDate(int year, int month, int day, int hours, int minute) {
        mYear = year;
        mMonth = month;
        mDay = day;
        mHour = hours;
        mMinute = minute;
        // Ten consecutive years from the start year, so a year wheel index is an offset from
        // mYear, which getTime relies on.
        for (int i = 0; i < 10; i++) {
            listY.add(year + i + "年");
        }
        for (int i = month; i <= 12; i++) {
            listMonth.add(i + "月");
        }
        int max = getMaxDayOfMonth(year, month);
        for (int i = day; i <= max; i++) {
            listD.add(i + "日");
        }
        for (int i = hours; i < 24; i++) {
            listH.add(i + "时");
        }
        // Slots begin after the start minute's own slot: minute 23 gives 30, 40 and 50, and minute
        // 0 gives 10 to 50. After setTime's adjustment at least one slot remains.
        for (int i = minute / MINUTE_INTERVAL + 1; i < 60 / MINUTE_INTERVAL; i++) {
            listM.add(i * MINUTE_INTERVAL + "分");
        }
        loopYear.setDataList(listY);
        loopMonth.setDataList(listMonth);
        loopDay.setDataList(listD);
        loopHour.setDataList(listH);
        loopMinute.setDataList(listM);
    }

    /**
     * With reset the minutes become the slots after mMinute with the first selected; otherwise the
     * full 0 to 50 list is restored only if it was cut, so a full list keeps its selection.
     */
    private void setMinute(boolean reset) {
        if (reset) {
            listM.clear();
            for (int i = mMinute / MINUTE_INTERVAL + 1; i < 60 / MINUTE_INTERVAL; i++) {
                listM.add(i * MINUTE_INTERVAL + "分");
            }
            loopMinute.setInitPosition(0);
            loopMinute.setDataList(listM);
        } else if (listM.size() < 60 / MINUTE_INTERVAL) {
            listM.clear();
            for (int i = 0; i < 60 / MINUTE_INTERVAL; i++) {
                listM.add(i * MINUTE_INTERVAL + "分");
            }
            loopMinute.setInitPosition(0);
            loopMinute.setDataList(listM);
        }
    }

    /**
     * Reads the shown hour from the wheel text before rebuilding. With reset the list runs from
     * mHour to 23 and a later hour stays selected: mHour 14 and a shown 18 give position 4.
     * Position 0 selects the start hour and cuts the minutes too. Without reset a cut list is
     * refilled 0 to 23, where index equals hour, so position lastHour keeps the choice.
     */
    private void setHour(boolean reset) {
        String mStr = loopHour.getmSelectedStr();
        int lastHour = Integer.parseInt(mStr.substring(0, mStr.length() - 1));
        int position;
        if (reset) {
            listH.clear();
            for (int i = mHour; i < 24; i++) {
                listH.add(i + "时");
            }
            if (lastHour <= mHour) position = 0;
            else position = lastHour - mHour;
            loopHour.setInitPosition(position);
            loopHour.setDataList(listH);
            if (position == 0) setMinute(true);
        } else if (listH.size() < 24) {
            listH.clear();
            for (int i = 0; i < 24; i++) {
                listH.add(i + "时");
            }
            loopHour.setInitPosition(lastHour);
            loopHour.setDataList(listH);
        }
    }

    private void setDay(boolean reset) {
        int index = loopDay.getSelectedItem(), position;
        String mStr = listD.get(index);
        int lastDay = Integer.parseInt(mStr.substring(0, mStr.length() - 1));
        listD.clear();
        if (reset) {
            int max = getMaxDayOfMonth(mYear, mMonth);
            for (int i = mDay; i <= max; i++) {
                listD.add(i + "日");
            }
            // A previous day outside the start month, such as 31 when that month has 30 days,
            // falls back to the start day, which then also resets the hours.
            if (lastDay <= mDay) position = 0;
            else if (lastDay > max) position = 0;
            else position = lastDay - mDay;
            if (position == 0) setHour(true);
        } else {
            // The chosen year and the month wheel's current text set the full day count.
            int year = mYear + loopYear.getSelectedItem();
            mStr = loopMonth.getmSelectedStr();
            int month = Integer.parseInt(mStr.substring(0, mStr.length() - 1));
            int max = getMaxDayOfMonth(year, month);
            for (int i = 1; i <= max; i++) {
                listD.add(i + "日");
            }
            // A day beyond the new month's length drops to 1; otherwise the same day stays, e.g.
            // day 15 at position 14.
            if (lastDay > max) position = 0;
            else position = lastDay - 1;
        }
        Log.e("TAG", "position -->" + position);
        loopDay.setInitPosition(position);
        loopDay.setDataList(listD);
    }

    /**
     * Works like setHour one level up. With reset the months run from mMonth to 12 and a later
     * month stays selected: mMonth 9 and a shown 11 give position 2. Position 0 cascades to
     * setDay(true). Without reset a cut list is refilled 1 to 12 at position lastMonth - 1.
     */
    private void setMonth(boolean reset) {
        int index = loopMonth.getSelectedItem();
        String mStr = listMonth.get(index);
        int lastMonth = Integer.parseInt(mStr.substring(0, mStr.length() - 1));
        int position;
        if (reset) {
            listMonth.clear();
            for (int i = mMonth; i <= 12; i++) {
                listMonth.add(i + "月");
            }
            if (lastMonth <= mMonth) position = 0;
            else position = lastMonth - mMonth;
            loopMonth.setInitPosition(position);
            loopMonth.setDataList(listMonth);
            if (position == 0) setDay(true);
        } else if (listMonth.size() < 12) {
            listMonth.clear();
            for (int i = 1; i <= 12; i++) {
                listMonth.add(i + "月");
            }
            loopMonth.setInitPosition(lastMonth - 1);
            loopMonth.setDataList(listMonth);
        }
    }

    private long getTime() {
        int year = mYear + loopYear.getSelectedItem();
        int month = getValue(loopMonth.getmSelectedStr());
        int day = getValue(loopDay.getmSelectedStr());
        int hour = getValue(loopHour.getmSelectedStr());
        int minute = getValue(loopMinute.getmSelectedStr());
        Log.e("TAG", year + "-" + month + "-" + day + "-" + hour + "-" + minute);

        Calendar calendar = Calendar.getInstance();
        // set leaves seconds and milliseconds as they were when getInstance was called.
        calendar.set(year, month - 1, day, hour, minute);

        long time = calendar.getTimeInMillis();

        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date date = new Date(time);
        Log.e("TAG", mFormat.format(date));
        return calendar.getTimeInMillis();
    }

    private int getValue(String data) {
        // Empty or null text gives 0; otherwise the last character is dropped, so the minute item
        // for 30 parses to 30.
        return TextUtils.isEmpty(data) ? 0 : Integer.parseInt(data.substring(0, data.length() - 1));
    }

    @Override public void onClick(View v) {
        // Only confirm reports a time; cancel and any other id go straight to dismiss.
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (listener != null) {
                    listener.onClickPopWin(getTime());
                }
                break;
            default:
                break;
        }
        dismiss();
    }

    private void dismiss() {
        bottomDialog.dismiss();
    }

    public void show() {
        // contentView's parent is the sheet container added by setContentView in initView;
        // collapsed and not hideable, the sheet cannot be swiped to hidden.
        View parent = (View) contentView.getParent();
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(parent);
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        behavior.setHideable(false);
        bottomDialog.show();
    }

    public void setOnClickPopWinListener(onClickPopWinListener listener) {
        this.listener = listener;
    }

    public interface onClickPopWinListener {
        void onClickPopWin(long time);
    }
}
