/*
 * Drives the fee-breakdown screen directly with the intent extras each calling screen sends, then
 * checks which rows it fills and which it hides. Each test builds its intent with explain() and
 * starts it through AppHost, after setUp has started the stub backends. Views are read back
 * through Wallet.text. Money is sent as doubles and shown with one decimal. Travel time is sent as
 * a long count of minutes.
 */
package com.taltanix.daijia.consumer.client29.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.view.ExplainCash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fee breakdown, opened with the extras its callers send. */
@RunWith(RobolectricTestRunner.class)
public class FeeBreakdownTest {

    @Before
    public void setUp() {
        // JUnit runs this before every test, so every screen started here has its stub backends
        // running.
        AppHost.startBackends();
    }

    private static Intent explain() {
        return new Intent(RuntimeEnvironment.getApplication(), ExplainCash.class);
    }

    @Test
    public void freightEstimateIsBrokenDown() throws Exception {
        // as the freight order screen (ImproveOrder) sends it
        Intent intent = explain();
        // The total 58.5 is 20 + 30 + 8.5, the sum of the three fee extras below. The total is
        // shown without a unit, while each fee gets the 元 suffix.
        intent.putExtra("total", 58.5);
        intent.putExtra("qb_fee", 20.0);
        intent.putExtra("lc_fee", 30.0);
        intent.putExtra("distance", 12.3);
        intent.putExtra("xs_fee", 8.5);
        // The 75 minutes are split into hours and minutes: 75 / 60 gives 1 hour with 15 left over,
        // which is the text asserted for xs_time.
        intent.putExtra("xs_time", 75L);
        intent.putExtra("txt_price", "起步价20元(含3公里)");
        Activity screen = AppHost.start(intent);

        assertEquals("58.5", Wallet.text(screen, R.id.total));
        assertEquals("20.0元", Wallet.text(screen, R.id.qb_fee));
        assertEquals("30.0元", Wallet.text(screen, R.id.lc_fee));
        assertEquals("(12.3公里)", Wallet.text(screen, R.id.distance));
        assertEquals("8.5元", Wallet.text(screen, R.id.xs_fee));
        assertEquals("(1小时15分钟)", Wallet.text(screen, R.id.xs_time));
        assertEquals("起步价20元(含3公里)", Wallet.text(screen, R.id.paotui_price_explain));
        // No goods_fee, zx_num or waiting extra is sent, so these three optional rows stay hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.goods_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_zhuanxian).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.wait_container).getVisibility());
    }

    @Test
    public void errandGoodsAndIntercitySeatsShowTheirRows() throws Exception {
        // the errand screen (PaotuiVerifyActivity) adds the goods price and reward
        Intent errand = explain();
        errand.putExtra("total", 40.0);
        // At 25 minutes, which is under an hour, only the minute part is shown.
        errand.putExtra("xs_time", 25L);
        errand.putExtra("goods_fee", 15.0);
        Activity screen = AppHost.start(errand);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.goods_view).getVisibility());
        assertEquals("15.0元", Wallet.text(screen, R.id.goods_fee));
        assertEquals("(25分钟)", Wallet.text(screen, R.id.xs_time));

        // the intercity screen (ZhuanxianVerifyActivity), shared seats
        Intent line = explain();
        line.putExtra("total", 90.0);
        line.putExtra("qb_fee", 90.0);
        // With both zx_num and zx_type sent, the intercity row appears. The type "pinche" picks
        // the passenger-count label, and the count gets the 人 suffix.
        line.putExtra("zx_num", 3);
        line.putExtra("zx_type", "pinche");
        screen = AppHost.start(line);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_zhuanxian).getVisibility());
        assertEquals("乘车人数", Wallet.text(screen, R.id.num_type));
        assertEquals("3人", Wallet.text(screen, R.id.num));
        // The goods row depends only on the intent it was opened with. This one has no goods_fee,
        // so the row is hidden even though the errand screen showed it.
        assertEquals(View.GONE, screen.findViewById(R.id.goods_view).getVisibility());
    }
}
