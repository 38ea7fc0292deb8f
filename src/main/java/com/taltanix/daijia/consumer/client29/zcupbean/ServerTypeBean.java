/*
 * Holds one service type entry that CarTypeBean's lookups match by name. It is Parcelable so it
 * can travel inside CarTypeBean's serverTypes list.
 */
package com.taltanix.daijia.consumer.client29.zcupbean;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerTypeBean implements Parcelable {

    public long typeId;
    public long priceId;
    public String typeName;
    public String name;


    /**
     * Reads fields in the write order: typeId, priceId, typeName, then name.
     */
    protected ServerTypeBean(Parcel in) {
        typeId = in.readLong();
        priceId = in.readLong();
        typeName = in.readString();
        name = in.readString();
    }

    public static final Creator<ServerTypeBean> CREATOR = new Creator<ServerTypeBean>() {
        @Override
        public ServerTypeBean createFromParcel(Parcel in) {
            return new ServerTypeBean(in);
        }

        @Override
        public ServerTypeBean[] newArray(int size) {
            return new ServerTypeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must stay in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(typeId);
        dest.writeLong(priceId);
        dest.writeString(typeName);
        dest.writeString(name);
    }
}
