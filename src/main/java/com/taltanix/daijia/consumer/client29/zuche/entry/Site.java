/*
 * Lets a picked place pass between Android components as a Parcelable. The Parcel constructor
 * reads the five fields in exactly the order writeToParcel writes them. A field added to one must
 * be added to the other at the same place.
 */
package com.taltanix.daijia.consumer.client29.zuche.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 取/还车地点(地图上选的位置, 不是门店)
 */
public class Site implements Parcelable {
    public String name;
    public String address;
    public String cityName;
    public double latitude;
    public double longitude;

    public Site() {
    }

    protected Site(Parcel in) {
        name = in.readString();
        address = in.readString();
        cityName = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(cityName);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * Android looks up this static CREATOR field to rebuild Site objects and arrays from a Parcel.
     */
    public static final Creator<Site> CREATOR = new Creator<Site>() {
        @Override
        public Site createFromParcel(Parcel in) {
            return new Site(in);
        }

        @Override
        public Site[] newArray(int size) {
            return new Site[size];
        }
    };
}
