/*
 * Gson target holding the events of an activity query in content.
 */
package com.taltanix.daijia.consumer.client29.params;

import com.taltanix.daijia.consumer.client29.data.Event;

import java.util.List;

/**
 * 活动查询结果(queryActivityByService 的 data)
 */
public class EventResult {
    public List<Event> content;
}
