/*
 * Stores errand types in the local SQLite table t_paotuitable through SqliteHelper's database.
 * save inserts the current fields as a new row, findOne looks up a type by typeName, findAll reads
 * every row through cursorToFreightType, and deletAll empties the table. endAddress is kept as the
 * integer 1 or 0 and read back as true only for 1.
 */
package com.taltanix.daijia.consumer.client29.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.consumer.client29.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 跑腿对象
 */
public class PaotuiType {

    public long companyId;//公司设置
    public long id;// 跑腿类型ID
    public long areaId;// 区域ID
    public String startHint;
    public String companyName;
    public boolean endAddress;// 起始点/目的地
    public String endHint;
    public String typeName;

    /**
     * Always inserts inside a transaction. SQLiteDatabase.insert returns -1 on failure instead of
     * throwing, and that result is ignored.
     */
    public void save() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("areaId", areaId);
            values.put("companyId", companyId);
            values.put("endAddress", endAddress ? 1 : 0);
            values.put("startHint", startHint);
            values.put("endHint", endHint);
            values.put("companyName", companyName);
            values.put("typeName", typeName);
            db.insert("t_paotuitable", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // 保存失败时忽略
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Never returns null: when no row matches, the result is a fresh PaotuiType with ids of 0,
     * endAddress false and null strings.
     */
    public static PaotuiType findOne(String name) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        // String.valueOf on a null name yields the text "null", so a null argument searches for
        // that literal type name.
        Cursor cursor = db.rawQuery("select * from t_paotuitable where typeName = ? ", new String[]{String.valueOf(name)});
        PaotuiType paotuiType = null;
        try {
            // Only the first matching row is used, and its mapping repeats cursorToFreightType
            // column by column.
            if (cursor.moveToFirst()) {
                paotuiType = new PaotuiType();
                paotuiType.id = cursor.getLong(cursor.getColumnIndex("id"));
                paotuiType.areaId = cursor.getLong(cursor.getColumnIndex("areaId"));
                paotuiType.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));
                paotuiType.endAddress = cursor.getInt(cursor.getColumnIndex("endAddress")) == 1;
                paotuiType.startHint = cursor.getString(cursor.getColumnIndex("startHint"));
                paotuiType.endHint = cursor.getString(cursor.getColumnIndex("endHint"));
                paotuiType.companyName = cursor.getString(cursor.getColumnIndex("companyName"));
                paotuiType.typeName = cursor.getString(cursor.getColumnIndex("typeName"));
            }
        } finally {
            cursor.close();
        }
        if (paotuiType == null) {
            paotuiType = new PaotuiType();
        }
        return paotuiType;
    }

    /**
     * Returns all rows in the order the query yields them, or an empty list when the table is
     * empty.
     */
    public static List<PaotuiType> findAll() {
        SQLiteDatabase database = SqliteHelper.getInstance().openSqliteDatabase();
        String sql = "select * from t_paotuitable";
        Cursor cursor = database.rawQuery(sql, null);
        List<PaotuiType> paotuiTypes = new LinkedList<>();
        try {
            // A fresh cursor sits before the first row, so moveToNext visits every row, starting
            // with the first.
            while ( cursor.moveToNext() ) {
                PaotuiType freightType = cursorToFreightType( cursor );
                paotuiTypes.add( freightType );
            }
        } finally {
            cursor.close();
        }
        return paotuiTypes;
    }

    /**
     * Expects the cursor to be on a valid row and reads the same columns that save writes.
     */
    private static PaotuiType cursorToFreightType( Cursor cursor ) {

        PaotuiType paotuiType = new PaotuiType();
        paotuiType.id = cursor.getLong(cursor.getColumnIndex("id"));
        paotuiType.areaId = cursor.getLong(cursor.getColumnIndex("areaId"));
        paotuiType.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));
        paotuiType.endAddress = cursor.getInt(cursor.getColumnIndex("endAddress")) == 1;
        paotuiType.startHint = cursor.getString(cursor.getColumnIndex("startHint"));
        paotuiType.endHint = cursor.getString(cursor.getColumnIndex("endHint"));
        paotuiType.companyName = cursor.getString(cursor.getColumnIndex("companyName"));
        paotuiType.typeName = cursor.getString(cursor.getColumnIndex("typeName"));

        return paotuiType;
    }

    public static void deletAll() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        // The where clause 1=1 matches every row, so the whole table is emptied; it runs outside a
        // transaction.
        db.delete("t_paotuitable", "1=1", null);
    }
}
