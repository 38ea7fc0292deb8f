/*
 * Shows the signed-in member's profile. The phone comes straight from preferences; the other
 * fields come from the Member record found by the stored memberID. When no record is found, only
 * the phone is filled and the other fields keep their layout defaults. The avatar is fetched with
 * a Volley ImageLoader and drawn as a round-cropped bitmap, with a fallback image on error.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.ImageLoadListener;
import com.taltanix.daijia.consumer.client29.app.App;
import com.taltanix.daijia.consumer.client29.data.Member;
import com.taltanix.daijia.consumer.client29.utils.BitmapCache;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.Utils;

/**
 * 个人资料: 显示个人中心刚保存到本地数据库的会员信息
 */
public class ThePersonalDataActivity extends BaseActivity {

    private TextView title;
    private ImageView dataHead;
    private TextView dataName;
    private TextView dataGender;
    private TextView dataPhone;
    private TextView dataType;
    private TextView dataCompany;

    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        title = (TextView) findViewById(R.id.title);
        dataHead = (ImageView) findViewById(R.id.data_head);
        dataName = (TextView) findViewById(R.id.data_name);
        dataGender = (TextView) findViewById(R.id.data_gender);
        dataPhone = (TextView) findViewById(R.id.data_phone);
        dataType = (TextView) findViewById(R.id.data_type);
        dataCompany = (TextView) findViewById(R.id.data_company);
        title.setText(getResources().getString(R.string.acc_data_title));

        // Created before showMember runs, because showMember uses it for the avatar request.
        imageLoader = new ImageLoader(App.me().getRequestQueue(), new BitmapCache());

        dataPhone.setText(getMyPreferences().getString("phone", ""));
        // A missing memberID key gives 0, which is passed to findOne like any other id.
        Member member = Member.findOne(getMyPreferences().getLong("memberID", 0));
        if (member != null) {
            showMember(member);
        }
    }

    private void showMember(Member member) {
        // Each text field goes through StringUtils.trimToEmpty before it reaches its label.
        dataName.setText(StringUtils.trimToEmpty(member.memberName));
        dataGender.setText(StringUtils.trimToEmpty(member.memberGender));
        dataType.setText(StringUtils.trimToEmpty(member.memberType));
        dataCompany.setText(StringUtils.trimToEmpty(member.memberCompanyName));
        //头像, 同个人中心
        if (StringUtils.isNotBlank(member.memberHead) && !member.memberHead.equals("null")) {
            // Only reached when memberHead is non-blank and not the literal text "null". In those
            // other cases no request is made and the layout's head image stays.
            imageLoader.get(member.memberHead, new ImageLoadListener(dataHead) {
                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    Bitmap bitmap = imageContainer.getBitmap();
                    // The null check is needed because Volley first calls back with a null bitmap
                    // when the image is not yet cached.
                    if (bitmap != null) {
                        // The bitmap goes through Utils.getCroppedRoundBitmap with the value 60
                        // before display.
                        imageView.setImageBitmap(Utils.getCroppedRoundBitmap(bitmap, 60));
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed download sets the default list_img_head avatar.
                    imageView.setImageResource(R.mipmap.list_img_head);
                }
            });
        }
    }

    @Override
    public void backAction(View view) {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        // Always false, so the key event is not marked as handled even when the back key closed
        // the screen.
        return false;
    }
}
