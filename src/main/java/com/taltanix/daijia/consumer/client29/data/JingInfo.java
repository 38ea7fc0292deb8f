/*
 * Holds one freight stop's address, coordinates and contact so it can move between screens as a
 * Parcelable or Serializable and be sent as JSON. The parcel constructor reads fields in the order
 * writeToParcel writes them, and CREATOR lets Android rebuild single objects and arrays.
 */
package com.taltanix.daijia.consumer.client29.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 货运途经点(起点、终点也用它): 地址、坐标和联系人
 */
public class JingInfo implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public String address;//地址
    public double lat;//纬度
    public double lng;//经度
    public String contacts;//联系人
    public String phone;//联系电话

    public JingInfo() {
    }

    /**
     * The order must match writeToParcel (address, lat, lng, contacts, phone); reordering one side
     * mixes up the fields.
     */
    protected JingInfo(Parcel in) {
        address = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        contacts = in.readString();
        phone = in.readString();
    }

    /**
     * 转成json对象字符串, 如 {"address":"..","lat":30.5,"lng":114.3,"contacts":"..","phone":".."}
     */
    public String JsonStr() {
        // Gson writes the five instance fields and leaves out the static serialVersionUID.
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(contacts);
        dest.writeString(phone);
    }

    public static final Creator<JingInfo> CREATOR = new Creator<JingInfo>() {
        @Override
        public JingInfo createFromParcel(Parcel in) {
            return new JingInfo(in);
        }

        @Override
        public JingInfo[] newArray(int size) {
            return new JingInfo[size];
        }
    };
}
