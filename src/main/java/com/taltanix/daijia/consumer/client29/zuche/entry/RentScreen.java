/*
 * Plain holder for one named option with an id, a parent pid and a checked flag.
 */
package com.taltanix.daijia.consumer.client29.zuche.entry;

public class RentScreen {
    public long id;
    public long pid;
    public String contentName;
    public boolean isChecked;
}
