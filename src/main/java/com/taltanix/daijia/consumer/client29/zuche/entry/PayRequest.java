/*
 * Carries an order id, certificate text and three money amounts for a payment.
 */
package com.taltanix.daijia.consumer.client29.zuche.entry;

public class PayRequest {
    public long orderId;
    public String certificateText;
    public double totalMoney;
    public double preMoney;
    public double totalPregrant;
}
