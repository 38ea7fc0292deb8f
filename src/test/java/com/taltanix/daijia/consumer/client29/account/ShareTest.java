/*
 * Drives the invite-friends screen from a logged-in map screen through the personal centre and
 * settings, then checks its content, the SMS share intent and which share outcomes reach the
 * backend. Each screen is started from the intent its predecessor queued, popped with Robolectric
 * and handed to AppHost. Taps on QQ, QZone and WeChat must raise no toast and record nothing. A
 * WeChat response with ERR_OK, delivered to WXEntryActivity, is the only outcome here that fills
 * Backend.sharesOf, taking it from an empty string to the transaction name.
 */
package com.taltanix.daijia.consumer.client29.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.view.MySpreadActivity;
import com.taltanix.daijia.consumer.client29.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Inviting friends / sharing the app, and the share being reported. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every test in this class starts from freshly started backends and the same fixed
        // position, set again before each test.
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    @Test
    public void sharesBySmsAndReportsWeChatSuccessOnly() throws Exception {
        String phone = "13900000051";
        Activity map = LoginSteps.logIn(phone);
        map.findViewById(R.id.personal_center).performClick();
        // getNextStartedActivity pops the intent the click queued, so screens have to be taken in
        // the order the clicks started them.
        Activity centre = AppHost.start(shadowOf(map).getNextStartedActivity());
        AppHost.run(1000);
        centre.findViewById(R.id.set_up).performClick();
        Activity settings = AppHost.start(shadowOf(centre).getNextStartedActivity());
        settings.findViewById(R.id.share_friends).performClick();
        Activity share = AppHost.start(shadowOf(settings).getNextStartedActivity());
        assertTrue(share instanceof MySpreadActivity);
        // QQ, QZone and WeChat wait for the share image
        assertFalse(share.findViewById(R.id.share_qq).isClickable());
        assertFalse(share.findViewById(R.id.share_wxcircle).isClickable());
        // Both buttons start unclickable, and after two seconds QQ is clickable, so the share
        // buttons are only tested after this wait.
        AppHost.run(2000);
        assertTrue(share.findViewById(R.id.share_qq).isClickable());

        assertEquals(app.getString(R.string.invite), ((TextView) share.findViewById(R.id.title)).getText().toString());
        assertEquals("注册即送优惠券", ((TextView) share.findViewById(R.id.share_content)).getText().toString());
        assertNotNull(((ImageView) share.findViewById(R.id.share_image)).getDrawable());

        share.findViewById(R.id.share_sms).performClick();
        // The SMS share is a SENDTO intent with an empty smsto: address, which leaves the
        // recipient to the user. Its body is the share text followed directly by the share link,
        // with no separator.
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("注册即送优惠券http://main.example/share", sms.getStringExtra("sms_body"));

        // QQ is not reachable here (its stand-in reports a cancelled share) and no WeChat app is installed.
        ShadowToast.reset();
        // With the toasts cleared first, none of the three taps may raise a toast, and the backend
        // must hold no share for this phone, reported as an empty string.
        share.findViewById(R.id.share_qq).performClick();
        share.findViewById(R.id.share_qzone).performClick();
        share.findViewById(R.id.share_weixin).performClick();
        AppHost.run(1000);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", Backend.sharesOf(phone));

        // WeChat's answers, as its app hands them to WXEntryActivity: cancelled, then shared to Moments.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The transaction names the share target, and on success it is the value the backend
        // records for the phone.
        resp.transaction = "WechatMoments";
        // Each response goes to a newly started WXEntryActivity, because the entry screen is
        // expected to finish once it has handled a response.
        WXEntryActivity entry = (WXEntryActivity) AppHost.start(new Intent(app, WXEntryActivity.class));
        entry.onResp(resp);
        AppHost.run(1000);
        // A cancelled share shows the share_fail text, and the entry screen finishes.
        assertEquals(app.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());

        // The same response object is reused with only the error code changed, so the transaction
        // stays WechatMoments.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        entry = (WXEntryActivity) AppHost.start(new Intent(app, WXEntryActivity.class));
        entry.onResp(resp);
        AppHost.run(1000);
        assertEquals(app.getString(R.string.share_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals("WechatMoments", Backend.sharesOf(phone));
    }
}
