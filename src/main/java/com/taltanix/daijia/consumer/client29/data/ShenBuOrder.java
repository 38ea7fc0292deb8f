/*
 * Represents one order of any service type and is Parcelable, so it can be passed between Android
 * components. getStatus picks a localized status label from the pair of type and status, refined
 * by treatment or review in some states. The Parcel constructor and writeToParcel must keep one
 * identical field order, including the typed lists of JingInfo, PTType.TypeDetailed and
 * PTType.TypeService items; a mismatch shifts every later field. The only constructor takes a
 * Parcel, so the language supplies no default constructor.
 */
package com.taltanix.daijia.consumer.client29.data;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.consumer.client29.R;

import java.util.List;

public class ShenBuOrder implements Parcelable {

    public long id;
    public long orderId;
    public long companyId;
    public String startAddress;
    public String orderNo;//	string	订单号
    /**
     * Its meaning depends on type; getStatus shows how each pair of type and status is labelled.
     */
    public int status;//	integer	修改状态
    public String employName;//	string	员工名字
    public long serverTime;//	string	结束服务时间
    public String employPhone;//	string	员工电话
    public String endAddress;//	string	结束地址
    public boolean review;//	boolean	是否已评论
    public long employId;//	string	员工id
    public String employNo;//	string	员工工号
    public int runTime;//	integer	行驶时间
    public double mileagePrice;//	number	里程费
    public double startPrice;//	number	起步价
    public String orderContent;//	string	订单内容
    public double employScore;//	number	员工评分
    public double realPay;//	number	实际支付
    public double budgetPay;//	number	预算金额
    public double runTimePrice;//	number	行驶时间费,不用
    public double orderScore;//	number	订单评分
    public String employPhoto;//	string	员工头像
    public double startLat;//	number	开始纬度
    public double startLng;//	number	开始经度
    public double endLat;//	number	结束纬度
    public double endLng;//	number	结束经度
    /**
     * In getStatus, a true value selects R.string.no_pay in the state where this flag is checked.
     */
    public boolean treatment;//	boolean	是否已付款
    public double mileage;//	number	行驶里程,单位米
    public long waitTime;//	integer	等待时间
    public double waitPrice;//	number	等待总费用
    public long startdriveTime;//	string	开始服务时间
    public String truckTypeName;//	string	车辆类型，可以拼接车牌号显示
    public String truckNumber;//	string	车牌号
    /**
     * Parceled with JingInfo.CREATOR, so JingInfo must implement Parcelable.
     */
    public List<JingInfo> wayPoints;//	List[购票详情对象]	购票详情
    /**
     * getStatus gives labels only for types 0 to 4; any other value, such as -1, yields an empty
     * string.
     */
    public int type;//	integer	订单类型;0代驾，1租车,2商务用车，-1：叫车,3物流，4跑腿
    public String payDetail;//	string	支付宝，微信，余额那种，需判断返回中文
    public String carNumber;//	string	车牌号3666666
    public String truckName;//	string	车型SS级款
    public String carName;//	string	车名-名爵ZS
    public String carTypeName;//	string	车级类型-SUV
    public String orderType;//	integer	订单类型1,约车2即刻
    public String imgs;//	string	图片以逗号分割 支持探头图片
    public String content;//	string	内容	null
    public String zcOrderType;//	integer	租车订单类型;1：及时用车，2：提前预约	null
    public String lineId;//	string	费源id 自有
    public String lineName;//	string	费源名称 自有
    public String memo;//	string	费源备注 自有
    public String endDetailed; //终点详情 跑腿
    public String startDetailed;//	string	详细地址
    public long startTime;// 开始时间
    public String buyNeeds;//	string	购买需求, 跑腿
    /**
     * Parceled through PTType.TypeDetailed.CREATOR; a null list comes back as null, not as an
     * empty list.
     */
    public List<PTType.TypeDetailed> errandOrderTypeDetaileds;//	List	说明信息, 跑腿
    public String weight;//	integer	重量分类
    public boolean paotuiPrePay;//	boolean	是否有预付款，跑腿
    public double shouldPay;//	number	应付金额，跑腿
    public double goodsCash;//	number	跑腿垫付的货币，跑腿
    public double thanksCash;//	number	跑腿致谢，小费，跑腿
    public String addServices;//	“灾”等任务，跑腿
    /**
     * Parceled through PTType.TypeService.CREATOR, so each service's isCheck flag is kept.
     */
    public List<PTType.TypeService> orderTypeOtherServices;//	List	其他任务，跑腿

