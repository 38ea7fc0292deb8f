/*
 * Holds a car search filter of six long values and can be passed in a Parcel. Each field starts at
 * -1, which means unset. The Long getters map -1 to null and pass any other value through, which
 * fits the nullable Long filters of CarModelImp.queryRentCar.
 */
package com.taltanix.daijia.consumer.client29.zuche.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class Screen implements Parcelable {
    /**
     * Because -1 marks an unset filter, a real value of -1 cannot be stored; it would read back as
     * null.
     */
    public long typeId = -1;
    public long brandId = -1;
    public long displacementId = -1;
    public long transmissionId = -1;
    public long price = -1;
    public long seat = -1;

    public Screen() {
    }

    /**
     * Reads the six longs in the order writeToParcel writes them, so an unset -1 survives the trip
     * and still maps to null afterwards.
     */
    protected Screen(Parcel in) {
        typeId = in.readLong();
        brandId = in.readLong();
        displacementId = in.readLong();
        transmissionId = in.readLong();
        price = in.readLong();
        seat = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(typeId);
        dest.writeLong(brandId);
        dest.writeLong(displacementId);
        dest.writeLong(transmissionId);
        dest.writeLong(price);
        dest.writeLong(seat);
    }

    public static final Creator<Screen> CREATOR = new Creator<Screen>() {
        @Override
        public Screen createFromParcel(Parcel in) {
            return new Screen(in);
        }

        @Override
        public Screen[] newArray(int size) {
            return new Screen[size];
        }
    };

    /**
     * Example: a typeId of 3 returns 3, and the default -1 returns null; the five getters below
     * follow the same rule.
     */
    public Long getTypeId() {
        return typeId == -1 ? null : typeId;
    }

    public Long getBrandId() {
        return brandId == -1 ? null : brandId;
    }

    public Long getDisplacementId() {
        return displacementId == -1 ? null : displacementId;
    }

    public Long getTransmissionId() {
        return transmissionId == -1 ? null : transmissionId;
    }

    public Long getPrice() {
        return price == -1 ? null : price;
    }

    public Long getSeat() {
        return seat == -1 ? null : seat;
    }
}
