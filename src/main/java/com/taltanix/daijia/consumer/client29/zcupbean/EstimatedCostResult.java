/*
 * Holds a price estimate, and its fields share names and types with CarTypeBean's price fields.
 */
package com.taltanix.daijia.consumer.client29.zcupbean;

public class EstimatedCostResult {
    public double mileagePrice;
    public double money;
    public double startPrice;
    public double travelTimePrice;
    public long newAreaId;
    public double mileage;
    public long time;
    public String pay_detail;
}
