package com.taltanix.daijia.consumer.client29.freight;

import static com.taltanix.daijia.consumer.client29.freight.FreightSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.stub.Backend;
import com.taltanix.daijia.consumer.client29.view.FreightVerifyActivity;
import com.taltanix.daijia.consumer.client29.view.ImproveOrder;
import com.taltanix.daijia.consumer.client29.view.MyOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F1: a freight order from the main screen's 货运 tab. */
@RunWith(RobolectricTestRunner.class)
public class FreightOrderTest {

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    @Test
    public void freightOrderFromTheMainScreenIsPricedAndStored() throws Exception {
        String phone = "13900009101";
        Activity map = tab(LoginSteps.logIn(phone), "货运");
        Activity improve = tapOpen(map, R.id.ensure);
        assertTrue(improve.getClass().getName(), improve instanceof ImproveOrder);
        assertEquals("天安门", ((TextView) improve.findViewById(R.id.start_place)).getText().toString());

        fillStop(improve, tapOpen(improve, R.id.end_rel), "北京西站", "13900009102");
        String price = ((TextView) improve.findViewById(R.id.should_cash)).getText().toString();
        assertTrue(texts(improve), price.length() > 0 && Double.parseDouble(price) > 0);

        Activity remark = tapOpen(improve, R.id.to_remark_rel);
        ((EditText) remark.findViewById(R.id.ord_remark_edit)).setText("易碎品");
        remark.findViewById(R.id.ord_remark_ensure).performClick();
        giveResult(improve, remark);

        Activity verify = tapOpen(improve, R.id.next_step);
        assertTrue(verify.getClass().getName(), verify instanceof FreightVerifyActivity);
        assertTrue(texts(verify), texts(verify).contains(price));
        verify.findViewById(R.id.create_order_now).performClick();
        AppHost.run(2000);
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(opened(verify) instanceof MyOrderActivity);

        String orders = Backend.ordersOf(phone);
        assertTrue(orders, orders.contains("北京西站") && orders.contains("易碎品"));
    }
}
