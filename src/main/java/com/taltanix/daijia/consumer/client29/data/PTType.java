/*
 * Describes one errand type with its icon, name and area, plus three lists: extra services, tip
 * options and description entries. Only the three nested item classes are Parcelable. Each writes
 * its fields to a Parcel and reads them back in the same order, so a field added to one class
 * needs a matching write and read at the same position. Booleans travel as a byte of 1 or 0. Each
 * nested class declares only a Parcel constructor, so the language gives it no default
 * constructor.
 */
package com.taltanix.daijia.consumer.client29.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * 跑腿类型
 */
public class PTType {

    public String typepicture; //类型图标
    public long id; // 类型ID
    public long areaId;
    public String typeName; // 类型名称
    public List<TypeService> typeServise;//其他服务
    public boolean endAddress;//终点地址
    public List<TypeTip> typeTips; //小费
    public String allowTips; //多少小费,,隔开
    public List<TypeDetailed> typeDetailed;//说明


    /**
     * An extra service the user can tick; isCheck holds that choice and survives parceling.
     */
    public static class TypeService implements Parcelable {
        public long id;// id
        public long pid;// id
        public String otherServices;// 服务名称
        public boolean isCheck;//是否选中

        /**
         * Reads in the exact order writeToParcel writes: id, pid, otherServices, then isCheck.
         */
        protected TypeService(Parcel in) {
            id = in.readLong();
            pid = in.readLong();
            otherServices = in.readString();
            isCheck = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeLong(pid);
            dest.writeString(otherServices);
            dest.writeByte((byte) (isCheck ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by Parcel.createTypedArrayList, as ShenBuOrder does, to rebuild lists of services.
         */
        public static final Creator<TypeService> CREATOR = new Creator<TypeService>() {
            @Override
            public TypeService createFromParcel(Parcel in) {
                return new TypeService(in);
            }

            @Override
            public TypeService[] newArray(int size) {
                return new TypeService[size];
            }
        };
    }

    /**
     * A tip option with two selection fields, the String ifCheck and the boolean isCheck; both are
     * parceled.
     */
    public static class TypeTip implements Parcelable {
        public long id; //添加id
        public String ifCheck; //是否选中
        public String tipspicture;// 小费图标
        public String tipQueryName;// 小费查询名称
        public String pid; // 业务类型id
        public String tipName;// 小费名称
        public boolean isCheck;

        /**
         * The read order must match writeToParcel: id, ifCheck, tipspicture, tipQueryName, pid,
         * tipName, isCheck.
         */
        protected TypeTip(Parcel in) {
            id = in.readLong();
            ifCheck = in.readString();
            tipspicture = in.readString();
            tipQueryName = in.readString();
            pid = in.readString();
            tipName = in.readString();
            isCheck = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(ifCheck);
            dest.writeString(tipspicture);
            dest.writeString(tipQueryName);
            dest.writeString(pid);
            dest.writeString(tipName);
            dest.writeByte((byte) (isCheck ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TypeTip> CREATOR = new Creator<TypeTip>() {
            @Override
            public TypeTip createFromParcel(Parcel in) {
                return new TypeTip(in);
            }

            @Override
            public TypeTip[] newArray(int size) {
                return new TypeTip[size];
            }
        };
    }

    /**
     * A description entry; lists of entries sort by seq in ascending order.
     */
    public static class TypeDetailed implements Comparable<TypeDetailed>, Parcelable {
        public String name; //名称
        public int seq;//序列号
        public int isRequire;//是否必填 0非 1是
        public long pid;//父id
        public String prompt;//提示文本
        public int isShow;

        /**
         * Reads name, seq, isRequire, pid, prompt and isShow in the order writeToParcel writes
         * them.
         */
        protected TypeDetailed(Parcel in) {
            name = in.readString();
            seq = in.readInt();
            isRequire = in.readInt();
            pid = in.readLong();
            prompt = in.readString();
            isShow = in.readInt();
        }

        /**
         * Orders by the difference of seq values. For example, seq 2 against seq 5 gives -3, so
         * the first entry sorts earlier; equal seq values give 0.
         */
        @Override
        public int compareTo(@NonNull TypeDetailed another) {
            return seq - another.seq;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(seq);
            dest.writeInt(isRequire);
            dest.writeLong(pid);
            dest.writeString(prompt);
            dest.writeInt(isShow);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TypeDetailed> CREATOR = new Creator<TypeDetailed>() {
            @Override
            public TypeDetailed createFromParcel(Parcel in) {
                return new TypeDetailed(in);
            }

            @Override
            public TypeDetailed[] newArray(int size) {
                return new TypeDetailed[size];
            }
        };
    }

}
