/*
 * Caches car types in the local SQLite table t_cartypeinfo through the shared SqliteHelper. save
 * inserts this object as a row inside a transaction, findOne looks up a row by name, findAll loads
 * all rows through cursorToCarType, and deletAll clears the table. findOne never returns null:
 * when no row matches it returns a new CarType with null strings and zero ids, so callers must
 * check the fields, not the reference.
 */
package com.taltanix.daijia.consumer.client29.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.consumer.client29.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

public class CarType {

        public String name;
        public long carTypeId;
        public long areaId;//`areaId`
        public long carTypeCompanyId;
        public String carTypeCompanyName;

        /**
         * 保存
         */
        public void save() {
            SqliteHelper sqliteHelper = SqliteHelper.getInstance();
            SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
            // Commits only when the insert returns without throwing; an exception is swallowed
            // with no log, and endTransaction then rolls the insert back.
            db.beginTransaction(); // 手动设置开始事务
            try {
                ContentValues values = new ContentValues();
                values.put("name", name);
                values.put("areaId", areaId);
                values.put("carTypeCompanyId", carTypeCompanyId);
                values.put("carTypeId", carTypeId);
                values.put("carTypeCompanyName", carTypeCompanyName);
                db.insert("t_cartypeinfo", null, values);
                db.setTransactionSuccessful();
            } catch (Exception ex) {
            } finally {
                db.endTransaction();
            }
        }

        public static CarType findOne(String name) {
            SqliteHelper sqliteHelper = SqliteHelper.getInstance();
            SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
            // String.valueOf turns a null name into the text "null", so a null argument matches
            // only a row literally named that instead of throwing.
            Cursor cursor = db.rawQuery("select * from t_cartypeinfo where name = ? ", new String[]{String.valueOf(name)});
            CarType data = null;
            try {
                // Only the first matching row is used; with duplicate names, which row comes first
                // is left to SQLite because the query has no order by.
                if (cursor.moveToFirst()) {
                    data = new CarType();
                    data.name = cursor.getString(cursor.getColumnIndex("name"));
                    data.areaId = cursor.getLong(cursor.getColumnIndex("areaId"));
                    data.carTypeCompanyId = (cursor.getLong(cursor.getColumnIndex("carTypeCompanyId")));
                    data.carTypeId = (cursor.getLong(cursor.getColumnIndex("carTypeId")));
                    data.carTypeCompanyName = cursor.getString(cursor.getColumnIndex("carTypeCompanyName"));
                }

            } finally {
                cursor.close();
            }
            // Example: findOne("X") with no row named X returns a CarType whose name and
            // carTypeCompanyName are null and whose carTypeId, areaId and carTypeCompanyId are all
            // 0.
            if (data == null) {
                data = new CarType();
            }
            return data;
        }

        public static List<CarType> findAll() {
            SqliteHelper sqliteHelper = SqliteHelper.getInstance();
            SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
            // Reads every row in SQLite's default order; an empty table gives an empty list.
            Cursor cursor = db.rawQuery("select * from t_cartypeinfo", null);
            List<CarType> datas = new LinkedList<CarType>();
            try {
                while (cursor.moveToNext()) {
                    CarType e = cursorToCarType(cursor);
                    datas.add(e);
                }
            } finally {
                cursor.close();
            }
            return datas;
        }

        /**
         * Maps the same five columns as findOne, so a column added in save must be added in both
         * places.
         */
        private static CarType cursorToCarType(Cursor cursor) {
            CarType data = new CarType();
            data.name = cursor.getString(cursor.getColumnIndex("name"));
            data.areaId = cursor.getLong(cursor.getColumnIndex("areaId"));
            data.carTypeCompanyId = cursor.getLong(cursor.getColumnIndex("carTypeCompanyId"));
            data.carTypeId = cursor.getLong(cursor.getColumnIndex("carTypeId"));
            data.carTypeCompanyName = cursor.getString(cursor.getColumnIndex("carTypeCompanyName"));
            return data;
        }

        public static void deletAll() {
            SqliteHelper sqliteHelper = SqliteHelper.getInstance();
            SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
            // Clears the whole table through the always-true clause, outside a transaction.
            db.delete("t_cartypeinfo", "1=1", null);

        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * The boxed Long is unboxed into a primitive field, so passing null throws
         * NullPointerException; the same holds for setCarTypeCompanyId.
         */
        public void setAreaId(Long areaId) {
            this.areaId = areaId;
        }

        public void setCarTypeCompanyId(Long carTypeCompanyId) {
            this.carTypeCompanyId = carTypeCompanyId;
        }

        public void setCarTypeId(long carTypeId) {
            this.carTypeId = carTypeId;
        }

        public String getName() {
            return name;
        }

        /**
         * Boxes the primitive field, so the result is never null and is 0 when unset.
         */
        public Long getAreaId() {
            return areaId;
        }

        public Long getCarTypeCompanyId() {
            return carTypeCompanyId;
        }

}
