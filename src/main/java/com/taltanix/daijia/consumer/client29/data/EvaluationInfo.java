/*
 * Holds one rating left for an order: order number, title, text, star level, the member who wrote
 * it, the driver it concerns, and creation and update values.
 */
package com.taltanix.daijia.consumer.client29.data;

public class EvaluationInfo {
    public long id;
    public String orderNumber;        //订单编号
    public String title;              //评价标题
    public String content;            //评价内容
    public double starLevel;          //星级
    public String memberPhone;        //联系电话
    public String memberName;         //联系人
    public long memberId;
    public long updated;
    public long created;
    public long driverId;//司机ID
    public String driverName;//司机名称
    public long orderId;

}
