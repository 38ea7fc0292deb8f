/*
 * Three public double amounts (jihuoMoney, baocheMoney, pincheMoney), each zero until assigned.
 */
package com.taltanix.daijia.consumer.client29.data;

public class ZxPrice {
	public double jihuoMoney;
	public double baocheMoney;
	public double pincheMoney;
}
