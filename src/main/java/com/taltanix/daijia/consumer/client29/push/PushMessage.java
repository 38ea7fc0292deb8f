/*
 * Plain holder for one push message, whose payload is kept as an unparsed Gson JSON tree.
 */
package com.taltanix.daijia.consumer.client29.push;

import com.google.gson.JsonElement;

/**
 * 推送消息
 */
public class PushMessage {
    public String title; //标题
    public String description; //内容
    public String type;
    public JsonElement data;//数据对象
}
