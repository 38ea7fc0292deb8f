/*
 * Binds the views of an OrderDetailOver screen to its fields and wires the one click handler that
 * screen declares. `bind` works through a fixed series of layout ids. For each id it looks the
 * view up in `source`, casts it to the field's type through the ButterKnife `Finder`, and stores
 * it on `target`. The `collect_the_driver` button also gets a listener that forwards clicks to
 * `target.collectDriver()`. `unbind` clears every field again. It must run after `bind` and only
 * once the screen's views are no longer needed.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.client29.R;

/**
 * The type bound `T extends OrderDetailOver` lets the same binder serve the screen class and any
 * subclass of it, since it touches only fields and methods declared there.
 */
public class OrderDetailOver$$ViewBinder<T extends OrderDetailOver> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup; only the casted result is kept on the
        // target.
        View view;
        // `findRequiredView` fails with an error naming the quoted field when the id is absent
        // from `source`. `castView` then converts the view to the field's declared type, so a
        // layout/field type mismatch also fails here, at bind time rather than later.
        view = finder.findRequiredView(source, R.id.driver_name, "field 'driverName'");
        target.driverName = finder.castView(view, R.id.driver_name, "field 'driverName'");
        view = finder.findRequiredView(source, R.id.driver_head_photo, "field 'driverHeadPhoto'");
        target.driverHeadPhoto = finder.castView(view, R.id.driver_head_photo, "field 'driverHeadPhoto'");
        view = finder.findRequiredView(source, R.id.driver_no, "field 'driverNo'");
        target.driverNo = finder.castView(view, R.id.driver_no, "field 'driverNo'");
        view = finder.findRequiredView(source, R.id.all_pay, "field 'allPay'");
        target.allPay = finder.castView(view, R.id.all_pay, "field 'allPay'");
        view = finder.findRequiredView(source, R.id.appoint_time, "field 'appointTime'");
        target.appointTime = finder.castView(view, R.id.appoint_time, "field 'appointTime'");
        view = finder.findRequiredView(source, R.id.out_set_place, "field 'outSetPlace'");
        target.outSetPlace = finder.castView(view, R.id.out_set_place, "field 'outSetPlace'");
        view = finder.findRequiredView(source, R.id.to_place, "field 'toPlace'");
        target.toPlace = finder.castView(view, R.id.to_place, "field 'toPlace'");
        view = finder.findRequiredView(source, R.id.driver_phone, "field 'driverPhone'");
        target.driverPhone = finder.castView(view, R.id.driver_phone, "field 'driverPhone'");
        view = finder.findRequiredView(source, R.id.order_review_1, "field 'orderReview1'");
        target.orderReview1 = finder.castView(view, R.id.order_review_1, "field 'orderReview1'");
        view = finder.findRequiredView(source, R.id.driver_star_1, "field 'driverStar1'");
        target.driverStar1 = finder.castView(view, R.id.driver_star_1, "field 'driverStar1'");
        view = finder.findRequiredView(source, R.id.driver_star_2, "field 'driverStar2'");
        target.driverStar2 = finder.castView(view, R.id.driver_star_2, "field 'driverStar2'");
        view = finder.findRequiredView(source, R.id.driver_star_3, "field 'driverStar3'");
        target.driverStar3 = finder.castView(view, R.id.driver_star_3, "field 'driverStar3'");
        view = finder.findRequiredView(source, R.id.driver_star_4, "field 'driverStar4'");
        target.driverStar4 = finder.castView(view, R.id.driver_star_4, "field 'driverStar4'");
        view = finder.findRequiredView(source, R.id.driver_star_5, "field 'driverStar5'");
        target.driverStar5 = finder.castView(view, R.id.driver_star_5, "field 'driverStar5'");
        view = finder.findRequiredView(source, R.id.review_star_1, "field 'reviewStar1'");
        target.reviewStar1 = finder.castView(view, R.id.review_star_1, "field 'reviewStar1'");
        view = finder.findRequiredView(source, R.id.review_star_2, "field 'reviewStar2'");
        target.reviewStar2 = finder.castView(view, R.id.review_star_2, "field 'reviewStar2'");
        view = finder.findRequiredView(source, R.id.review_star_3, "field 'reviewStar3'");
        target.reviewStar3 = finder.castView(view, R.id.review_star_3, "field 'reviewStar3'");
        view = finder.findRequiredView(source, R.id.review_star_4, "field 'reviewStar4'");
        target.reviewStar4 = finder.castView(view, R.id.review_star_4, "field 'reviewStar4'");
        view = finder.findRequiredView(source, R.id.review_star_5, "field 'reviewStar5'");
        target.reviewStar5 = finder.castView(view, R.id.review_star_5, "field 'reviewStar5'");
        // The list of intermediate stops is bound like any other view. Whether it is shown is
        // decided by the screen, not here.
        view = finder.findRequiredView(source, R.id.jing_list_view, "field 'jingListView'");
        target.jingListView = finder.castView(view, R.id.jing_list_view, "field 'jingListView'");
        view = finder.findRequiredView(source, R.id.end_container, "field 'endContainer'");
        target.endContainer = finder.castView(view, R.id.end_container, "field 'endContainer'");
        // The description names both the field and the method because this one view feeds two
        // bindings: the field assignment below and the click listener.
        view = finder.findRequiredView(source, R.id.collect_the_driver, "field 'collectDriver' and method 'collectDriver'");
        target.collectDriver = finder.castView(view, R.id.collect_the_driver, "field 'collectDriver'");
        // The listener is attached to the looked-up view itself. The debouncing base class
        // collapses rapid repeated taps into a single `doClick` call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // `target` is final so the anonymous listener can capture it. The click goes
                // straight to the screen's package-private handler method.
                target.collectDriver();
            }
        });
    }

    /**
     * Undoes `bind` by dropping the screen's references to its views. The click listener set in
     * `bind` is left on the button.
     */
    @Override
    public void unbind(T target) {
        // The fields are nulled in the same order they were assigned in `bind`, so adding a new
        // binding means adding a matching line here.
        target.driverName = null;
        target.driverHeadPhoto = null;
        target.driverNo = null;
        target.allPay = null;
        target.appointTime = null;
        target.outSetPlace = null;
        target.toPlace = null;
        target.driverPhone = null;
        target.orderReview1 = null;
        target.driverStar1 = null;
        target.driverStar2 = null;
        target.driverStar3 = null;
        target.driverStar4 = null;
        target.driverStar5 = null;
        target.reviewStar1 = null;
        target.reviewStar2 = null;
        target.reviewStar3 = null;
        target.reviewStar4 = null;
        target.reviewStar5 = null;
        target.jingListView = null;
        target.endContainer = null;
        target.collectDriver = null;
    }
}
