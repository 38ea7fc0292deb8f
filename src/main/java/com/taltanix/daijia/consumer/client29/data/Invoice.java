/*
 * Holds one invoice request: the member, amount, billing description, memo, and update and
 * creation values, plus a status and a type.
 */
package com.taltanix.daijia.consumer.client29.data;

public class Invoice {
    public long memberId;//会员ID
    public String memberName;//会员名称
    public String memberPhone;//联系电话
    public double money;//发票金额
    public String billingDesc;//开票说明
    /**
     * A boxed Integer, so unlike the other numeric fields it can be null when no status is set.
     */
    public Integer status;//状态（0为未处理，1为已处理）
    public String type;//类型(0为个人，1为单位)
    public String memo;
    public long updated;
    public long created;
}
