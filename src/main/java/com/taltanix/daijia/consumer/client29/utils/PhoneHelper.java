/*
 * Lets a screen open the system contact picker and turn the picked contact into a name and phone
 * number. A caller starts the picker through either getContacts overload with its own request
 * code, then passes the result code and Intent from its result callback to handleResult.
 * handleResult reads the contact's name and _ID through the ContentResolver, then looks up the
 * first phone row for that _ID. The helper keeps no state between calls.
 */
package com.taltanix.daijia.consumer.client29.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;

/**
 * 获取手机联系人
 */

public class PhoneHelper {
    private static final String TAG = "PhoneHelper";

    /**
     * Private constructor, since only the static methods are used.
     */
    private PhoneHelper() {

    }

    /**
     * Starts ACTION_PICK on the contacts list; the caller must match requestCode in
     * onActivityResult before handing the result to handleResult. A null activity makes this do
     * nothing.
     */
    public static void getContacts(Activity activity, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same as the Activity overload, but the result arrives in the support Fragment's
     * onActivityResult.
     */
    public static void getContacts(Fragment fragment, int requestCode) {
        if (fragment != null) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Returns null when the pick was not RESULT_OK, when context or data is null, when the Intent
     * holds no Uri, or when the contact has no phone row, so callers must check for null.
     */
    public static UserPhone handleResult(Context context, int resultCode, Intent data) {
        UserPhone userPhone = null;

        if (resultCode == Activity.RESULT_OK && data != null && context != null) {


            //处理返回的data,获取选择的联系人信息
            Uri uri = data.getData();
            if (uri != null) {
                String[] contacts = getPhoneContacts(context, uri);
                // getPhoneContacts returns either null or a two-element array, so this check only
                // guards the two index reads below.
                if (contacts != null && contacts.length == 2) {
                    userPhone = new UserPhone();
                    userPhone.name = contacts[0];
                    userPhone.phoneNo = contacts[1];
                }
            }
        } else {
            // Also logged when resultCode is not RESULT_OK, such as a cancelled pick, even if
            // context and data are present.
            LogUtil.e(TAG, "getContacts fail, " + "context is null or intent data is null");
        }
        return userPhone;
    }

    /**
     * 返回联系人姓名和电话号码,未查到电话号码时返回 null
     */
    private static String[] getPhoneContacts(Context context, Uri uri) {
        // Slot 0 takes the display name and slot 1 the number; found becomes true only once a
        // phone row has been read.
        String[] contact = new String[2];
        boolean found = false;
        //得到ContentResolver对象
        ContentResolver cr = context.getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                //取得联系人姓名
                int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                contact[0] = cursor.getString(nameFieldColumnIndex);
                //取得电话号码
                String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                // Selects phone rows whose CONTACT_ID equals the picked contact's _ID; only the
                // first row is read, so a contact with several numbers yields just one.
                Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{ContactId}, null);
                if (phone != null) {
                    if (phone.moveToNext()) {

                        String strPhoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        contact[1] = strPhoneNumber;
                        found = true;
                    }
                    phone.close();
                }
                cursor.close();
            }
        }

        // A contact with a name but no phone row gives null rather than a half-filled array.
        return found ? contact : null;
    }

    /**
     * Holder returned by handleResult; both fields are copied straight from the query, with the
     * number as stored in contacts.
     */
    public static class UserPhone {
        public String name;
        public String phoneNo;
    }
}
