/*
 * Holds one calendar cell, its shown text and its start-of-day time, as built by
 * CalendarUtils.getDaysOfMonth; both values are fixed at construction.
 */
package com.taltanix.daijia.consumer.client29.zuche.entry;

/**
 * 日历中的一天; 用于对齐星期的空白格name为""
 */
public class Day {
    /**
     * 显示的日期, 如"15"
     */
    private String name;
    /**
     * 这一天0点的毫秒时间
     */
    private long time;

    public Day(String name, long time) {
        this.name = name;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }
}
