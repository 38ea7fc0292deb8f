/*
 * Holds one page of ZuCheOrder entries in data, plus a total count.
 */
package com.taltanix.daijia.consumer.client29.data;

import java.util.List;

public class ZuchePage {
	public int total;
	public List<ZuCheOrder> data;
}
