/*
 * Carries one fuel entry's number, price, straightDown value, station id and a selected flag, and
 * can travel in a Parcel. Unlike GasOrder, the selected flag is written first. writeToParcel and
 * the Parcel constructor must keep the same order of these five fields.
 */
package com.taltanix.daijia.consumer.client29.gas.data;

import android.os.Parcel;
import android.os.Parcelable;

public class OilData implements Parcelable {
    public String gasNum;
    public double price;
    public String straightDown;
    public long gasId;
    public boolean selected;

    /**
     * Leaves every field at its Java default: null strings, zero numbers and selected false.
     */
    public OilData() {
    }


    protected OilData(Parcel in) {
        selected = in.readByte() != 0;
        gasNum = in.readString();
        price = in.readDouble();
        straightDown = in.readString();
        gasId = in.readLong();
    }

    public static final Creator<OilData> CREATOR = new Creator<OilData>() {
        @Override
        public OilData createFromParcel(Parcel in) {
            return new OilData(in);
        }

        @Override
        public OilData[] newArray(int size) {
            return new OilData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(gasNum);
        dest.writeDouble(price);
        dest.writeString(straightDown);
        dest.writeLong(gasId);
    }
}
