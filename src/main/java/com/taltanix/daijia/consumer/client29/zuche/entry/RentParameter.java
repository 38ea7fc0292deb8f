/*
 * Collects the inputs for a new rental order. EModel.createRentOrder reads every field and passes
 * each one to the create-order request, so this object is filled first and then handed over. It
 * mirrors many RentOrder fields and adds takeCarDis and backCarDis.
 */
package com.taltanix.daijia.consumer.client29.zuche.entry;

public class RentParameter {
    public String category;
    public long shopId;
    public String shopName;
    public long rentTime;
    public long bookTime;
    public long passengerId;
    public double insurance;//保险
    public double noDeductible;//不计免赔
    public double gpsFee;//gps费用
    public double gasFee;//油费
    public double remoteBackFee;//异地费用
    public double rentFee;// 租金
    public int backCarWay; // 还车方式
    public int takeCarWay; // 取车方式
    public String passengerName;
    public String passengerPhone;
    public String passengerPhoneUse;
    public double safetySeatFee;//儿童座椅
    public long companyId;
    public String companyName;
    public double driverFee;//司机费用
    public double peccancyFee;//违章费
    /**
     * Sent exactly as set; nothing here adds up the fees, so the caller must fill it.
     */
    public double totalFee;
    public double startLng;
    public double startLat;
    public double endLng;
    public double endLat;
    public String startAddress;
    public String endAddress;
    public String memo;
    public long vehicle;
    public double takeCarFee; //上门取车费用
    public double backCarFee;//上门还车费用
    public double counterFee;//保底费用
    public int payType;//支付类型
    public double backCarDis;//还车距离
    public double takeCarDis;//取车距离
}
