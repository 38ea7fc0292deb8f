/*
 * Receives the WeChat SDK's callback after a share started elsewhere in the app. onCreate builds
 * an API handle and passes the launching intent to handleIntent, which calls back onResp with the
 * result. onResp shows a success or failure toast and, on success with a transaction tag of
 * "Wechat" or "WechatMoments", reports the share to the server through shareSuccess. The activity
 * finishes after every response.
 */
package com.taltanix.daijia.consumer.client29.wxapi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.view.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entry);
        // The handle is created before handleIntent, which delivers the result to this activity's
        // onReq or onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq resp) {

    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Toast.makeText(WXEntryActivity.this, getResources().getString(R.string.share_succeed), Toast.LENGTH_SHORT).show();
                // The SDK echoes back the transaction tag set on the share request; only these two
                // exact values are reported, and any other success shows the toast alone.
                if (resp.transaction.equals("WechatMoments")) {
                    shareSuccess("WechatMoments");
                } else if (resp.transaction.equals("Wechat")) {
                    shareSuccess("Wechat");
                }
                break;
            default:
                LogUtil.e("WXEntryActivity", "errCode:" + resp.errCode + ",errStr:" + resp.errStr + ",openId:" + resp.openId);
                Toast.makeText(WXEntryActivity.this, getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();

                break;
        }
        // Runs for success and failure alike, so this screen closes as soon as the result is
        // handled.
        finish();
    }
    public  void  shareSuccess(String  platfrom){
        // The passenger is identified by the "phone" entry of the private "em" preferences,
        // falling back to an empty string; the server callbacks only log and change no state.
        final   SharedPreferences  em = getSharedPreferences("em",MODE_PRIVATE);
        String  passenger  = em.getString("phone","");
        Api.getInstance().shareSuccess(passenger, platfrom, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                Log.e("shareSuccess","shareSuccess");
            }

            @Override
            public void doError(String errMsg) {
                Log.e("share","shareFailed--->"+errMsg);

            }

            @Override
            public void connErr() {
                Log.e("share","shareFailed--->" +"connErr");

            }
        });
    }
}
