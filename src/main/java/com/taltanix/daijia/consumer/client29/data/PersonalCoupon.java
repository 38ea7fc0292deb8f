package com.taltanix.daijia.consumer.client29.data;

/**
 * 个人优惠券
 */

public class PersonalCoupon {

    public long id;
    /**
     * Status values: -2 not started, 0 usable, 1 used, -1 expired.
     */
    public int status;//-2 暂未开始 0可以使用 1已使用 -1已过期
    public CouponRule couponRule;
}
