/*
 * Holds one order record and can travel in an Android Parcel. A Parcel carries no field names, so
 * writeToParcel and the Parcel constructor must handle the eleven fields in the same order and
 * with matching types. Adding or reordering a field means changing both methods together. The
 * review flag travels as a single byte, 1 for true and 0 for false.
 */
package com.taltanix.daijia.consumer.client29.gas.data;

import android.os.Parcel;
import android.os.Parcelable;

public class GasOrder implements Parcelable {

    public String orderNum;
    public String passengerName;
    public long created;
    public boolean review;
    public long gsId;
    public String gsServiceNo;
    public double realMoney;
    public String gsName;
    public String passengerPhone;
    public double reviewScore;
    public String reviewContent;


    protected GasOrder(Parcel in) {
        orderNum = in.readString();
        passengerName = in.readString();
        created = in.readLong();
        // Any nonzero byte reads back as true, mirroring the 1 or 0 written in writeToParcel.
        review = in.readByte() != 0;
        gsId = in.readLong();
        gsServiceNo = in.readString();
        realMoney = in.readDouble();
        gsName = in.readString();
        passengerPhone = in.readString();
        reviewScore = in.readDouble();
        reviewContent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNum);
        dest.writeString(passengerName);
        dest.writeLong(created);
        dest.writeByte((byte) (review ? 1 : 0));
        dest.writeLong(gsId);
        dest.writeString(gsServiceNo);
        dest.writeDouble(realMoney);
        dest.writeString(gsName);
        dest.writeString(passengerPhone);
        dest.writeDouble(reviewScore);
        dest.writeString(reviewContent);
    }

    /**
     * Android finds this static field by the name CREATOR when rebuilding a GasOrder; newArray
     * supplies typed arrays for parcelled lists.
     */
    public static final Creator<GasOrder> CREATOR = new Creator<GasOrder>() {
        @Override
        public GasOrder createFromParcel(Parcel in) {
            return new GasOrder(in);
        }

        @Override
        public GasOrder[] newArray(int size) {
            return new GasOrder[size];
        }
    };
}
