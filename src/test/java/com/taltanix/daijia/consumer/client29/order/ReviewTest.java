/*
 * Tests the review screen of a paid designated-driver ride, opened from the order list. A rating
 * with a few words is stored on the server, and the ride is then listed as finished. A zero rating
 * is refused, an emoji is cut from the words, and a ride already reviewed is turned away. Rides
 * are built with OrderSteps.paidRide, and results are read from toasts, the server's order and the
 * driver's evaluations.
 */
package com.taltanix.daijia.consumer.client29.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.account.LoginSteps;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.ShenBuOrder;
import com.taltanix.daijia.consumer.client29.host.AppHost;
import com.taltanix.daijia.consumer.client29.view.OrderDetailReview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Reviewing the driver of a paid ride. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    /**
     * Resolves the expected labels and toast texts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.startBackends();
        AppHost.setPosition(39.9087, 116.3975);
    }

    private static Activity reviewScreen(Activity map) throws Exception {
        // The row of a paid but unreviewed ride opens the review screen, and row 0 is the ride
        // just paid.
        Activity review = AppHost.start(OrderSteps.tap(OrderSteps.myOrders(map, "代驾"), 0));
        AppHost.run(500);
        assertTrue(review instanceof OrderDetailReview);
        return review;
    }

    @Test
    public void aRatingAndAFewWordsReviewTheDriverAndTheRideIsListedFinished() throws Exception {
        Activity map = LoginSteps.logIn("13900001041");
        long id = OrderSteps.paidRide(map, "13900001041", false);
        Activity review = reviewScreen(map);

        assertEquals(OrderSteps.order(id).getString("employName"), ((TextView) review.findViewById(R.id.driver_name)).getText().toString());
        RatingBar stars = (RatingBar) review.findViewById(R.id.review_rating_bar);
        // The bar starts at five stars before any change.
        assertEquals(5, stars.getRating(), 0);
        stars.setRating(4);
        // Four stars set the satisfaction label under the bar.
        assertEquals(app.getString(R.string.satisfaction), ((TextView) review.findViewById(R.id.txt_review)).getText().toString());
        ((EditText) review.findViewById(R.id.edit_review)).setText("准时，开得稳");
        review.findViewById(R.id.upload_review).performClick();
        AppHost.run(1500);

        assertEquals(app.getString(R.string.ord_review_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(review.isFinishing());
        // The server marks the order reviewed and keeps the rating as orderScore 4.0.
        assertTrue(OrderSteps.order(id).getBoolean("review"));
        assertEquals(4.0, OrderSteps.order(id).getDouble("orderScore"), 0);
        OrderSteps.Reply said = new OrderSteps.Reply();
        Api.getInstance().queryDriverEvaluation(OrderSteps.order(id).getLong("employId"), 0, 1, said);
        // The words reach the driver's evaluations exactly as typed, and the reply serves as the
        // failure message.
        assertTrue(said.await(), said.await().contains("\"content\":\"准时，开得稳\""));
        Activity orders = OrderSteps.myOrders(map, "代驾");
        // Position 1 is the first row after the header.
        assertEquals(app.getString(R.string.finish), ((ShenBuOrder) ((android.widget.ListView) orders
                .findViewById(R.id.current_order_list)).getAdapter().getItem(1)).getStatus(orders));
    }

    @Test
    public void noStarsAreRefusedAnEmojiIsCutAndAReviewedRideIsNotReviewedTwice() throws Exception {
        String phone = "13900001042";
        Activity map = LoginSteps.logIn(phone);
        long id = OrderSteps.paidRide(map, phone, false);
        Activity review = reviewScreen(map);

        ((RatingBar) review.findViewById(R.id.review_rating_bar)).setRating(0);
        // Zero stars turn the label into the prompt to rate, with a leading asterisk.
        assertEquals("*" + app.getString(R.string.start_rate), ((TextView) review.findViewById(R.id.txt_review)).getText().toString());
        // Uploading at zero stars is refused with that prompt, and the order stays unreviewed.
        review.findViewById(R.id.upload_review).performClick();
        AppHost.run(1000);
        assertEquals(app.getString(R.string.start_rate), ShadowToast.getTextOfLatestToast());
        assertFalse(OrderSteps.order(id).getBoolean("review"));

        EditText words = (EditText) review.findViewById(R.id.edit_review);
        words.setText("好");
        // The field drops the appended surrogate pair, so only the earlier text is left.
        words.append("\uD83D\uDE00");
        assertEquals("好", words.getText().toString());

        OrderSteps.Reply reviewed = new OrderSteps.Reply();
        // Reviews the ride directly through Api, so the screen opened next meets a ride that is
        // already reviewed.
        Api.getInstance().reviewDaijia(OrderSteps.order(id).getLong("employId"), phone, id, 5, "", reviewed);
        reviewed.await();
        // the review screen opened by id (as the push opens it) for a reviewed ride closes at once
        Activity again = AppHost.start(new Intent(map, OrderDetailReview.class).putExtra("orderId", id).putExtra("orderType", 0));
        AppHost.run(1500);
        // That screen shows the yi_pinjia toast and closes at once.
        assertEquals(app.getString(R.string.yi_pinjia), ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }
}
