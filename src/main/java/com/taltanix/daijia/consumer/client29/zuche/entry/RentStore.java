/*
 * Describes one rental shop: company, name, address, coordinates, contact numbers, service range,
 * image, distance and city. It is Parcelable, so it can be passed between Android components. Its
 * only constructor is protected and reads a Parcel, which makes CREATOR the public way to build
 * one from a Parcel. EModel.queryRentShop and OrderDetailsModel.queryPhone both return it.
 */
package com.taltanix.daijia.consumer.client29.zuche.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class RentStore implements Parcelable {
    public long id;
    public int companyId;
    public String companyName;
    public String shopName;
    public String address;
    public double lat;
    public double lng;
    public String contacts;
    public String phone;
    public String telephone;
    public String email;
    public int serviceRange;
    public String memo;
    public String image;
    public String distanceStr;
    public double distance;
    public String city;

    /**
     * Reads the seventeen fields in the exact order writeToParcel writes them. If a field is added
     * to one side and not the other, every later read lands on the wrong bytes.
     */
    protected RentStore(Parcel in) {
        id = in.readLong();
        // companyId is an int while id is a long, so each needs its matching readInt or readLong,
        // just as writeToParcel uses writeInt and writeLong.
        companyId = in.readInt();
        companyName = in.readString();
        shopName = in.readString();
        address = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        contacts = in.readString();
        phone = in.readString();
        telephone = in.readString();
        email = in.readString();
        serviceRange = in.readInt();
        memo = in.readString();
        image = in.readString();
        distanceStr = in.readString();
        // distance and distanceStr are carried side by side; nothing here keeps the text in step
        // with the number.
        distance = in.readDouble();
        city = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(companyId);
        dest.writeString(companyName);
        dest.writeString(shopName);
        dest.writeString(address);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(contacts);
        dest.writeString(phone);
        dest.writeString(telephone);
        dest.writeString(email);
        dest.writeInt(serviceRange);
        dest.writeString(memo);
        dest.writeString(image);
        dest.writeString(distanceStr);
        dest.writeDouble(distance);
        dest.writeString(city);
    }

    /**
     * Lets Parcel readers rebuild a RentStore or make an array of them; newArray returns an array
     * of nulls of the given size.
     */
    public static final Creator<RentStore> CREATOR = new Creator<RentStore>() {
        @Override
        public RentStore createFromParcel(Parcel in) {
            return new RentStore(in);
        }

        @Override
        public RentStore[] newArray(int size) {
            return new RentStore[size];
        }
    };
}
