/*
 * Collects a renter's name, identity number and driving licence number together with three cropped
 * photos, and submits them for verification. Each photo view sets requestImageCode to its slot and
 * opens a single-photo cropping picker. When the result comes back, handleImageResult uses that
 * slot to decide which of file1, file2 or file3 to set and which ImageView shows the preview.
 * commit checks the text fields and the three files in a fixed order and calls the presenter only
 * when all pass. uploadSucceed then shows a message and finishes.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.client29.utils.IdUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.zuche.contract.RealNameContract;
import com.taltanix.daijia.consumer.client29.zuche.model.RealNameModel;
import com.taltanix.daijia.consumer.client29.zuche.presenter.RealNamePresenter;

import java.io.File;

import me.iwf.photopicker.PhotoPicker;

public class RealNameActivity extends MVPActivity<RealNamePresenter,RealNameModel>
        implements RealNameContract.RCView{

    @Bind(R.id.root_view)
    View rootView;
    @Bind(R.id.imv_front)
    ImageView imvFront;
    @Bind(R.id.imv_reverse)
    ImageView imvReverse;
    @Bind(R.id.imv_car)
    ImageView imvCar;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_id)
    EditText etId;
    @Bind(R.id.et_driver)
    EditText etDriver;

    @OnClick(R.id.imv_front) void front(){
        // The picker result does not say which slot asked for it, so the slot is recorded here
        // before the picker starts.
        requestImageCode = REQUEST_FRONT;
        takePhoto(400, 300);
    }

    @OnClick(R.id.imv_reverse) void reverse(){
        requestImageCode = REQUEST_REVERSE;
        takePhoto(400, 300);
    }

    @OnClick(R.id.imv_car) void carPhoto(){
        requestImageCode = REQUEST_CAR;
        // The licence photo is cropped at 600 by 400, wider than the 400 by 300 used for both
        // sides of the identity card.
        takePhoto(600,400);
    }

    @OnClick(R.id.tv_commit) void commit(){
        String realName = etName.getText().toString();
        String idNumber = etId.getText().toString();
        String driverNum = etDriver.getText().toString();
        // Falls back to an empty string if no phone was saved; commit does not check this value.
        String mobile=getMyPreferences().getString("phone","");

        // Only the first failing check is reported; later fields are not examined until that one
        // is corrected.
        if (TextUtils.isEmpty(realName)){
            ToastUtil.showMessage(this,"请输入姓名");
        }else if (TextUtils.isEmpty(idNumber)){
            ToastUtil.showMessage(this,"请输入身份证号");
        }else if (!IdUtils.isIdNum(idNumber)){
            ToastUtil.showMessage(this,"身份证号码格式不正确");
        }else if (TextUtils.isEmpty(driverNum)){
            ToastUtil.showMessage(this,"请输入驾驶证号");
        }
        else if (file1 == null){
            ToastUtil.showMessage(this,"未上传身份证正面照");
        }else if (file2 == null){
            ToastUtil.showMessage(this,"未上传身份证反面照");
        }else if (file3 == null){
            ToastUtil.showMessage(this,"未上传驾驶证");
        }else{
            mPresenter.realName(file1,file2,file3,mobile,realName,idNumber,driverNum,"","","");
        }
    }

    private static final int REQUEST_FRONT = 1;   //身份证正面
    private static final int REQUEST_REVERSE = 2; //身份证反面
    private static final int REQUEST_CAR = 3;     //驾驶证照片

    /**
     * Holds the slot of the most recent picker launch. It starts at 0, which matches no slot, so a
     * result that arrives before any tap sets no file.
     */
    private int requestImageCode;

    /**
     * Each stays null until its photo is picked, and commit refuses to submit while any of them is
     * null.
     */
    File file1,file2,file3;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_real_name;
    }



    private void takePhoto(int x,int y) {
        // 单选
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setPreviewEnabled(false)
                .setCrop(true)
                .setCropXY(x,y)
                .setCropColors(R.color.colorPrimaryDark,R.color.colorPrimaryDark)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            // Only request code 101 is routed to the image handler; other results go no further
            // than the superclass.
            case 101:
                handleImageResult(requestCode, resultCode, data);
                break;
        }
    }

    private void handleImageResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a missing Intent leaves the files and previews as they were.
        if(resultCode == RESULT_OK && data != null){
            ImageView v = null;
            File file = null;
            switch (requestImageCode){
                case REQUEST_FRONT:
                    v = imvFront;
                    // Picking again for the same slot replaces the earlier file.
                    file1 = new File(data.getStringExtra("CAMEAR_PATH"));
                    file = file1;
                    break;
                case REQUEST_REVERSE:
                    v = imvReverse;
                    file2 = new File(data.getStringExtra("CAMEAR_PATH"));
                    file = file2;
                    break;
                case REQUEST_CAR:
                    v = imvCar;
                    file3 = new File(data.getStringExtra("CAMEAR_PATH"));
                    file = file3;
                    break;
            }
            if (v != null && file != null) {
                Glide.with(RealNameActivity.this).load(file).dontAnimate().into(v);
            }
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this,msg);
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void uploadSucceed() {
        ToastUtil.showMessage(this,"资料上传成功,正在等待审核...");
        finish();
    }

}
