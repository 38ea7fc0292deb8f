package com.taltanix.daijia.consumer.client29.stub;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltanix.daijia.consumer.client29.data.FreightType;
import com.taltanix.daijia.consumer.client29.presenter.SplashPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start's splash calls, through the app's own SplashPresenter, store the seed data. */
@RunWith(RobolectricTestRunner.class)
public class SplashCallsTest {

    static SplashPresenter.Listener listener(final AtomicReference<String> ref) {
        return new SplashPresenter.Listener() {
            @Override
            public void onSuccess() {
                ref.set("success");
            }

            @Override
            public void onError() {
                ref.set("error");
            }
        };
    }

    static void await(AtomicReference<String> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("success", ref.get());
    }

    @Test
    public void splashStoresCompanySettingsAndTypes() throws Exception {
        Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences em = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        SplashPresenter presenter = new SplashPresenter(context);

        AtomicReference<String> company = new AtomicReference<>();
        presenter.getCompany(39.91, 116.40, false, false, listener(company));
        await(company);
        assertEquals(2, em.getLong("companyID", 0));
        assertEquals("北京出行公司", em.getString("companyName", ""));

        AtomicReference<String> setting = new AtomicReference<>();
        presenter.getAppSetting(39.91, 116.40, listener(setting));
        await(setting);
        assertTrue(em.getBoolean("daijia", false));
        assertTrue(em.getBoolean("paotui", false));
        assertEquals("0755-10000000", em.getString("aboutTel", ""));

        AtomicReference<String> errands = new AtomicReference<>();
        presenter.getPaotuiType(listener(errands));
        await(errands);
        assertTrue(em.getString("up_paotui", "").contains("帮我买"));

        AtomicReference<String> trucks = new AtomicReference<>();
        presenter.findTruckType(39.91, 116.40, listener(trucks));
        await(trucks);
        assertEquals(2, FreightType.findAll().size());
        assertNotNull(FreightType.findOne("中型货车"));
    }
}
