/*
 * Holds one page of ShenBuOrder rows together with a total count.
 */
package com.taltanix.daijia.consumer.client29.data;

import java.util.List;

public class ShenBuPage {
	public int total;
	public List<ShenBuOrder> rows;
}
