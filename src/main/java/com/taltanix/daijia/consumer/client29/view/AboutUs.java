/*
 * Shows the app version, a picture, a phone row and an intro web page. The picture, phone and page
 * values are read from stored preferences. Each of those three is optional: a blank image value
 * skips the download, and a blank phone or web value hides its row or view. Tapping the phone row
 * dials the shown number. Back, by button or hardware key, finishes with a slide-out animation,
 * and onDestroy tears down the WebView that onCreate set up.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.ImageLoadListener;
import com.taltanix.daijia.consumer.client29.app.App;
import com.taltanix.daijia.consumer.client29.utils.BitmapCache;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.Utils;

/**
 * 关于我们: 图片、网页、电话都来自启动时保存的应用设置(aboutImage, aboutWeb, aboutTel)
 */
public class AboutUs extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private ImageView aboutImage;
    private TextView aboutVersion;
    private RelativeLayout aboutTelRow;
    private TextView aboutTel;
    private WebView aboutWeb;

    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        title = (TextView) findViewById(R.id.title);
        aboutImage = (ImageView) findViewById(R.id.about_image);
        aboutVersion = (TextView) findViewById(R.id.about_version);
        aboutTelRow = (RelativeLayout) findViewById(R.id.about_tel_row);
        aboutTel = (TextView) findViewById(R.id.about_tel);
        aboutWeb = (WebView) findViewById(R.id.about_web);

        title.setText(getResources().getString(R.string.acc_about_title));
        // The version resource is a format pattern; Utils.getAppVersion fills its placeholder.
        aboutVersion.setText(String.format(getResources().getString(R.string.acc_about_version), Utils.getAppVersion(this)));

        SharedPreferences preferences = getMyPreferences();
        String image = preferences.getString("aboutImage", "");
        String web = preferences.getString("aboutWeb", "");
        String tel = preferences.getString("aboutTel", "");

        //公司图片
        imageLoader = new ImageLoader(App.me().getRequestQueue(), new BitmapCache());
        // With a blank or missing URL no request is made, and the image view keeps whatever its
        // layout gives it.
        if (StringUtils.isNotBlank(image)) {
            imageLoader.get(image, new ImageLoadListener(aboutImage) {
                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    // Volley's ImageLoader can report onResponse with a null bitmap (the immediate
                    // call on a cache miss), so only a real bitmap is set.
                    Bitmap bitmap = imageContainer.getBitmap();
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Any load failure falls back to the launcher icon.
                    imageView.setImageResource(R.mipmap.lg_launcher);
                }
            });
        }

        //联系电话, 没有时不显示
        if (StringUtils.isNotBlank(tel)) {
            aboutTel.setText(tel);
            // The listener is attached only when a number exists; onClick reads the number back
            // from aboutTel's text rather than from preferences.
            aboutTelRow.setOnClickListener(this);
        } else {
            aboutTelRow.setVisibility(View.GONE);
        }

        //公司介绍网页, 没有时不显示
        if (StringUtils.isNotBlank(web)) {
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an outside browser.
            aboutWeb.setWebViewClient(new WebViewClient());
            aboutWeb.loadUrl(web);
        } else {
            aboutWeb.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == aboutTelRow) {
            Utils.call(this, aboutTel.getText().toString());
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
        // Returns false even after finishing, so the key event is reported as unhandled and super
        // is never called for any key.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy to release the WebView; this also runs when the view
        // was hidden because no URL was stored.
        aboutWeb.destroy();
        super.onDestroy();
    }
}