    /**
     * Returns the label for the current type and status from ctx's resources, or an empty string
     * when the type or status has no entry. Types 1, 2 and 4 share one mapping of statuses 0 to 6.
     * Type 3 drops the arrived step, and type 0 uses its own shorter scheme.
     */
    public String getStatus(Context ctx) {
        Resources resources = ctx.getResources();
        // Starts empty, so any status that matches no branch returns an empty string.
        String strssss = "";
        // Type 1: statuses 0 to 3 map straight to new, assigned, accepted and arrived; statuses 4
        // and 5 depend on a flag; status 6 is deleted. Status 7 or a negative value matches no
        // branch.
        if (type == 1) {
            if (status == 0) {
                strssss = resources.getString(R.string.new_order);
            } else if (status == 1) {
                strssss = resources.getString(R.string.assign_order);
            } else if (status == 2) {
                strssss = resources.getString(R.string.accept_order);
            } else if (status == 3) {
                strssss = resources.getString(R.string.arrived_place);
            } else if (status == 4) {
                // Example: type 1, status 4 with treatment true gives R.string.no_pay; with
                // treatment false it gives R.string.processing.
                if (treatment) {
                    strssss = resources.getString(R.string.no_pay);
                } else {
                    strssss = resources.getString(R.string.processing);
                }
            } else if (status == 5) {
                // Status 5 shows finished only when review is true; otherwise the label is
                // R.string.no_rate.
                if (review) {
                    strssss = resources.getString(R.string.finish);
                } else {
                    strssss = resources.getString(R.string.no_rate);
                }
            } else if (status == 6) {
                strssss = resources.getString(R.string.delete_order);
            }
        } else if (type == 0) {
            if (status == 0) {
                strssss = resources.getString(R.string.new_order);
            } else if (status == 1) {
                strssss = resources.getString(R.string.assign_order);
            } else if (status == 2) {
                if (treatment) {
                    strssss = resources.getString(R.string.no_pay);
                } else {
                    strssss = resources.getString(R.string.servicing);
                }
            } else if (status == 3 || status == 6) {
                if (review) {
                    strssss = resources.getString(R.string.finish);
                } else {
                    strssss = resources.getString(R.string.no_rate);
                }
            } else if (status == 5) {
                strssss = resources.getString(R.string.delete_order);
            }
        } else if (type == 2) {
            if (status == 0) {
                strssss = resources.getString(R.string.new_order);
            } else if (status == 1) {
                strssss = resources.getString(R.string.assign_order);
            } else if (status == 2) {
                strssss = resources.getString(R.string.accept_order);
            } else if (status == 3) {
                strssss = resources.getString(R.string.arrived_place);
            } else if (status == 4) {
                if (treatment) {
                    strssss = resources.getString(R.string.no_pay);
                } else {
                    strssss = resources.getString(R.string.processing);
                }
            } else if (status == 5) {
                if (review) {
                    strssss = resources.getString(R.string.finish);
                } else {
                    strssss = resources.getString(R.string.no_rate);
                }
            } else if (status == 6) {
                strssss = resources.getString(R.string.delete_order);
            }
        } else if (type == 3) {
            if (status == 0) {
                strssss = resources.getString(R.string.new_order);
            } else if (status == 1) {
                strssss = resources.getString(R.string.assign_order);
            } else if (status == 2) {
                strssss = resources.getString(R.string.accept_order);
            } else if (status == 3) {
                if (treatment) {
                    strssss = resources.getString(R.string.no_pay);
                } else {
                    strssss = resources.getString(R.string.processing);
                }
            } else if (status == 4) {
                if (review) {
                    strssss = resources.getString(R.string.finish);
                } else {
                    strssss = resources.getString(R.string.no_rate);
                }
            } else if (status == 5) {
                strssss = resources.getString(R.string.delete_order);
            }
        } else if (type == 4) {
            if (status == 0) {
                strssss = resources.getString(R.string.new_order);
            } else if (status == 1) {
                strssss = resources.getString(R.string.assign_order);
            } else if (status == 2) {
                strssss = resources.getString(R.string.accept_order);
            } else if (status == 3) {
                strssss = resources.getString(R.string.arrived_place);
            } else if (status == 4) {
                if (treatment) {
                    strssss = resources.getString(R.string.no_pay);
                } else {
                    strssss = resources.getString(R.string.processing);
                }
            } else if (status == 5) {
                if (review) {
                    strssss = resources.getString(R.string.finish);
                } else {
                    strssss = resources.getString(R.string.no_rate);
                }
            } else if (status == 6) {
                strssss = resources.getString(R.string.delete_order);
            }
        } else {
            strssss = "";
        }

        return strssss;
    }

