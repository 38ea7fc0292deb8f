/*
 * Caches freight vehicle types in the local SQLite table t_freighttable through the shared
 * SqliteHelper. save inserts this object in a transaction and stores the cangointotown flag as 1
 * or 0. findAll returns the rows sorted by sequence, and findOne returns the first row with a
 * matching typeName or an empty FreightType; both map a stored 1 back to true. deletAll clears the
 * table. Dimensions and capacity are stored and returned as doubles without conversion.
 */
package com.taltanix.daijia.consumer.client29.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.consumer.client29.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

public class FreightType {

    public long id;  //货物id
    public int sequence; //货物排序
    public long areaId;//`areaId`
    public long companyId;//`companyId`
    public boolean cangointotown;//`cangointotown`
    public double carryingCapacity;//`carryingCapacity`
    public double height;//`height`
    public double len;//`len`
    public String typeName;//`typeName`
    public double width;//`width`


    /**
     * 保存
     */
    public void save() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // Commits only if every put and the insert run without throwing; an exception is swallowed
        // silently, and endTransaction then rolls the insert back.
        db.beginTransaction(); // 手动设置开始事务
        try {
            ContentValues values = new ContentValues();
            // The id is written explicitly instead of being left for SQLite to assign.
            values.put("id", id);
            values.put("sequence", sequence);
            values.put("areaId", areaId);
            values.put("companyId", companyId);
            // SQLite has no boolean type, so true is stored as 1 and false as 0.
            values.put("cangointotown", cangointotown ? 1 : 0);
            values.put("carryingCapacity", carryingCapacity);
            values.put("height", height);
            values.put("len", len);
            values.put("typeName", typeName);
            values.put("width", width);
            db.insert("t_freighttable", null, values);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
        } finally {
            db.endTransaction();
        }
    }

    public static FreightType findOne(String typeName) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // A null typeName becomes the text "null" through String.valueOf, so it matches only a row
        // with that literal name.
        Cursor cursor = db.rawQuery("select * from t_freighttable where typeName = ? ", new String[]{String.valueOf(typeName)});
        FreightType data = null;
        try {
            // Only the first matching row is read; the query has no order by, so with duplicate
            // type names SQLite decides which row that is.
            if (cursor.moveToFirst()) {
                data = new FreightType();
                data.id = cursor.getLong(cursor.getColumnIndex("id"));
                data.sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
                data.areaId = cursor.getLong(cursor.getColumnIndex("areaId"));
                data.companyId = (cursor.getLong(cursor.getColumnIndex("companyId")));
                // Only exactly 1 maps to true; any other stored number, such as 2, reads as false.
                data.cangointotown = (cursor.getInt(cursor.getColumnIndex("cangointotown")) == 1);
                data.carryingCapacity = (cursor.getDouble(cursor.getColumnIndex("carryingCapacity")));
                data.height = (cursor.getDouble(cursor.getColumnIndex("height")));
                data.len = (cursor.getDouble(cursor.getColumnIndex("len")));
                data.typeName = cursor.getString(cursor.getColumnIndex("typeName"));
                data.width = (cursor.getDouble(cursor.getColumnIndex("width")));
            }

        } finally {
            cursor.close();
        }
        // Example: with no matching row the result has id 0, sequence 0, cangointotown false, a
        // null typeName, and 0.0 for every dimension and the capacity.
        if (data == null) {
            data = new FreightType();
        }
        return data;
    }

    public static List<FreightType> findAll() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // Lower sequence values come first; rows stored with sequences 3, 1, 2 come back as 1, 2,
        // 3.
        Cursor cursor = db.rawQuery("select * from t_freighttable order by sequence asc", null);
        List<FreightType> datas = new LinkedList<FreightType>();
        try {
            while (cursor.moveToNext()) {
                FreightType e = cursorToFreightType(cursor);
                datas.add(e);
            }
        } finally {
            cursor.close();
        }
        return datas;
    }

    /**
     * Maps the same ten columns as findOne, so a new column has to be added to save, findOne and
     * here.
     */
    private static FreightType cursorToFreightType(Cursor cursor) {
        FreightType data = new FreightType();
        data.id = cursor.getLong(cursor.getColumnIndex("id"));
        data.sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
        data.areaId = cursor.getLong(cursor.getColumnIndex("areaId"));
        data.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));
        data.cangointotown = cursor.getInt(cursor.getColumnIndex("cangointotown")) == 1;
        data.carryingCapacity = cursor.getDouble(cursor.getColumnIndex("carryingCapacity"));
        data.height = cursor.getDouble(cursor.getColumnIndex("height"));
        data.len = cursor.getDouble(cursor.getColumnIndex("len"));
        data.typeName = cursor.getString(cursor.getColumnIndex("typeName"));
        data.width = cursor.getDouble(cursor.getColumnIndex("width"));
        return data;
    }

    public static void deletAll() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // Clears every row through the always-true clause, outside a transaction.
        db.delete("t_freighttable", "1=1", null);

    }

    /**
     * The boxed Long is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Like the other getters here, it returns the primitive field directly, giving 0, 0.0, false
     * or null when the field is unset.
     */
    public long getId() {
        return id;
    }

    public long getAreaId() {
        return areaId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public boolean isCangointotown() {
        return cangointotown;
    }

    public double getCarryingCapacity() {
        return carryingCapacity;
    }

    public double getHeight() {
        return height;
    }

    public double getLen() {
        return len;
    }

    public String getTypeName() {
        return typeName;
    }

    public double getWidth() {
        return width;
    }

}
