package com.taltanix.daijia.consumer.client29.zuche.entry;

/**
 * One display property row; seq gives its order and viewName its visible label.
 */
public class RentProperty {
    /**
     * id : 1
     * propertyName : gaikuan
     * seq : 10
     * viewName : 概况
     */

    public int id;
    public String propertyName;
    public int seq;
    public String viewName;
}
