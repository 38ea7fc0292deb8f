/*
 * Lighter driver holder: name, plate, car type, photo and a selection flag that starts false.
 */
package com.taltanix.daijia.consumer.client29.data;

public class Driver2 {
    public String driverName;
    public String carNumber;
    public String carType;
    public String driverHead;
    public boolean isChoose = false;
}
