/*
 * Holds one record tied to a rental order by orderId, with time, address, plate, deductMarks and
 * amerce; RegulationsRecordsModel returns a list of them.
 */
package com.taltanix.daijia.consumer.client29.zuche.entry;

public class RentRecord {
    public long id;
    public long orderId;
    public int status;
    public String reason;
    public long time;
    public String address;
    public String passengerName;
    public String plateNo;
    public int deductMarks;
    public double amerce;
}
