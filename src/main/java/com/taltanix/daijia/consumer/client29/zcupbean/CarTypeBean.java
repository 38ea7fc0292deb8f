/*
 * Holds one car type with its service types, coupon and price fields, and passes it between
 * Android components as a Parcelable. The service-type lookups search serverTypes by name. The
 * photo helpers split a comma-separated photo string and prefix a fixed host. queryPrice only
 * forwards its arguments to Api's zcGetPrice and reads or writes none of this bean's fields. The
 * Parcel constructor must read fields in exactly the order that writeToParcel writes them.
 */
package com.taltanix.daijia.consumer.client29.zcupbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.consumer.client29.app.Api;

import java.util.List;

public class CarTypeBean implements Parcelable {

    public String typeName;
    public long typeId;
    public String photo;
    public List<ServerTypeBean> serverTypes;
    public int carNumber = 0;
    public long couponId;
    public double couponMoney;
    public double couponDiscount;
    public int couponType = -2;

    public String employIds;
    public double money = 0;

    //通过serviceName 拿到 priceId
    public long getpriceId(String serviceName) {
        if (serverTypes != null) {
            for (ServerTypeBean s : serverTypes) {
                if (s.name.equals(serviceName)) {
                    return s.priceId;
                }
            }
        }
        return 0;
    }

    /**
     * Runs the same first-match search as getpriceId but returns the entry's typeId, with the same
     * 0 result on a null list or no match.
     */
    public long getServiceTypeId(String serviceName) {
        if (serverTypes != null) {
            for (ServerTypeBean s : serverTypes) {
                if (s.name.equals(serviceName)) {
                    return s.typeId;
                }
            }
        }
        return 0;
    }


    public double mileagePrice;
    public double mileage;
    public double startPrice;
    public double travelTimePrice;
    public long time;


    public String pay_detail;
    public long newAreaId;


    /**
     * Uses no bean state, so the bean's own price fields stay unchanged by this call.
     */
    public void queryPrice(long areaId, int travelTime, double totalMileage, String passengerPhone, String serviceType, Api.ApiCallbackJson1 callback) {
        Api.getInstance().zcGetPrice(areaId, travelTime, totalMileage, passengerPhone, serviceType, callback);
    }


    /**
     * 获取选中图片的链接地址
     */
    public String getCheckedImg() {
        String s = null;
        if (photo != null) {
            // The first comma-separated part becomes the path, so photo "a.png,b.png" yields the
            // host followed by "a.png".
            final String[] array = photo.split(",");
            s = "http://host.example" + array[0];
        }
        return s;
    }

    /**
     * 获取默认的图片地址
     */
    public String getImg() {
        String s = null;
        if (photo != null) {
            final String[] array = photo.split(",");
            // Only a second part is used, so a photo with no comma leaves the result null, while
            // "a.png,b.png" yields the host followed by "b.png".
            if (array.length > 1) {
                s = "http://host.example" + array[1];
            }
        }
        return s;
    }


    /**
     * Reads fields in the same order that writeToParcel writes them, so reordering one side
     * without the other assigns values to the wrong fields.
     */
    protected CarTypeBean(Parcel in) {
        typeName = in.readString();
        typeId = in.readLong();
        photo = in.readString();
        // Rebuilds the list through ServerTypeBean.CREATOR, matching the writeTypedList call in
        // writeToParcel.
        serverTypes = in.createTypedArrayList(ServerTypeBean.CREATOR);
        carNumber = in.readInt();
        couponId = in.readLong();
        couponMoney = in.readDouble();
        couponDiscount = in.readDouble();
        couponType = in.readInt();
        employIds = in.readString();
        money = in.readDouble();
        startPrice = in.readDouble();
        mileagePrice = in.readDouble();
        travelTimePrice = in.readDouble();
        pay_detail = in.readString();
        newAreaId = in.readLong();
        time = in.readLong();
        mileage = in.readDouble();
    }


    /**
     * Android uses this to recreate beans from a Parcel and to allocate arrays of them.
     */
    public static final Creator<CarTypeBean> CREATOR = new Creator<CarTypeBean>() {
        @Override
        public CarTypeBean createFromParcel(Parcel in) {
            return new CarTypeBean(in);
        }

        @Override
        public CarTypeBean[] newArray(int size) {
            return new CarTypeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be added here and in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeName);
        dest.writeLong(typeId);
        dest.writeString(photo);
        dest.writeTypedList(serverTypes);
        dest.writeInt(carNumber);
        dest.writeLong(couponId);
        dest.writeDouble(couponMoney);
        dest.writeDouble(couponDiscount);
        dest.writeInt(couponType);
        dest.writeString(employIds);
        dest.writeDouble(money);
        dest.writeDouble(startPrice);
        dest.writeDouble(mileagePrice);
        dest.writeDouble(travelTimePrice);
        dest.writeString(pay_detail);
        dest.writeLong(newAreaId);
        dest.writeLong(time);
        dest.writeDouble(mileage);
    }
}
