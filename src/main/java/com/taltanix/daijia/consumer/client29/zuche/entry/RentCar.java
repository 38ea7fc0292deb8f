/*
 * Describes one rentable car as paged by CarModel. It holds the names and ids of brand, type,
 * transmission and displacement, the car's shop and that shop's position, prices and deposits, and
 * holiday price windows. RentData prices a booking from rent, discount, cap, illegalDeposit,
 * distance, shop position and holiday.
 */
package com.taltanix.daijia.consumer.client29.zuche.entry;

import java.util.List;

public class RentCar {
    public long id;//车ID
    public long shopId;//所属门店ID
    public double shopLat;
    public double shopLng;
    public long brandId;//品牌ID
    public long typeId;//类型ID
    public long transmissionId;//变速器ID
    public long displacementId;//排量ID
    public String brandName;//品牌名
    public String type;//车类型名
    public String name;//车型名
    public String transmission;//变速器名
    public String displacement;//排量名
    public int seat;//车座位数


    public double rent;//租金
    public double deductible;//免赔（指当天）
    public double pregrant;//预缴  预授权金额
    public String photos;//图片地址
    public double discount;//折扣（百分比）
    public String shopName;//所属门店
    public int isGrounding;//是否上架
    public boolean isOpen;//是否营业
    /**
     * Upper limit that RentData puts on the per-day no-deductible fee.
     */
    public double cap;
    public double distance;
    public double refuelingFee;
    public double illegalDeposit;
    public double proportion;//车补
    public double gpsfree;//车辆gps费用
    public List<Holiday> holiday;


    public static class Money {
        public long time;
        public double money;
    }

    public static class Holiday {
        public long vehicleId;
        /**
         * In seconds; RentData multiplies it by 1000 before formatting it as a date.
         */
        public long beginTime;
        public long endTime;
        public double money;
        public String name;

    }

}
