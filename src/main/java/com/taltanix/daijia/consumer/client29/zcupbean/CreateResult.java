/*
 * Holds an order creation result: a budget amount, payment option flags, a group type, and the
 * order and group ids.
 */
package com.taltanix.daijia.consumer.client29.zcupbean;

public class CreateResult {
    public double budgetPay;
    public boolean prePay;
    public boolean unionPay;
    public boolean aliPay;
    public boolean weixinPay;
    public boolean overdraw;
    public String groupType;
    public long orderId;
    public long orderGroupId;
}
