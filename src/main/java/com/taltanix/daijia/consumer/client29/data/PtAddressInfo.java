/*
 * Plain holder for an errand start or end point: its coordinates and its display texts.
 */
package com.taltanix.daijia.consumer.client29.data;

/**
 * 起点或者终点信息
 */

public class PtAddressInfo {

    public double lat;
    public double lng;
    public String business;//商圈名称
    public String ptDetail; //详细地址/企业名
    public String detail; //签名/电话/备注
}
