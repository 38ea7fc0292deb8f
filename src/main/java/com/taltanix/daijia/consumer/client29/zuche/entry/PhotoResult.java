/*
 * Holds the url that RCModel's uploadFile returns.
 */
package com.taltanix.daijia.consumer.client29.zuche.entry;

public class PhotoResult {
    public String url;
}
