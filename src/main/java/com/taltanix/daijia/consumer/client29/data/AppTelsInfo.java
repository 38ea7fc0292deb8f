/*
 * Keeps per-city company phone entries in the local SQLite table t_apptelsinfo, reached through
 * the shared SqliteHelper singleton. save inserts the current object as a new row, deletAll
 * empties the table, and findAll reads every row back through cursorToAppTelsInfo. save does not
 * look for an existing row, so replacing the stored list means calling deletAll before saving each
 * entry.
 */
package com.taltanix.daijia.consumer.client29.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.consumer.client29.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

public class AppTelsInfo {

    private static final long serialVersionUID = -5056438119771685724L;
    public Long companyId;//`companyID`
    public String city;//`city`
    public String tel;//`tel`
    public String isMain;//`isMain`
    public String emergencyPhone;//`emergencyPhone`

    /**
     * 保存
     */
    public void save() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // The insert commits only if setTransactionSuccessful is reached; when an exception is
        // thrown it is printed and endTransaction in finally rolls the insert back.
        db.beginTransaction(); // 手动设置开始事务
        try {
            ContentValues values = new ContentValues();
            values.put("companyID", companyId);
            values.put("city", city);
            values.put("tel", tel);
            values.put("isMain", isMain);
            values.put("emergencyPhone", emergencyPhone);
            db.insert("t_apptelsinfo", null, values);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public static void deletAll() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // The always-true where clause "1=1" removes every row, and this runs outside any
        // transaction.
        db.delete("t_apptelsinfo", "1=1", null);
    }

    public static List<AppTelsInfo> findAll() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_apptelsinfo", null);
        // The list starts empty, so an empty table yields an empty list rather than null.
        List<AppTelsInfo> datas = new LinkedList<AppTelsInfo>();
        try {
            while (cursor.moveToNext()) {
                AppTelsInfo e = cursorToAppTelsInfo(cursor);
                datas.add(e);
            }
        } finally {
            // The cursor is closed even when mapping a row throws.
            cursor.close();
        }
        return datas;
    }

    private static AppTelsInfo cursorToAppTelsInfo(Cursor cursor) {
        AppTelsInfo data = new AppTelsInfo();
        // Column names here must match the keys used in save, including the capital "ID" in
        // companyID; getColumnIndex returns -1 for an unknown name.
        data.city = cursor.getString(cursor.getColumnIndex("city"));
        data.companyId = cursor.getLong(cursor.getColumnIndex("companyID"));
        data.tel = cursor.getString(cursor.getColumnIndex("tel"));
        data.isMain = cursor.getString(cursor.getColumnIndex("isMain"));
        data.emergencyPhone = cursor.getString(cursor.getColumnIndex("emergencyPhone"));
        return data;
    }

}
