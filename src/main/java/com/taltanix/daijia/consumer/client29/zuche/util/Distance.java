package com.taltanix.daijia.consumer.client29.zuche.util;

/**
 * 与utils.Distance相同: doubleVal(lat1, lng1, lat2, lng2)返回千米
 */
public class Distance extends com.taltanix.daijia.consumer.client29.utils.Distance {
}
