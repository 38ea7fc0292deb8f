package com.taltanix.daijia.consumer.client29.params;

import com.google.gson.JsonElement;

/**
 * 服务器返回的统一结构(Retrofit 1 的 ApiService 用): code 为 0 表示成功, data 为数据对象, 失败时 message 为原因
 */
public class ApiResult {
    public int code;
    public String message;
    /**
     * Left as raw JSON so each caller parses its own type.
     */
    public JsonElement data;
}
