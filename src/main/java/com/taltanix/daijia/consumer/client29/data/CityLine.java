/*
 * Describes one intercity line with its name, start and end cities and addresses, owning company,
 * app key, area ids for three service kinds and a price for each, and passes it between components
 * as a Parcelable. queryPrice hands lineId to Api to fetch prices through a callback. The parcel
 * constructor and writeToParcel share one field order that differs from the declaration order.
 */
package com.taltanix.daijia.consumer.client29.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.consumer.client29.app.Api;

public class CityLine implements Parcelable {

    public long lineId;//`line_id`
    public String name;//`name`
    public int pincheAreaId;//`pinche_area_id`
    public int baocheAreaId;//`baoche_area_id`
    public String startCity;//`start_city`
    public String endCity;//`end_city`
    public String startAddress;//`start_address`
    public String endAddress;//`end_address`
    public int companyId;//`company_id`
    public String companyName;
    public String appKey;
    public int jihuoAreaId;

    public double baocheMoney;
    public double pincheMoney;
    public double jihuoMoney;

    /**
     * The read order is not the declaration order: startAddress comes before startCity, the area
     * ids go baoche, pinche, jihuo, and lineId is read as a long after companyName. Any change
     * must be mirrored in writeToParcel.
     */
    protected CityLine(Parcel in) {
        startAddress = in.readString();
        startCity = in.readString();
        baocheAreaId = in.readInt();
        pincheAreaId = in.readInt();
        jihuoAreaId = in.readInt();
        name = in.readString();
        endCity = in.readString();
        companyId = in.readInt();
        endAddress = in.readString();
        companyName = in.readString();
        lineId = in.readLong();
        appKey = in.readString();
        baocheMoney = in.readDouble();
        pincheMoney = in.readDouble();
        jihuoMoney = in.readDouble();
    }

    /**
     * Also used by CityLines to rebuild each element of its list.
     */
    public static final Creator<CityLine> CREATOR = new Creator<CityLine>() {
        @Override
        public CityLine createFromParcel(Parcel in) {
            return new CityLine(in);
        }

        @Override
        public CityLine[] newArray(int size) {
            return new CityLine[size];
        }
    };

    /**
     * Only lineId is passed on; queryPrice itself sets none of the money fields, and the result
     * goes to callback.
     */
    public void queryPrice(Api.ApiCallbackJson1 callback) {
        Api.getInstance().getZxPrice(lineId, callback);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the parcel constructor field for field and type for type, ending with the
        // three prices as doubles.
        dest.writeString(startAddress);
        dest.writeString(startCity);
        dest.writeInt(baocheAreaId);
        dest.writeInt(pincheAreaId);
        dest.writeInt(jihuoAreaId);
        dest.writeString(name);
        dest.writeString(endCity);
        dest.writeInt(companyId);
        dest.writeString(endAddress);
        dest.writeString(companyName);
        dest.writeLong(lineId);
        dest.writeString(appKey);
        dest.writeDouble(baocheMoney);
        dest.writeDouble(pincheMoney);
        dest.writeDouble(jihuoMoney);
    }
}
