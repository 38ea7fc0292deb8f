/*
 * Holds one car type's area id, prices, coupon values, employee ids and a number, gathered in
 * ZcCarTypes.
 */
package com.taltanix.daijia.consumer.client29.zcupbean;

public class ZcCarType {

    public long areaId;
    public long carTypeId;

    public double budgetPay;
    public double couponMoney;

    public String employIds;


    public double startPrice;
    public double mileagePrice;
    public double travelTimePrice;

    public int number;


    public long couponIds;

}
