/*
 * Activity where the user fills in one point of a route: its address, contact name and phone
 * number. The result goes back to the caller as a JingInfo. onCreate prefills the form from an
 * incoming JingInfo and reads a "pos" extra ("start", "jing" or "end") that picks the hints and
 * decides whether a phone number is required. Tapping the address row opens
 * ManuallyLocateActivity, and tapping the phone-book row opens the system contact picker after a
 * READ_CONTACTS permission check. Both answers come back through onActivityResult, which fills
 * lat/lng and the text fields. Confirm copies the form into the JingInfo and finishes with
 * RESULT_OK.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.JingInfo;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;

import java.io.Serializable;

public class FreightFillMsg extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.fre_place)
    TextView frePlace;

    @Bind(R.id.edit_fre_name)
    EditText editFreName;

    @Bind(R.id.edit_fre_phone)
    EditText editFrePhone;

    @Bind(R.id.fre_phone_book_container)
    RelativeLayout frePhoneInstall;

    @Bind(R.id.fre_place_con)
    LinearLayout frePlaceCon;

    @Bind(R.id.fre_msg_confirm)
    Button confirm;

    @Bind(R.id.root_view)
    LinearLayout rootView;

    /**
     * Last name and number read from the contact picker; confirm reads the EditTexts, not these
     * fields.
     */
    private String phone;
    private String name;
    /**
     * Coordinates of the chosen place, taken from the incoming JingInfo or left at 0.0. Confirm
     * treats 0.0 in either one as "no place picked".
     */
    private double lat;
    private double lng;
    /**
     * Set only from the place picker's result, and used only to build the place text.
     */
    private String detail;
    private String business;
    /**
     * Which point is being edited, from the "pos" extra. onClick calls equals on it for the place
     * and confirm taps, so callers need to supply it.
     */
    private String pos;
    /**
     * The point being edited: taken from the intent and returned, or created on confirm when none
     * was passed in.
     */
    private JingInfo jingInfo;

    /**
     * Serves both as the permission request code and as the contact picker's activity request
     * code. Because it is final, it can be used as a case label in onRequestPermissionsResult.
     */
    public static final int CONTACT_REQUESTCODE = 3;
    public static int CALL_REQUESTCODE = 22;
    /**
     * Request code for ManuallyLocateActivity, matched in onActivityResult.
     */
    public static int PLACE_REQUESTCODE = 24;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_place);
        // Binding has to follow setContentView, because the binder looks the ids up in the
        // inflated layout.
        ButterKnife.bind(this);

        // Phone and contact are copied only when not blank, so an empty value leaves the EditText
        // showing its hint.
        jingInfo = (JingInfo) getIntent().getSerializableExtra("jingInfo");
        if (jingInfo != null) {
            lat = jingInfo.lat;
            lng = jingInfo.lng;
            frePlace.setText(jingInfo.address);
            if (StringUtils.isNotBlank(jingInfo.phone)){
                editFrePhone.setText(jingInfo.phone);
            }
            if (StringUtils.isNotBlank(jingInfo.contacts)){
                editFreName.setText(jingInfo.contacts);
            }
        }
        //显示提示信息
        pos = getIntent().getStringExtra("pos");
        // A null pos takes the else branch and gets the same hint as "jing". Only "start", "end"
        // or any other value gets input_phone.
        if (pos != null && !pos.equals("jing")) {
            editFrePhone.setHint(getResources().getString(R.string.input_phone));
        } else {
            editFrePhone.setHint(getResources().getString(R.string.input_phone2));
        }
        frePhoneInstall.setOnClickListener(this);
        frePlaceCon.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picker's hint depends on pos. Any pos other than the three known values launches
            // it with no hint.
            case R.id.fre_place_con:
                Intent intentPlace = new Intent(FreightFillMsg.this, ManuallyLocateActivity.class);
                if (pos.equals("start")) {
                    intentPlace.putExtra("hint", getResources().getString(R.string.input_start));
                } else if (pos.equals("jing")) {
                    intentPlace.putExtra("hint", getResources().getString(R.string.input_midway));
                } else if (pos.equals("end")) {
                    intentPlace.putExtra("hint", getResources().getString(R.string.input_end));
                }
                startActivityForResult(intentPlace, PLACE_REQUESTCODE);
                break;
            case R.id.fre_phone_book_container:
                // The callback opens the contact picker with CONTACT_REQUESTCODE.
                // onRequestPermissionsResult repeats the same launch when a grant arrives under
                // that code.
                myCheckPermission(new String[]{Manifest.permission.READ_CONTACTS}, getResources()
                        .getString(R.string.permission_contact_rationale), getResources()
                        .getString(R.string.permission_contact_refuse), CONTACT_REQUESTCODE,
                        rootView,new PermissionCallback() {
                            @Override
                            public void perAccept() {
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                startActivityForResult(intent, CONTACT_REQUESTCODE);
                            }
                        });
                break;
            case R.id.fre_msg_confirm:
                Intent intentConfirm = new Intent(FreightFillMsg.this, ImproveOrder.class);
                // A phone number is required unless pos is "jing". Example: pos "end" with an
                // empty phone only shows the dialog, and the activity stays open.
                if (!pos.equals("jing") && StringUtils.isBlank(editFrePhone.getText().toString())) {
                    showNoPhoneDialog();
                } else {
                    if (jingInfo == null) {
                        jingInfo = new JingInfo();
                    }
                    // The text fields overwrite the JingInfo even when empty, so clearing a field
                    // clears that value in the result.
                    jingInfo.address = frePlace.getText().toString();
                    jingInfo.phone = editFrePhone.getText().toString();
                    jingInfo.contacts = editFreName.getText().toString();
                    //选择了地址
                    if (0.0 != lat && 0.0 != lng) {
                        // Example: with no place picked and no incoming JingInfo, lat stays 0.0,
                        // and a newly created JingInfo keeps the coordinates it was constructed
                        // with.
                        jingInfo.lat = lat;
                        jingInfo.lng = lng;
                    }

                    // The cast selects the Serializable overload of putExtra. The caller reads the
                    // edited point back from the result's "jingInfo" extra.
                    intentConfirm.putExtra("jingInfo", (Serializable) jingInfo);
                    setResult(RESULT_OK, intentConfirm);
                    finish();
                }
                break;
            default:
                break;
        }

    }

    //未填写电话号码提醒
    private void showNoPhoneDialog() {
        // The dialog only informs the user. Its single button dismisses it and leaves the user on
        // the form to enter a number.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.notify));
        builder.setMessage(getResources().getString(R.string.no_phone_number));
        builder.setPositiveButton(
                getResources().getString(R.string.ensure),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a different result code, and nothing changes.
        if (resultCode == Activity.RESULT_OK) {
            //获取通讯录联系人数据
            if (requestCode == CONTACT_REQUESTCODE) {
                //获得到的数据为一个Uri，包含了联系人id
                Uri uri = data.getData();
                // Each failed step (no uri, a null or empty cursor, a null phone cursor) shows the
                // same contact_fail toast.
                if (uri != null) {
                    //获取全局ContentProver
                    ContentResolver cr = getContentResolver();
                    //根据id从联系人获取联系人名字
                    Cursor cursor = cr.query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        //获取联系人名
                        name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        // Phone._ID names the same _id column as the contact row, and the next
                        // query matches that value against Phone.CONTACT_ID.
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                        //根据id查找相应联系人的电话号码，放入Cursor
                        Cursor cPhone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                        if (cPhone != null) {
                            //一个人可能会有多个号码，最后一个会填入输入框
                            while (cPhone.moveToNext()) {
                                phone = cPhone.getString(cPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                Log.e("TAG", phone + " (" + name + ")");
                                // Both fields are set on every pass. A contact with no numbers
                                // leaves them unchanged and shows no toast.
                                editFreName.setText(name);
                                editFrePhone.setText(phone);
                            }
                            // Each cursor is closed only on the success path where it was opened.
                            cPhone.close();
                        } else {
                            ToastUtil.showMessage(FreightFillMsg.this, getString(R.string.contact_fail));
                        }
                        cursor.close();
                    } else {
                        ToastUtil.showMessage(FreightFillMsg.this, getString(R.string.contact_fail));
                    }
                } else {
                    ToastUtil.showMessage(FreightFillMsg.this, getString(R.string.contact_fail));
                }
            } else if (requestCode == PLACE_REQUESTCODE) {
                // Missing coordinates default to 0, which confirm reads as "no place". The
                // displayed text joins detail and business with two spaces, and a missing extra is
                // concatenated as "null".
                lat = data.getDoubleExtra("lat", 0);
                lng = data.getDoubleExtra("lng", 0);
                detail = data.getStringExtra("detail");
                business = data.getStringExtra("business");
                frePlace.setText(detail + "  " + business);
            }
        }
    }

    @Override
    public void backAction(View view) {
        super.backAction(view);
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CONTACT_REQUESTCODE:
                // An empty grantResults array counts as refusal, the same as a denied permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, CONTACT_REQUESTCODE);
                } else {
                    // The Snackbar action opens this app's system settings page, where the user
                    // can grant the contacts permission by hand.
                    Snackbar.make(rootView, R.string.permission_contact_refuse, Snackbar.LENGTH_LONG)
                            .setAction(R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PackageManager pm = getPackageManager();
                                    String packName = "";
                                    try {
                                        // Looking up the app's own package returns the same name
                                        // as getPackageName(), and that name is used to build the
                                        // "package:" URI.
                                        PackageInfo info = pm.getPackageInfo(getPackageName(),0);
                                        packName = info.packageName;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    Uri packageURI = Uri.parse("package:"+packName);
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,packageURI);
                                    startActivity(intent);
                                }
                            }).show();
                }
                break;
        }
    }
}
