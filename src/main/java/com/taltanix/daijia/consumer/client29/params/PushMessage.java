package com.taltanix.daijia.consumer.client29.params;

/**
 * 推送消息, 与 push.PushMessage 同一结构(title, description, type, data)
 */
public class PushMessage extends com.taltanix.daijia.consumer.client29.push.PushMessage {
}
