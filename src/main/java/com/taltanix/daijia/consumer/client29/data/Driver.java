/*
 * Carries a driver's profile, experience, order count, rating, location and distance, plus a
 * second group of car details (photo, name, plate, type name and id) and a UI selection flag. All
 * of it passes between Android components as a Parcelable. The parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.taltanix.daijia.consumer.client29.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Driver implements Parcelable {
    private static final long serialVersionUID = 3802049567248720050L;
    public long driverId;//`driver_id`
    public String driverHead; //司机头像
    public int driverJialing;  //司机驾龄
    public int driverTimes;  //订单量
    public String driverDistance; //距离
    public String driverName;
    public String driverUserName; //司机名称
    public int driverStatus;  //司机状态
    public double driverStar;//司机星级
    public double driverLat; //司机纬度
    public double driverLng; //司机经度
    /**
     * Kept next to driverDistance: one holds the distance as a number and the other as text, and
     * both are parcelled.
     */
    public double driverMeter; //司机距离
    public String carNumber;//司机车牌号码

    public String zhuan_carPhoto;
    public String zhuan_carName;
    public String zhuan_carNumber;
    public String zhuan_carTypeName;
    public long zhuan_carTypeId;

    /**
     * The selection state travels with the object when it is parcelled, written as a single byte.
     */
    public boolean isChoose = false;

    /**
     * The field order must match writeToParcel exactly; for example zhuan_carTypeId is read as a
     * long just before the isChoose byte.
     */
    protected Driver(Parcel in) {
        driverId = in.readLong();
        driverHead = in.readString();
        driverJialing = in.readInt();
        driverTimes = in.readInt();
        driverDistance = in.readString();
        driverName = in.readString();
        driverUserName = in.readString();
        driverStatus = in.readInt();
        driverStar = in.readDouble();
        driverLat = in.readDouble();
        driverLng = in.readDouble();
        driverMeter = in.readDouble();
        carNumber = in.readString();
        zhuan_carPhoto = in.readString();
        zhuan_carName = in.readString();
        zhuan_carNumber = in.readString();
        zhuan_carTypeName = in.readString();
        zhuan_carTypeId = in.readLong();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        isChoose = in.readByte() != 0;
    }

    /**
     * Android looks up this CREATOR by name to rebuild Driver instances and arrays.
     */
    public static final Creator<Driver> CREATOR = new Creator<Driver>() {
        @Override
        public Driver createFromParcel(Parcel in) {
            return new Driver(in);
        }

        @Override
        public Driver[] newArray(int size) {
            return new Driver[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Mirrors the parcel constructor: adding a field means writing it here and reading it
        // there at the same position.
        parcel.writeLong(driverId);
        parcel.writeString(driverHead);
        parcel.writeInt(driverJialing);
        parcel.writeInt(driverTimes);
        parcel.writeString(driverDistance);
        parcel.writeString(driverName);
        parcel.writeString(driverUserName);
        parcel.writeInt(driverStatus);
        parcel.writeDouble(driverStar);
        parcel.writeDouble(driverLat);
        parcel.writeDouble(driverLng);
        parcel.writeDouble(driverMeter);
        parcel.writeString(carNumber);
        parcel.writeString(zhuan_carPhoto);
        parcel.writeString(zhuan_carName);
        parcel.writeString(zhuan_carNumber);
        parcel.writeString(zhuan_carTypeName);
        parcel.writeLong(zhuan_carTypeId);
        parcel.writeByte((byte) (isChoose ? 1 : 0));
    }
}
