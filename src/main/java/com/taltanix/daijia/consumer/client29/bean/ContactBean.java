/*
 * Maps rows of t_contacts to plain name and phone beans. findAllContacts reads every row through
 * the shared SqliteHelper database, so SqliteHelper.init must have run first.
 */
package com.taltanix.daijia.consumer.client29.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.consumer.client29.db.SqliteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存过的联系人, 存在表t_contacts(name, phone)中
 */
public class ContactBean {

    public String name;
    public String phone;

    /**
     * 查询全部联系人, 没有时返回空列表
     */
    public static List<ContactBean> findAllContacts() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = db.rawQuery("select name, phone from t_contacts", null);
        List<ContactBean> beans = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ContactBean bean = new ContactBean();
                bean.name = cursor.getString(cursor.getColumnIndex("name"));
                bean.phone = cursor.getString(cursor.getColumnIndex("phone"));
                beans.add(bean);
            }
        } finally {
            // Closing in finally frees the cursor even when reading a row throws; the database
            // handle is left open.
            cursor.close();
        }
        return beans;
    }
}
