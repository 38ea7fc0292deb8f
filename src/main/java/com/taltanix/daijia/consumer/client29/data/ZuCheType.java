/*
 * Id and name with two independent flags, isChecked and isCheckedTemp, both starting false.
 */
package com.taltanix.daijia.consumer.client29.data;

public class ZuCheType {
	public long id;
	public String name;
	public boolean isChecked = false;
	public boolean isCheckedTemp = false;
}
