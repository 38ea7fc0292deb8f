/*
 * Plain public-field holder for one employee record keyed by employId, with photo, names, car name
 * and photo, coordinates, status, distance and level values.
 */
package com.taltanix.daijia.consumer.client29.zcupbean;

public class EmployBean {

    //employId 司机id
    public long employId;
    public String employPhoto;
    public String employUserName;
    public String employName;
    public String zhuan_carName;
    public double employLng;
    public int employStatus;
    public double employMeter;
    public String employDriveTimes;
    public String employDistance;
    public double employLevel;
    public String zhuan_carPhoto;
    public double employLat;
    public int employJialing;
}
