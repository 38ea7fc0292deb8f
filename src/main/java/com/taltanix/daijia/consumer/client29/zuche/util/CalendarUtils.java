/*
 * Supplies the numbers and cells for a date picker paged by month. It works out how many extra
 * month pages a span of days needs, how many days fall in the current and the following months,
 * and the cells of one month. throughMonth works only from the given calendar; the other methods
 * read today from Calendar.getInstance.
 */
package com.taltanix.daijia.consumer.client29.zuche.util;

import com.taltanix.daijia.consumer.client29.zuche.entry.Day;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 租车日历: 从今天起可选的天数按月分页
 */
public class CalendarUtils {

    /**
     * 从calendar那天起的days天(含当天)跨过了几个月末, 即除本月外还要几页
     */
    public static int throughMonth(Calendar calendar, int days) {
        Calendar end = (Calendar) calendar.clone();
        // A days value of 0 or 1 keeps the end on the start day and gives 0; from Dec 31 with 2
        // days the end is Jan 1, giving 1*12 + 0 - 11 = 1.
        end.add(Calendar.DAY_OF_MONTH, Math.max(days - 1, 0));
        return (end.get(Calendar.YEAR) - calendar.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - calendar.get(Calendar.MONTH);
    }

    /**
     * 本月剩余天数, 含今天
     */
    public static int currentMonthRemainDays() {
        Calendar calendar = Calendar.getInstance();
        // On the 28th of a 30-day month this gives 30 - 28 + 1 = 3.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH) + 1;
    }

    /**
     * 本月之后months个月的天数之和, months为0时是0
     */
    public static int getFlowMonthDays(int months) {
        int total = 0;
        Calendar calendar = Calendar.getInstance();
        // Starting from the 1st, each add moves into the next month; in January of a non-leap
        // year, months = 2 gives 28 + 31 = 59.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < months; i++) {
            calendar.add(Calendar.MONTH, 1);
            total += calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        return total;
    }

    /**
     * calendar所在月的日历格子: 开头补空白格对齐星期, 本月从今天开始、以后的月从1号开始, 最多days天
     */
    public static List<Day> getDaysOfMonth(Calendar calendar, int days) {
        List<Day> list = new ArrayList<>();
        Calendar today = Calendar.getInstance();
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int startDay = 1;
        if (c.get(Calendar.YEAR) == today.get(Calendar.YEAR) && c.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
            startDay = today.get(Calendar.DAY_OF_MONTH);
        }
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // In today's month the days are counted from today: on the 20th of a 30-day month with
        // days = 5, endDay is 24. In later months endDay is min(month length, days).
        int endDay = Math.min(maxDay, startDay + days - 1);

        c.set(Calendar.DAY_OF_MONTH, 1);
        // 1号前按星期补空白格(周日为第一列)
        int blank = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < blank; i++) {
            list.add(new Day("", 0));
        }
        for (int d = 1; d <= endDay; d++) {
            c.set(Calendar.DAY_OF_MONTH, d);
            // Days before today stay as blank cells so the grid keeps its columns; in the example
            // above, days 1 to 19 are blank and days 20 to 24 carry times.
            if (d < startDay) {
                list.add(new Day("", 0));
            } else {
                list.add(new Day(String.valueOf(d), c.getTimeInMillis()));
            }
        }
        return list;
    }
}
