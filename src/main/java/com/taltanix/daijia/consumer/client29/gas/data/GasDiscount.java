/*
 * Groups a discount value and a balance with a list of MyCoupon entries.
 */
package com.taltanix.daijia.consumer.client29.gas.data;

import com.taltanix.daijia.consumer.client29.data.MyCoupon;

import java.util.List;

public class GasDiscount {
    public double discount;
    public double balance;
    public List<MyCoupon> coupons;
}
