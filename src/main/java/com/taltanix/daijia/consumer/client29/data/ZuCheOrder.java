/*
 * Public-field record of one order: times, brand type, seating, status and unit price.
 */
package com.taltanix.daijia.consumer.client29.data;

public class ZuCheOrder {
	public long created;
	public String brandType;
	public int seating; //座位个数
	public int status;
	public long startTime;
	public long endTime;
	public double unitPrice;
}
