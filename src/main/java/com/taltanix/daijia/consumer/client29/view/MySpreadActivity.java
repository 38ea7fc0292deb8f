/*
 * Shows the invite share image and text, and shares the invite link by QQ, QZone, WeChat chat,
 * WeChat moments or SMS. onCreate reads the title, content, URL and image URL from preferences,
 * registers with the WeChat and QQ SDKs, and then loads the image with Volley. The image-based
 * share buttons become clickable only once a bitmap arrives. Each button goes through onClick to a
 * share method. QQ and QZone results come back through onActivityResult to BaseUiListener, which
 * reports the platform to the server via shareSuccess.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.ImageLoadListener;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.app.App;
import com.taltanix.daijia.consumer.client29.utils.BitmapCache;
import com.taltanix.daijia.consumer.client29.utils.BmpUtils;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 我的推广二维码
 */
public class MySpreadActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_two_code;
    private LinearLayout share_sms;
    private LinearLayout share_qq;
    private LinearLayout share_qzone;
    private LinearLayout share_weixin;
    private LinearLayout share_weixincircle;

    private TextView show_content;

    /**
     * These share fields are read from preferences in onCreate; a missing key leaves an empty
     * string.
     */
    private String shareURL;
    private String shareImage;
    private String shareContent = "";
    private String shareTitle = "";
    /**
     * Set to "QQ" or "QZone" just before a QQ-side share, so that BaseUiListener can report which
     * platform succeeded. WeChat and SMS shares do not set it.
     */
    private String shareType;
    private ImageLoader imageLoader;

    private static final String WxAppId = "YOUR_WX_APP_ID";
    private static final String WxAppSecret = "YOUR_WX_APP_SECRET";
    /**
     * Thumbnail of the loaded share image, used as WeChat thumb data. It is null until the image
     * arrives, and while it is null WeChat messages go without a thumbnail.
     */
    private Bitmap codeImg;

    private static final String QQAppId = "YOUR_QQ_APP_ID";
    private static final String QQAppSecret = "YOUR_QQ_APP_SECRET";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tuiguang);

        TextView titleTxt = (TextView) findViewById(R.id.title);
        titleTxt.setText(getResources().getString(R.string.invite));
        img_two_code = (ImageView) findViewById(R.id.share_image);
        share_qq = (LinearLayout) findViewById(R.id.share_qq);
        share_qzone = (LinearLayout) findViewById(R.id.share_qzone);
        share_weixin = (LinearLayout) findViewById(R.id.share_weixin);
        share_weixincircle = (LinearLayout) findViewById(R.id.share_wxcircle);
        share_sms = (LinearLayout) findViewById(R.id.share_sms);

        show_content = (TextView) findViewById(R.id.share_content);
        share_qq.setOnClickListener(this);
        share_qzone.setOnClickListener(this);
        share_weixin.setOnClickListener(this);
        share_weixincircle.setOnClickListener(this);
        share_sms.setOnClickListener(this);
        // Sharing through QQ, QZone and WeChat is meant to wait for the share image, so those
        // buttons start unclickable, after setOnClickListener, which makes a view clickable. SMS
        // needs no image and is left alone.
        share_qq.setClickable(false);
        share_qzone.setClickable(false);
        share_weixin.setClickable(false);
        share_weixincircle.setClickable(false);


        // Image requests go through the app's shared Volley queue, with BitmapCache as the image
        // cache.
        imageLoader = new ImageLoader(App.me().getRequestQueue(),new BitmapCache());

        SharedPreferences sharedPreferences = getMyPreferences();
        shareImage = sharedPreferences.getString("shareImage", "");
        LogUtil.e("shareImage", shareImage);
        shareContent = sharedPreferences.getString("shareContent", "");
        shareTitle = sharedPreferences.getString("shareTitle", "");
        shareURL = sharedPreferences.getString("shareURL", "");
        // shareInit must run before any share button is tapped, since it creates iwxapi, mTencent
        // and listener.
        shareInit();
        loadPicture();
    }

    /**
     * 加载图片
     */
    private void loadPicture() {
        // Called from onCreate, which already runs on the UI thread, so runOnUiThread runs the
        // block at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show_content.setText(shareContent);
                imageLoader.get(shareImage, new ImageLoadListener(img_two_code) {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                        // Volley's ImageLoader can call onResponse first with a null bitmap when
                        // the image is not cached, and again once it loads. Only a non-null bitmap
                        // makes the thumbnail and unlocks the four image-based buttons.
                        Bitmap bitmap = imageContainer.getBitmap();
                        if (bitmap != null) {
                            // The full bitmap goes into the view, while the smaller copy from
                            // createBitmapThumbnail is kept for WeChat.
                            codeImg = BmpUtils.createBitmapThumbnail(bitmap);
                            img_two_code.setImageBitmap(bitmap);
                            share_qq.setClickable(true);
                            share_qzone.setClickable(true);
                            share_weixin.setClickable(true);
                            share_weixincircle.setClickable(true);
                        }
                    }

                    // After a load error the QQ, QZone and WeChat buttons stay unclickable, but
                    // SMS still works.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
            }
        });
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
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * SDK handles and the result listener, all created in shareInit.
     */
    private IWXAPI iwxapi;

    private Tencent mTencent;
    private BaseUiListener listener;

    /**
     * 分享初始化
     */
    private void shareInit() {

        reg2Wx();// 向微信注册
        reg2QQ();// 向QQ注册
        listener = new BaseUiListener();
    }

    /**
     * 分享到微信
     */
    private void share2Wx(int scence) {
        // scence is passed as the WeChat scene: 0 from the chat button and 1 from the moments
        // button. Any non-zero value also picks the "WechatMoments" transaction label.
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareURL;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareTitle;
        // The description puts the content and the URL on separate lines.
        msg.description = shareContent + "\n" + shareURL;
        if (codeImg != null) {
            msg.thumbData = BmpUtils.bmpToByteArray(codeImg, false);// 设置缩略图
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        if (scence == 0) {
            req.transaction = String.valueOf("Wechat");
        } else {
            req.transaction = String.valueOf("WechatMoments");
        }
        req.message = msg;
        req.scene = scence;
        iwxapi.sendReq(req);
    }

    /**
     * 向微信注册
     */
    private void reg2Wx() {
        // createWXAPI followed by registerApp with the same app id sets up iwxapi before share2Wx
        // uses it.
        iwxapi = WXAPIFactory.createWXAPI(this, WxAppId, true);
        iwxapi.registerApp(WxAppId);
    }

    /**
     * QQ分享
     */
    private void share2QQ() {
        shareType = "QQ";
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // The title gets two leading spaces and the summary puts the content and URL on separate
        // lines. The image is passed as its remote URL, not as the loaded bitmap.
        params.putString("title", "  "+shareTitle);
        params.putString("summary", shareContent + "\n" + shareURL);
        params.putString("targetUrl", shareURL);
        params.putString("imageUrl", shareImage);
        params.putInt("cflag", 0X02);
        mTencent.shareToQQ(this, params, listener);
    }

    /**
     * QQ空间分享
     */
    private void share2Qzone() {
        shareType = "QZone";
        ArrayList<String> urls = new ArrayList<>();
        urls.add(shareImage);

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "  "+shareTitle);
        // Unlike share2QQ, the QZone summary holds only the content, and the image URL goes in a
        // one-item list.
        params.putString("summary", shareContent);
        params.putString("targetUrl", shareURL);
        params.putStringArrayList("imageUrl", urls);
        mTencent.shareToQzone(this, params, listener);
    }

    /**
     * 向QQ注册
     */
    private void reg2QQ() {
        mTencent = Tencent.createInstance(QQAppId, this.getApplicationContext());
    }

    /**
     * 分享到短信
     */
    private void share2Sms() {
        // smsto: with no number opens the messaging app with no recipient filled in. The body
        // joins content and URL with no separator between them.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent2 = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent2.putExtra("sms_body", shareContent + shareURL);
        this.startActivity(intent2);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_qq:
                share2QQ();
                break;
            case R.id.share_qzone:
                share2Qzone();
                break;
            case R.id.share_weixin:
                share2Wx(0);
                break;
            case R.id.share_wxcircle:
                share2Wx(1);
                break;
            case R.id.share_sms:
                share2Sms();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the QQ SDK's activity result to listener; this is how QQ and QZone shares reach
        // onComplete, onError or onCancel.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    /**
     * Result listener shared by the QQ and QZone shares. Success shows a toast and reports
     * shareType; an error shows a toast with the error code and logs the code, message and detail;
     * a cancel does nothing.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Toast.makeText(MySpreadActivity.this, getResources().getString(R.string.share_succeed), Toast.LENGTH_SHORT).show();
            shareSuccess(shareType);
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(MySpreadActivity.this, getResources().getString(R.string.share_fail) + uiError.errorCode, Toast.LENGTH_SHORT).show();
            Log.e("MySpreadActivity", "code:" + uiError.errorCode + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
        }

        @Override
        public void onCancel() {
        }

    }

    public void shareSuccess(String sharePlatform) {
        // The phone is read from the preferences file named "em" rather than through
        // getMyPreferences; a missing phone sends an empty string.
        SharedPreferences preferences = getSharedPreferences("em", MODE_PRIVATE);
        String phone = preferences.getString("phone", "");
        // Each outcome of the report is only logged, and nothing is shown to the user.
        Api.getInstance().shareSuccess(phone, sharePlatform, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                Log.e("shareSuccess", "shareSuccess");
            }

            @Override
            public void doError(String message) {
                Log.e("share", "shareFailed--->" + message);
            }

            @Override
            public void connErr() {
                Log.e("share", "shareFailed--->" + "connErr");
            }
        });
    }
}
