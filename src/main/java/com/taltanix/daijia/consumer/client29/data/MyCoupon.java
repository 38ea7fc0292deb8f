/*
 * Serializable holder for one of the user's vouchers: its amounts, its start and end times, and a
 * selected flag.
 */
package com.taltanix.daijia.consumer.client29.data;

import java.io.Serializable;

/**
 * 我的代金券
 */
public class MyCoupon implements Serializable {
    public long couponId;
    public int couponType;
    public String couponTitle;
    public double couponMoney;
    public double couponDiscount;
    public long startTime;
    public long endTime;
    public boolean selected;

    private static final long serialVersionUID = 2002380327851699067L;


}
