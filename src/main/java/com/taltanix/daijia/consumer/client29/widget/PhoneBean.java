package com.taltanix.daijia.consumer.client29.widget;

import com.taltanix.daijia.consumer.client29.zuche.entry.PinnedCityBean;

/**
 * 分组列表的一行（品牌）：与城市列表的 PinnedCityBean 相同（名字、拼音 name_en、分组字母 headChar、
 * 行类型 type：0 内容，1 分组标题），另带品牌 id（city_id，字符串）。
 */
public class PhoneBean extends PinnedCityBean {

    /**
     * Stored as a string, as the setter receives it.
     */
    private String city_id;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }
}
