/*
 * Holds one member's profile and stores it in the local SQLite table t_memberinfo, using the
 * database returned by SqliteHelper.getInstance().openSqliteDatabase() on each call. save writes
 * the current fields as a new row, findOne rebuilds a Member from the first row with a given
 * memberID, and deleteByID removes every row with that ID. Writing and reading use the same column
 * names, and memberCanSign is kept as the integer 1 or 0. None of the methods closes the database.
 */
package com.taltanix.daijia.consumer.client29.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.consumer.client29.db.SqliteHelper;

public class Member {

    public long memberId;//用户ID
    public String memberHead;//用户头像
    public long memberCompanyId;//公司ID
    public String memberName;//用户名
    public String memberGender;//用户性别
    public String memberBalance;//用户余额
    public String memberCoupon;//用户代金券
    public String memberType;//用户类型 0为企业用户 1为个人用户
    public String memberAccount;//用户账户
    public String memberCarId;//用户常用车辆
    public String memberEcn;//紧急联系人
    public String memberEcp;//紧急联系人电话
    public String memberUsual;//用户常用地址
    public boolean memberCanSign;//是否可以签卡
    public String memberMileage;//用户当前里程
    public String memberCompanyName;//用户公司名称

    private static final long serialVersionUID = 3818305106280579582L;

    /**
     * Always inserts inside a transaction and never updates, so whether an existing row for the
     * same memberId blocks or duplicates the insert depends on the table's constraints.
     */
    public void save() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("memberID", memberId);
            values.put("memberHead", memberHead);
            values.put("memberCompanyId", memberCompanyId);
            values.put("memberName", memberName);
            values.put("memberGender", memberGender);
            values.put("memberBalance", memberBalance);
            values.put("memberCoupon", memberCoupon);
            values.put("memberType", memberType);
            values.put("memberAccount", memberAccount);
            values.put("memberCarId", memberCarId);
            values.put("memberEcn", memberEcn);
            values.put("memberEcp", memberEcp);
            values.put("memberUsual", memberUsual);
            // The flag is stored as an integer, and findOne turns it back into true only for the
            // value 1.
            values.put("memberCanSign", memberCanSign ? 1 : 0);
            values.put("memberMileage", memberMileage);
            values.put("memberCompanyName", memberCompanyName);
            // SQLiteDatabase.insert reports a failed insert by returning -1 instead of throwing.
            // That result is ignored, so the transaction still commits.
            db.insert("t_memberinfo", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // 保存失败时忽略
        } finally {
            // Runs whether or not setTransactionSuccessful was reached. After an exception the
            // transaction rolls back; otherwise it commits.
            db.endTransaction();
        }
    }

    /**
     * Returns the first matching row as a Member, or null when no row has this memberID, so
     * callers must check for null.
     */
    public static Member findOne(long memberID) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_memberinfo where memberID = ? ", new String[]{String.valueOf(memberID)});
        Member member = null;
        try {
            // If several rows share the ID, only the first row the query yields is used.
            if (cursor.moveToFirst()) {
                member = new Member();
                member.memberId = cursor.getLong(cursor.getColumnIndex("memberID"));
                member.memberHead = cursor.getString(cursor.getColumnIndex("memberHead"));
                member.memberCompanyId = cursor.getLong(cursor.getColumnIndex("memberCompanyId"));
                member.memberName = cursor.getString(cursor.getColumnIndex("memberName"));
                member.memberGender = cursor.getString(cursor.getColumnIndex("memberGender"));
                member.memberBalance = cursor.getString(cursor.getColumnIndex("memberBalance"));
                member.memberCoupon = cursor.getString(cursor.getColumnIndex("memberCoupon"));
                member.memberType = cursor.getString(cursor.getColumnIndex("memberType"));
                member.memberAccount = cursor.getString(cursor.getColumnIndex("memberAccount"));
                member.memberCarId = cursor.getString(cursor.getColumnIndex("memberCarId"));
                member.memberEcn = cursor.getString(cursor.getColumnIndex("memberEcn"));
                member.memberEcp = cursor.getString(cursor.getColumnIndex("memberEcp"));
                member.memberUsual = cursor.getString(cursor.getColumnIndex("memberUsual"));
                member.memberCanSign = cursor.getInt(cursor.getColumnIndex("memberCanSign")) == 1;
                member.memberMileage = cursor.getString(cursor.getColumnIndex("memberMileage"));
                member.memberCompanyName = cursor.getString(cursor.getColumnIndex("memberCompanyName"));
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a column throws.
            cursor.close();
        }
        return member;
    }

    /**
     * Deletes every row with this memberID outside any transaction. If no row matches, nothing
     * happens and no error is raised.
     */
    public static void deleteByID(long memberID) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        db.delete("t_memberinfo", "memberID = ?", new String[]{String.valueOf(memberID)});
    }
}
