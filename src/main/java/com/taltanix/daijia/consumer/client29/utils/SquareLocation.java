/*
 * Holds a rectangle given by its top-left and bottom-right latitude and longitude, tied to a
 * driver id and job type.
 */
package com.taltanix.daijia.consumer.client29.utils;

/**
 * 司机方圆地理位置
 */
public class SquareLocation {
    //左上纬度
    public double leftTopLat;
    //左上经度
    public double leftTopLng;
    //右下纬度
    public double rightBottomLat;
    //右下经度
    public double rightBottomLng;

    public Long driverId;

    public String driverJobType;
}
