/*
 * Opens a web page inside the app. The "title" and "url" extras set the header text and the page
 * to load, with JavaScript and DOM storage turned on. Links clicked in the page load in the same
 * WebView, and the back key walks the WebView's history before closing the screen. A blank or
 * missing url leaves the view empty.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;

/**
 * 应用内浏览器: extra "title" 为标题, "url" 为要打开的网页
 */
public class WebBrowserActivity extends BaseActivity {

    private TextView title;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);
        title = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.web_view);

        String titleStr = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        title.setText(StringUtils.trimToEmpty(titleStr));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //网页里的链接仍在本页面打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading tells the WebView the navigation was handled here,
                // so no other app is asked to open the link.
                view.loadUrl(url);
                return true;
            }
        });
        if (StringUtils.isNotBlank(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void backAction(View view) {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //有上一页时返回上一页, 否则关闭
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                // The key is consumed here so the activity stays open while earlier pages remain
                // in history.
                return true;
            }
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed as the screen goes away, so it stops loading and frees its
        // resources.
        webView.destroy();
        super.onDestroy();
    }
}
