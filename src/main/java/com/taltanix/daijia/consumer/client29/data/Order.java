package com.taltanix.daijia.consumer.client29.data;

import java.io.Serializable;

/**
 * 乘客端订单实体
 */
public class Order implements Serializable {

    /**
     * Passed through Java serialization. Changing serialVersionUID breaks reading instances
     * written earlier.
     */
    public long orderId;//订单ID
    public String orderNumber;//订单号
    public String orderTargetAddress;//乘客目的地址
    public long orderBookTime;//乘客约车时间
    public String orderBookAddress;//乘客提前预约地址
    public double orderTotalCost;//订单总费用

    /**
     * This is a boxed Long, unlike the other IDs, so it can be null when no driver is assigned.
     * Unboxing it without a check throws.
     */
    public Long orderDriverId;//司机ID
    public String orderDriverPhone;//司机电话号码
    public String orderDriverName;//司机姓名
    public String orderDriverHead;//司机头像
    public double orderDriverStar;//司机星级
    public long orderDriverAccept;//司机抢单时间
    public long orderDriverArrived;//司机到达时间
    public int orderDriverTimes;//司机订单量 单
    public int orderDriverJialing;//司机加领公里
    public double orderDriverLat;//司机纬度
    public double orderDriverLng;//司机经度

    public boolean orderIsRate;//是否评论

    private static final long serialVersionUID = 3931598145368598143L;
}
