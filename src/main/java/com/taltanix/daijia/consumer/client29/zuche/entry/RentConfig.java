package com.taltanix.daijia.consumer.client29.zuche.entry;

/**
 * Fee settings for rentals; the fields are rates and flags used by RentData.setBaseFee.
 */
public class RentConfig {

    public long gatherStartTime;//免停时间
    public long gatherEndTime;//免停时间
    public double basicPremium;//基础保险
    public double counterFee;//前台手续费
    public double matchDriver;//代驾服务费
    public double nightService;//夜间服务费
    public double offsiteReturnFee;//异地还车费
    public double difShopReturnFee;//同城不同店还车费
    /**
     * Multiplied by the delivery distance for both pickup and return.
     */
    public double dispatchCarFee;//调车费公里单价
    public double childSafetyCost;//儿童安全座椅费/天
    public int isDifferentShop;//是否允许不同店还车
    public int isRemote;//异地还车
    public long  serviceStartTime;
    public long  serviceEndTime;
}
