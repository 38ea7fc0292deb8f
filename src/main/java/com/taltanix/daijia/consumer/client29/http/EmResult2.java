/*
 * Response envelope like EmResult whose payload is a list of items.
 */
package com.taltanix.daijia.consumer.client29.http;

import java.util.List;

public class EmResult2<T>{
    public int code;
    public List<T> data;
    public String message;
    public String msg;
}
