/*
 * Holds one account transaction (time, amount, balance after it, pay method, type, tracking and
 * order numbers, memo) and passes it between Android components as a Parcelable. The parcel
 * constructor and writeToParcel move the fields through a Parcel in one fixed sequence, so the two
 * must always change together.
 */
package com.taltanix.daijia.consumer.client29.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountRecord implements Parcelable {
    private static final long serialVersionUID = 3443253535366L;

    public String recordCreatedStr; //交易时间
    public double recordMoney;      //交易金额
    public double recordBalance;    //账户余额
    public String recordPayType;    //交易方式
    public int recordType;          //交易类型
    public String recordFollowNo;   //跟踪单号
    public String recirdOrderNo;    //客户订单号
    public String recordMemo;       //交易备注

    public long recordId;           //id

    /**
     * Reads values in exactly the order writeToParcel writes them: string, two doubles, string,
     * int, then three strings. Adding or moving a field on one side only shifts every later read
     * onto the wrong value.
     */
    protected AccountRecord(Parcel in) {
        recordCreatedStr = in.readString();
        recordMoney = in.readDouble();
        recordBalance = in.readDouble();
        recordPayType = in.readString();
        recordType = in.readInt();
        recordFollowNo = in.readString();
        recirdOrderNo = in.readString();
        recordMemo = in.readString();
    }

    /**
     * Android looks up this public static final CREATOR by name to rebuild single instances and
     * arrays when unparcelling.
     */
    public static final Creator<AccountRecord> CREATOR = new Creator<AccountRecord>() {
        @Override
        public AccountRecord createFromParcel(Parcel in) {
            return new AccountRecord(in);
        }

        @Override
        public AccountRecord[] newArray(int size) {
            return new AccountRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here is the read order in the parcel constructor; for example recordMoney
        // must be the first double and recordBalance the second.
        dest.writeString(recordCreatedStr);
        dest.writeDouble(recordMoney);
        dest.writeDouble(recordBalance);
        dest.writeString(recordPayType);
        dest.writeInt(recordType);
        dest.writeString(recordFollowNo);
        dest.writeString(recirdOrderNo);
        dest.writeString(recordMemo);
    }
}
