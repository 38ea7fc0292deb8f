/*
 * Collects a contact's name and phone number and returns them to the caller as the name and phone
 * extras of a RESULT_OK result. The fields can be filled by typing, by tapping a saved ContactBean
 * in the list, or by picking from the device address book. The address-book path first goes
 * through myCheckPermission for READ_CONTACTS. Once access is granted it starts a pick request,
 * and onActivityResult turns the result into a display name and phone number. A denial ends in a
 * Snackbar that can open the app's system settings page.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.ContactAdapter;
import com.taltanix.daijia.consumer.client29.bean.ContactBean;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ Describe:联系人修改
 * <p>
 **/

public class ChangeContactActivity extends BaseActivity {

    @Bind(R.id.contacts)
    TextView contacts;

    @Bind(R.id.edit_name)
    EditText editName;

    @Bind(R.id.edit_phone)
    EditText editPhone;

    @Bind(R.id.contact_recyclerView)
    RecyclerView contactRecyclerView;

    @Bind(R.id.ensure)
    TextView ensure;

    @Bind(R.id.no_contact)
    TextView  noContact;

    @Bind(R.id.root_view)
    LinearLayout rootView;


    /**
     * Serves both as the permission request code and as the pick request code, so
     * onRequestPermissionsResult and onActivityResult each match on it.
     */
    private static final int CONTACT =6;

    private ContactAdapter adapter;

    private ContactAdapter.OnUpclick onUpClick;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Set to an empty list in onCreate, then replaced by the result of
     * ContactBean.findAllContacts.
     */
    private List<ContactBean> beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_contact);
        ButterKnife.bind(this);

        beans = new ArrayList<>();

        initView();
    }

    private void initView() {

        contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // perAccept opens the system contact picker, whose answer comes back to
                // onActivityResult under request code CONTACT.
                myCheckPermission(new String[]{Manifest.permission.READ_CONTACTS},
                        getResources().getString(R.string.permission_contact_rationale),
                        getResources().getString(R.string.permission_contact_refuse),
                        CONTACT, rootView, new PermissionCallback() {
                            @Override
                            public void perAccept() {
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        ContactsContract.Contacts.CONTENT_URI);
                                startActivityForResult(intent, CONTACT);
                            }
                        });
            }
        });

        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Name is checked before phone, so with both empty only the name prompt appears.
                // The screen returns only when both are non-blank.
                if (StringUtils.isBlank(editName.getText().toString())){

                    ToastUtil.showMessage(ChangeContactActivity.this,getResources().getString(R.string.please_name));
                }else if (StringUtils.isBlank(editPhone.getText().toString())){

                    ToastUtil.showMessage(ChangeContactActivity.this,getResources().getString(R.string.please_edit_phone));
                }else {

                    Intent data=new Intent();

                    data.putExtra("name",editName.getText().toString());

                    data.putExtra("phone",editPhone.getText().toString());

                    setResult(RESULT_OK,data);

                    finish();
                }
            }
        });

        // Tapping a saved contact copies its phone and name into the boxes but does not return;
        // the user still confirms with ensure.
        onUpClick = new ContactAdapter.OnUpclick() {
            @Override
            public void onUpClick(ContactBean bean) {

                editPhone.setText(bean.phone);
                editName.setText(bean.name);
            }
        };

        adapter = new ContactAdapter(this,onUpClick);


        linearLayoutManager =new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contactRecyclerView.setLayoutManager(linearLayoutManager);
        contactRecyclerView.setAdapter(adapter);

        beans = ContactBean.findAllContacts();

        adapter.setData(beans);

        if (beans.size() == 0){
            noContact.setVisibility(View.VISIBLE);
        }else {
            noContact.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick carrying this screen's request code is handled; a cancelled pick
        // leaves the fields as they were.
        if (resultCode == RESULT_OK && requestCode == CONTACT) {

            Uri uri = data.getData();
            if (uri != null) {

                ContentResolver cr = getContentResolver();
                Cursor cursor = cr.query(uri, null, null, null, null);
                // A null cursor or a URI with no row ends here with a failure toast.
                if (cursor == null || !cursor.moveToFirst()) {
                    ToastUtil.showMessage(this, getString(R.string.contact_fail));
                    return;
                }
                // Reads the display name and contact id from the first row; the id keys the phone
                // lookup below.
                String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // Selects every phone row whose CONTACT_ID equals the picked id, passed as a bound
                // argument.
                Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = ?",
                        new String[]{contactId},
                        null);
                if (phone != null) {
                    // Each row overwrites both boxes, so with several numbers the last row wins.
                    // With no rows the boxes keep their old text and no toast appears.
                    while (phone.moveToNext()) {
                        String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        Log.e("TAG", usernumber + " (" + username + ")");

                        editPhone.setText(usernumber);

                        editName.setText(username);
                    }
                    phone.close();
                } else {
                    ToastUtil.showMessage(this, getString(R.string.contact_fail));
                }
                cursor.close();
            } else {
                ToastUtil.showMessage(this, getString(R.string.contact_fail));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CONTACT: {

                // A granted result goes straight to the picker. An empty grantResults array counts
                // as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, CONTACT);
                } else {
                    Snackbar.make(rootView, R.string.permission_contact_refuse,
                            Snackbar.LENGTH_LONG).setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Builds a package: URI for this app to open its system details page.
                            // If the package lookup fails, pkName stays empty.
                            PackageManager pm = getPackageManager();
                            PackageInfo info = null;
                            String pkName = "";
                            try {
                                info = pm.getPackageInfo(getPackageName(), 0);
                                pkName = info.packageName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            Uri packageURI = Uri.parse("package:" + pkName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    }).show();
                }
                break;
            }

            default:
                break;
        }
    }
}
