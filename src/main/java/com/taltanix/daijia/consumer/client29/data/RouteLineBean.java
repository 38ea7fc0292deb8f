/*
 * Plain holder for a route's start and end addresses and its three prices.
 */
package com.taltanix.daijia.consumer.client29.data;

/**
 * 费源自有线路
 */

public class RouteLineBean {
    public String startAddr;
    public String endAddr;
    public double baochePrice;
    public double pinchePrice;
    public double jihuoPrice;

}
