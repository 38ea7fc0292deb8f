/*
 * Holds one fee line for a rental: display text, an amount, an int tag and an isOpen flag. It is
 * Parcelable, so it can be passed between Android components, and writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.taltanix.daijia.consumer.client29.zuche.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class RentFee implements Parcelable {
    public String showText;
    public double itemMoney;
    public boolean isOpen;
    public int tag;

    /**
     * Leaves isOpen at its default false; only parcelling or direct assignment changes it.
     */
    public RentFee(String showText, double itemMoney, int tag) {
        this.showText = showText;
        this.itemMoney = itemMoney;
        this.tag = tag;
    }

    protected RentFee(Parcel in) {
        showText = in.readString();
        itemMoney = in.readDouble();
        // isOpen travels as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        isOpen = in.readByte() != 0;
        tag = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(showText);
        dest.writeDouble(itemMoney);
        dest.writeByte((byte) (isOpen ? 1 : 0));
        dest.writeInt(tag);
    }

    public static final Creator<RentFee> CREATOR = new Creator<RentFee>() {
        @Override
        public RentFee createFromParcel(Parcel in) {
            return new RentFee(in);
        }

        @Override
        public RentFee[] newArray(int size) {
            return new RentFee[size];
        }
    };
}
