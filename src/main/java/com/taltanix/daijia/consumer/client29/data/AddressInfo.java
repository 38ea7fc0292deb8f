/*
 * Plain holder for a place: id, short and detailed address text, and latitude and longitude.
 */
package com.taltanix.daijia.consumer.client29.data;

public class AddressInfo {

    public long id;
    public String address; //地点(粗略地址)
    public String addressDetail; //地点详细地址
    public double latitude;  //纬度
    public double longitude; //经度

}
