/*
 * Plain data holder for a rectangular map area given by two corner coordinates, plus a driver id
 * and job type.
 */
package com.taltanix.daijia.consumer.client29.zuche.util;

/**
 * 区域位置
 */

public class SquareLocation {

    public double rightBottomLat;// 右下角纬度
    public double rightBottomLng; //右下角经度
    public double leftTopLat;// 左上角纬度
    public double leftTopLng;// 左上角经度
    public Long driverId;// 司机id
    public String driverJobType;
}
