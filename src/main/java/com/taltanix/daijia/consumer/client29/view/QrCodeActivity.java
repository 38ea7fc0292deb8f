/*
 * Shows the user's promotion screen. On creation it reads the share image URL, share title, share
 * URL and phone from the app preferences, fills the labels, and loads the image into qrImage
 * through a Volley ImageLoader. A missing preference key falls back to an empty string, so its
 * label is blank and, for the image, no request is made. The share button opens MySpreadActivity,
 * while the back button and back key close this screen with the reverse slide animation.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.ImageLoadListener;
import com.taltanix.daijia.consumer.client29.app.App;
import com.taltanix.daijia.consumer.client29.utils.BitmapCache;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;

/**
 * 我的推广: 推广二维码(应用设置里的分享图片 shareImage, 与邀请好友页同一张)、
 * 推荐码(本人手机号, 好友注册时填为推荐人), 分享按钮进入邀请好友
 */
public class QrCodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private ImageView qrImage;
    private TextView qrTitle;
    private TextView qrReferrer;
    private TextView qrUrl;
    private Button qrShare;

    /**
     * Built in onCreate over the app-wide request queue, paired with a BitmapCache instance
     * created just for this loader.
     */
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        title = (TextView) findViewById(R.id.title);
        qrImage = (ImageView) findViewById(R.id.qr_image);
        qrTitle = (TextView) findViewById(R.id.qr_title);
        qrReferrer = (TextView) findViewById(R.id.qr_referrer);
        qrUrl = (TextView) findViewById(R.id.qr_url);
        qrShare = (Button) findViewById(R.id.qr_share);

        title.setText(getResources().getString(R.string.acc_qr_title));

        SharedPreferences preferences = getMyPreferences();
        String shareImage = preferences.getString("shareImage", "");
        String shareTitle = preferences.getString("shareTitle", "");
        String shareURL = preferences.getString("shareURL", "");
        String phone = preferences.getString("phone", "");

        qrTitle.setText(shareTitle);
        qrUrl.setText(shareURL);
        // The phone number is substituted into the acc_qr_referrer format string, so that string
        // needs a placeholder that takes a String, such as %s.
        qrReferrer.setText(String.format(getResources().getString(R.string.acc_qr_referrer), phone));

        imageLoader = new ImageLoader(App.me().getRequestQueue(), new BitmapCache());
        // A blank URL skips the request entirely and leaves qrImage with whatever the layout set.
        if (StringUtils.isNotBlank(shareImage)) {
            imageLoader.get(shareImage, new ImageLoadListener(qrImage) {
                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    Bitmap bitmap = imageContainer.getBitmap();
                    // Volley's ImageLoader first calls onResponse at once with a null bitmap when
                    // the image is not cached yet, and calls it again once the image loads; the
                    // null check keeps that first call from clearing the view.
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed download shows the no_img placeholder instead.
                    imageView.setImageResource(R.mipmap.no_img);
                }
            });
        }
        qrShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == qrShare) {
            Intent intent = new Intent();
            intent.setClass(this, MySpreadActivity.class);
            startActivity(intent);
            // The new screen slides in from the right while this one slides out to the left;
            // closing uses the mirrored pair.
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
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
        // Returns false in every case, so the key is not reported as handled; only the back key
        // closes the screen here.
        return false;
    }
}
