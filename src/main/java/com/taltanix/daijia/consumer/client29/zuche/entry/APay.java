/*
 * Holds the url returned by PayModel's alipay call.
 */
package com.taltanix.daijia.consumer.client29.zuche.entry;

public class APay {
    public String url;
}
