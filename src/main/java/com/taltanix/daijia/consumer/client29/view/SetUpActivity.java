/*
 * Settings screen that opens other screens from its rows, dials the hotline, checks for an app
 * update and logs out. onCreate binds the fields with ButterKnife and points each row's click
 * listener at the single onClick, which picks the action by comparing the clicked view. The update
 * check sits behind a storage permission request. Its result arrives through the callback given to
 * myCheckPermission or through onRequestPermissionsResult under STORAGE_CODE, and both paths
 * create an UpdateManager with this activity as its dialog listener. Back navigation in either
 * form finishes with the reverse slide animation.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.AppManager;
import com.taltanix.daijia.consumer.client29.adapter.UpdateManager;
import com.taltanix.daijia.consumer.client29.presenter.SplashPresenter;
import com.taltanix.daijia.consumer.client29.utils.Utils;

/**
 * 设置中心
 */

public class SetUpActivity extends BaseActivity implements View.OnClickListener, UpdateManager.CusDialogLinsenter {
    /**
     * Request code shared by the myCheckPermission call and the switch in
     * onRequestPermissionsResult; changing one side alone stops the result from being recognized.
     */
    private static final int STORAGE_CODE = 1;

    @Bind(R.id.service_price)
    RelativeLayout service_prvice;
    @Bind(R.id.share_friends)
    RelativeLayout share_friends;
    @Bind(R.id.feedback)
    RelativeLayout feedback;
    @Bind(R.id.about_us)
    RelativeLayout about_us;
    @Bind(R.id.driving_agreement)
    RelativeLayout driving_agreement;
    @Bind(R.id.service_hotline)
    RelativeLayout service_hotline;
    @Bind(R.id.change_language)
    RelativeLayout change_language;
    @Bind(R.id.new_versions)
    RelativeLayout new_versions;
    @Bind(R.id.exit)
    Button exit;
    @Bind(R.id.service_phone)
    TextView hotline_txt;
    @Bind(R.id.tx_new_versions)
    TextView tx_new_versions;
    @Bind(R.id.root_view)
    View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        // Registering with AppManager lets the exit action close this screen together with the
        // others through finishAllActivity.
        AppManager.getAppManager().addActivity(this);
        // Binding must follow setContentView so the ids resolve in this layout, and must precede
        // the listener calls below, which would otherwise hit null fields.
        ButterKnife.bind(this);
        service_prvice.setOnClickListener(this);
        share_friends.setOnClickListener(this);
        feedback.setOnClickListener(this);
        new_versions.setOnClickListener(this);
        service_hotline.setOnClickListener(this);
        driving_agreement.setOnClickListener(this);
        change_language.setOnClickListener(this);
        about_us.setOnClickListener(this);
        exit.setOnClickListener(this);
        // The hotline row shows the stored call number, and that same text is dialed later, so
        // what is shown and what is called stay in step.
        hotline_txt.setText(SplashPresenter.loadCallNumber(this));
        tx_new_versions.setText(Utils.getAppVersion(this));//获取版本号
    }

    @Override
    public void onClick(View v) {
        // Each branch is a separate if rather than else-if; because a clicked view matches one
        // field, only one branch runs per tap.
        if (v == service_prvice) {
            Intent intent = new Intent();
            intent.setClass(this, ServiceChargeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        if (v == share_friends) {
            Intent intent = new Intent();
            intent.setClass(this, MySpreadActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        if (v == feedback) {
            Intent intent = new Intent();
            intent.setClass(this, FeedBackActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        if (v == new_versions) {//检测新版本
            // perAccept starts the same non-forced update check that the granted branch of
            // onRequestPermissionsResult starts.
            myCheckPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    getString(R.string.need_permission),
                    getString(R.string.no_permission2), STORAGE_CODE, rootView, new PermissionCallback() {
                        @Override
                        public void perAccept() {
                            UpdateManager updateManager = new UpdateManager(SetUpActivity.this, SetUpActivity.this);
                            updateManager.checkUpdate(false);
                        }
                    });

        }
        if (v == service_hotline) {//客服热线
            Utils.call(this, hotline_txt.getText().toString());
        }
        if (v == driving_agreement) {
            Intent intent = new Intent();
            intent.setClass(this, AgreementActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        if (v == about_us) {
            Intent intent = new Intent();
            intent.setClass(this, AboutUs.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        if (v == exit) {//退出程序
            // Confirming clears the login flag with apply, which writes asynchronously, then
            // finishes every registered activity; the cancel button adds nothing beyond closing
            // the dialog.
            Dialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.notify_info))
                    .setMessage(getResources().getString(R.string.are_you_exit))
                    .setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences myPreferences = getMyPreferences();
                            SharedPreferences.Editor edit = myPreferences.edit();
                            edit.putBoolean("login", false);
                            edit.apply();
                            AppManager.getAppManager().finishAllActivity();
                        }
                    }).setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
            dialog.show();
        }
        //切换语言
        if (v.getId() == R.id.change_language) {
            // Unlike the branches above, this one matches the clicked view by id instead of by
            // field identity.
            Intent intent = new Intent(SetUpActivity.this, ChangeLanguageActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void backAction(View view) {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, back included, after finishing on back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        return false;
    }

    /**
     * Update dialog callbacks required by CusDialogLinsenter; this screen takes no action on them.
     */
    @Override
    public void onDismiss(boolean isMust) {

    }

    @Override
    public void notShow() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case STORAGE_CODE:
                // An empty grantResults, as happens when the request is interrupted, is treated as
                // a denial; only the first entry is checked because one permission is requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UpdateManager updateManager = new UpdateManager(SetUpActivity.this, SetUpActivity.this);
                    updateManager.checkUpdate(false);
                } else {
                    // The Snackbar action opens the system app details page so the user can grant
                    // storage access there.
                    Snackbar.make(rootView, getString(R.string.no_permission2), Snackbar.LENGTH_LONG).setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PackageManager packageManager = getPackageManager();
                            String packageName = "";
                            try {
                                PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                                packageName = packageInfo.packageName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // If the package lookup throws, packageName keeps its initial value
                            // and the URI carries no package name.
                            Uri packageURI = Uri.parse("package:" + packageName);
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    }).show();
                }
                break;
        }
    }
}
