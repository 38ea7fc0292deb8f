/*
 * One page of CityLine results: the rows on this page and a total count.
 */
package com.taltanix.daijia.consumer.client29.data;

import java.util.List;

public class LinePage {

	public int total;
	public List<CityLine> rows;
}
