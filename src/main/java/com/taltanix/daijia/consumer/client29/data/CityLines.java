/*
 * Parcelable wrapper for a line-list response: a status code, a message and a list of CityLine
 * data.
 */
package com.taltanix.daijia.consumer.client29.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CityLines implements Parcelable{
    public int code;
    public String message;
    public List<CityLine> data;

    protected CityLines(Parcel in) {
        code = in.readInt();
        message = in.readString();
        // createTypedArrayList pairs with writeTypedList below and rebuilds each element through
        // CityLine.CREATOR; a null list that was written comes back as null.
        data = in.createTypedArrayList(CityLine.CREATOR);
    }

    public static final Creator<CityLines> CREATOR = new Creator<CityLines>() {
        @Override
        public CityLines createFromParcel(Parcel in) {
            return new CityLines(in);
        }

        @Override
        public CityLines[] newArray(int size) {
            return new CityLines[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        // Each CityLine writes itself through its own writeToParcel, so that class's field order
        // governs this part of the parcel.
        dest.writeTypedList(data);
    }
}
