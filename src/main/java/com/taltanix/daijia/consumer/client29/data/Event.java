/*
 * Plain holder for an event entry with an id, service type, display place, start and end values,
 * two image fields and a linked address.
 */
package com.taltanix.daijia.consumer.client29.data;

public class Event {
	public long id;
	public String serviceType;
	public String showLocation;
	public long start;
	public long end;
	public String centreActivityImage;
	public String businessActivityImage;
	public String chainedAddress;
}
