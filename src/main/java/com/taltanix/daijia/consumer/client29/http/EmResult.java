/*
 * Response envelope holding a status code, one payload and two message fields.
 */
package com.taltanix.daijia.consumer.client29.http;

public class EmResult<T>{
    public int code;
    public T data;
    public String message;
    public String msg;
}
