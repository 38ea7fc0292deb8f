package com.taltanix.daijia.consumer.client29.daijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.freight.FreightSteps;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.view.LoginActivity;
import com.taltanix.daijia.consumer.client29.view.OneKeyOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** D3: the one-key designated-driver form, opened from the main screen's driver row. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyOrderTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theFormTakesDriversPhoneAndDestination() throws Exception {
        Activity map = LoginSteps.logIn("13800000821");
        Activity oneKey = FreightSteps.tapOpen(map, R.id.rl_person_number);
        assertTrue(oneKey instanceof OneKeyOrderActivity);
        assertEquals("13800000821", text(oneKey, R.id.edit_order_phone));

        for (int i = 0; i < 5; i++) {
            oneKey.findViewById(R.id.add).performClick();
        }
        assertEquals("5", text(oneKey, R.id.number));
        for (int i = 0; i < 5; i++) {
            oneKey.findViewById(R.id.subtract).performClick();
        }
        assertEquals("1", text(oneKey, R.id.number));

        Activity call = FreightSteps.tapOpen(oneKey, R.id.rel_order_phone);
        ((EditText) call.findViewById(R.id.ord_call_phone)).setText("");
        call.findViewById(R.id.ord_call_ensure).performClick();
        assertEquals(call.getString(R.string.ord_input_phone), ShadowToast.getTextOfLatestToast());
        assertFalse(call.isFinishing());
        ((EditText) call.findViewById(R.id.ord_call_phone)).setText("13900000000");
        call.findViewById(R.id.ord_call_ensure).performClick();
        FreightSteps.giveResult(oneKey, call);
        assertEquals("13900000000", text(oneKey, R.id.edit_order_phone));

        Activity locate = FreightSteps.tapOpen(oneKey, R.id.edit_destination);
        FreightSteps.pickPlace(locate, "北京南站");
        FreightSteps.giveResult(oneKey, locate);
        assertEquals("北京南站", text(oneKey, R.id.destination_detail));
    }

    @Test
    public void orderingBeforeLoggingInOpensTheLogin() throws Exception {
        Activity map = AppHost.follow(AppHost.launch(), 30000);
        Activity oneKey = FreightSteps.tapOpen(map, R.id.rl_person_number);
        assertTrue(FreightSteps.tapOpen(oneKey, R.id.onekey_order) instanceof LoginActivity);
    }
}
