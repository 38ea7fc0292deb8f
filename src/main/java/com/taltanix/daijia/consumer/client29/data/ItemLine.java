/*
 * Holds a route item: an id, an address name and its list of JingInfo waypoints.
 */
package com.taltanix.daijia.consumer.client29.data;

import java.util.List;

public class ItemLine {
	public long id;
	public String addressName;
	public List<JingInfo> waypoints;
}