    /**
     * Plain accessors for the public type field; setting it changes what getStatus returns.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }


    /**
     * Rebuilds an order by reading fields in the exact order writeToParcel wrote them. Strings and
     * typed lists may come back null, and booleans decode as true for any non-zero byte.
     */
    protected ShenBuOrder(Parcel in) {
        id = in.readLong();
        orderId = in.readLong();
        companyId = in.readLong();
        startAddress = in.readString();
        orderNo = in.readString();
        status = in.readInt();
        employName = in.readString();
        serverTime = in.readLong();
        employPhone = in.readString();
        endAddress = in.readString();
        review = in.readByte() != 0;
        employId = in.readLong();
        employNo = in.readString();
        runTime = in.readInt();
        mileagePrice = in.readDouble();
        startPrice = in.readDouble();
        orderContent = in.readString();
        employScore = in.readDouble();
        realPay = in.readDouble();
        budgetPay = in.readDouble();
        runTimePrice = in.readDouble();
        orderScore = in.readDouble();
        employPhoto = in.readString();
        startLat = in.readDouble();
        startLng = in.readDouble();
        endLat = in.readDouble();
        endLng = in.readDouble();
        treatment = in.readByte() != 0;
        mileage = in.readDouble();
        waitTime = in.readLong();
        waitPrice = in.readDouble();
        startdriveTime = in.readLong();
        truckTypeName = in.readString();
        truckNumber = in.readString();
        // createTypedArrayList returns null when the writer passed a null list, so wayPoints,
        // errandOrderTypeDetaileds and orderTypeOtherServices may be null after unparceling.
        wayPoints = in.createTypedArrayList(JingInfo.CREATOR);
        type = in.readInt();
        payDetail = in.readString();
        carNumber = in.readString();
        truckName = in.readString();
        carName = in.readString();
        carTypeName = in.readString();
        orderType = in.readString();
        imgs = in.readString();
        content = in.readString();
        zcOrderType = in.readString();
        lineId = in.readString();
        lineName = in.readString();
        memo = in.readString();
        endDetailed = in.readString();
        startDetailed = in.readString();
        startTime = in.readLong();
        buyNeeds = in.readString();
        errandOrderTypeDetaileds = in.createTypedArrayList(PTType.TypeDetailed.CREATOR);
        weight = in.readString();
        paotuiPrePay = in.readByte() != 0;
        shouldPay = in.readDouble();
        goodsCash = in.readDouble();
        thanksCash = in.readDouble();
        addServices = in.readString();
        orderTypeOtherServices = in.createTypedArrayList(PTType.TypeService.CREATOR);
    }

    /**
     * Lets Parcel and Intent extras rebuild ShenBuOrder objects and arrays; newArray returns an
     * array of nulls.
     */
    public static final Creator<ShenBuOrder> CREATOR = new Creator<ShenBuOrder>() {
        @Override
        public ShenBuOrder createFromParcel(Parcel in) {
            return new ShenBuOrder(in);
        }

        @Override
        public ShenBuOrder[] newArray(int size) {
            return new ShenBuOrder[size];
        }
    };

    /**
     * No file descriptors are written, so no special contents are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the order the Parcel constructor reads it; the shared order, not the
     * field names, ties the two together. Adding a field means inserting a write here and a read
     * there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(orderId);
        dest.writeLong(companyId);
        dest.writeString(startAddress);
        dest.writeString(orderNo);
        dest.writeInt(status);
        dest.writeString(employName);
        dest.writeLong(serverTime);
        dest.writeString(employPhone);
        dest.writeString(endAddress);
        // Booleans are written as a single byte, 1 or 0.
        dest.writeByte((byte) (review ? 1 : 0));
        dest.writeLong(employId);
        dest.writeString(employNo);
        dest.writeInt(runTime);
        dest.writeDouble(mileagePrice);
        dest.writeDouble(startPrice);
        dest.writeString(orderContent);
        dest.writeDouble(employScore);
        dest.writeDouble(realPay);
        dest.writeDouble(budgetPay);
        dest.writeDouble(runTimePrice);
        dest.writeDouble(orderScore);
        dest.writeString(employPhoto);
        dest.writeDouble(startLat);
        dest.writeDouble(startLng);
        dest.writeDouble(endLat);
        dest.writeDouble(endLng);
        dest.writeByte((byte) (treatment ? 1 : 0));
        dest.writeDouble(mileage);
        dest.writeLong(waitTime);
        dest.writeDouble(waitPrice);
        dest.writeLong(startdriveTime);
        dest.writeString(truckTypeName);
        dest.writeString(truckNumber);
        // Writes the list length, or -1 for a null list, then each element through its own
        // writeToParcel.
        dest.writeTypedList(wayPoints);
        dest.writeInt(type);
        dest.writeString(payDetail);
        dest.writeString(carNumber);
        dest.writeString(truckName);
        dest.writeString(carName);
        dest.writeString(carTypeName);
        dest.writeString(orderType);
        dest.writeString(imgs);
        dest.writeString(content);
        dest.writeString(zcOrderType);
        dest.writeString(lineId);
        dest.writeString(lineName);
        dest.writeString(memo);
        dest.writeString(endDetailed);
        dest.writeString(startDetailed);
        dest.writeLong(startTime);
        dest.writeString(buyNeeds);
        dest.writeTypedList(errandOrderTypeDetaileds);
        dest.writeString(weight);
        dest.writeByte((byte) (paotuiPrePay ? 1 : 0));
        dest.writeDouble(shouldPay);
        dest.writeDouble(goodsCash);
        dest.writeDouble(thanksCash);
        dest.writeString(addServices);
        dest.writeTypedList(orderTypeOtherServices);
    }
}
