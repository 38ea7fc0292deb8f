/*
 * Computes the great-circle distance in kilometres between two latitude/longitude pairs given in
 * degrees.
 */
package com.taltanix.daijia.consumer.client29.utils;

/**
 * 两个经纬度之间的直线距离
 */
public class Distance {

    /**
     * 地球平均半径, 千米
     */
    private static final double EARTH_RADIUS = 6371.0;

    /**
     * @return 两点间的球面距离, 单位千米
     */
    public static double doubleVal(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine central angle in radians; multiplying by the radius gives the distance, so one
        // degree of latitude comes to about 111.19 km.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
