package com.taltanix.daijia.consumer.client29.data;

/**
 * Coupon rule with a validity window from start to end and a lapsed flag.
 */
public class CouponRule {
    public long couponTypeId;//`couponTypeID`
    public String couponTypeName;//`couponTypeName`
    public String couponType;//`couponType`
    public double discount;//`discount`
    public double money;//`money`
    public int type;          //  0:优惠券   1:折扣券
    public boolean lapsed;   //  是否过期
    public long start;      //开始时间    创建时间
    public long end;        //结束时间    到期时间
}
