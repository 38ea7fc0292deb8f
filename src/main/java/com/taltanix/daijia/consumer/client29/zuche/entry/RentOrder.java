/*
 * Holds one rental order as the service returns it: ids and order number, shop, company,
 * passenger, car and driver details, booking and rent times, and many separate fee amounts with a
 * total and the amount paid. OrderMangeModel returns pages of these and PayModel fetches one by
 * id. The class has no behaviour, so every field is public and written directly.
 */
package com.taltanix.daijia.consumer.client29.zuche.entry;

public class RentOrder {
    public long id;
    public String orderNo;
    public String category;
    public long categoryId;
    public long shopId;
    public String shopName;
    public long passengerId;
    public String passengerName;
    public String passengerPhone;
    public String passengerPhoneUse;
    public long carId;
    public String plateNo;
    public String carType;
    public long driverId;
    public String driverPhone;
    public long bookTime;
    public long rentTime;
    public long created;
    public String driverName;
    /**
     * status and payType are raw int codes; no mapping to meanings exists in this class.
     */
    public int status;
    public int payType;
    public double rentFee;
    public double freightFee;
    public double prepayRent;
    public long prepayRentTime;
    public int prepayRentType;
    public double isBackPrepayRent;
    public long reRentTime;
    public double reRentFee;
    public long vehicle;
    public double gpsFee;
    public double peccancyFee;
    public int backCarEmploy;
    public double noDeductible;
    public double driverFee;
    public double insurance;
    /**
     * totalFee is its own field; nothing here sums the individual fees into it, so it holds
     * whatever was assigned.
     */
    public double totalFee;
    public long estimateRentTime;
    public int isPay;
    public double payed;
    public long companyId;
    public String companyName;
    public long backCarTime;
    /**
     * ve nests a full RentCar alongside the flat carId, plateNo and carType fields, and nothing
     * keeps the two in step.
     */
    public RentCar ve;
    public double gasFee;
    public double assessFee;
    public double remoteBackFee;
    public double peccancyForegift;
    public String peccancyForegiftType;
    public String scoreMemo;
    public int isBackPeccancyForegift;
    public String memo;
    public String errorImage;
    public String error;
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;
    public String startAddress;
    public String endAddress;
    public double score;
    public long peccancyForegiftTime;
    public double otherFee;
    /**
     * backCarWay and takeCarWay are int codes; RentParameter carries the same pair when an order
     * is created.
     */
    public int backCarWay; //还车方式
    public int takeCarWay; //取车方式
    public double takeCarFee; //上门取车费用
    public double backCarFee;//上门还车费用
    public double overtimeFee;//超时费
    public double safetySeatFee;//儿童座椅
    public double counterFee;//保底费
    public double violationFee;
}
