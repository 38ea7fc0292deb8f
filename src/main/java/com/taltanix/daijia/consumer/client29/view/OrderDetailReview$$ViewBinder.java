/*
 * Fills the view fields of an OrderDetailReview from a layout and clears them again. bind looks up
 * each of nine resource IDs in the source through the finder, casts the result to the field's
 * declared type and stores it. unbind sets the same nine fields back to null, so the target no
 * longer holds the views.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class OrderDetailReview$$ViewBinder<T extends OrderDetailReview> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first requires the view to exist, then casts it to the field's type. The
   * quoted field name is used in the failure message, and a missing ID stops binding at that
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.driver_name, "field 'driverName'");
    target.driverName = finder.castView(view, R.id.driver_name, "field 'driverName'");
    view = finder.findRequiredView(source, R.id.driver_no, "field 'driverNo'");
    target.driverNo = finder.castView(view, R.id.driver_no, "field 'driverNo'");
    view = finder.findRequiredView(source, R.id.car_number, "field 'carNumber'");
    target.carNumber = finder.castView(view, R.id.car_number, "field 'carNumber'");
    view = finder.findRequiredView(source, R.id.review_rating_bar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.review_rating_bar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.txt_review, "field 'review'");
    target.review = finder.castView(view, R.id.txt_review, "field 'review'");
    view = finder.findRequiredView(source, R.id.edit_review, "field 'editReview'");
    target.editReview = finder.castView(view, R.id.edit_review, "field 'editReview'");
    view = finder.findRequiredView(source, R.id.upload_review, "field 'uploadReview'");
    target.uploadReview = finder.castView(view, R.id.upload_review, "field 'uploadReview'");
    view = finder.findRequiredView(source, R.id.driver_photo, "field 'driverPhoto'");
    target.driverPhoto = finder.castView(view, R.id.driver_photo, "field 'driverPhoto'");
    view = finder.findRequiredView(source, R.id.collect_the_driver, "field 'collectDriver'");
    target.collectDriver = finder.castView(view, R.id.collect_the_driver, "field 'collectDriver'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.driverName = null;
    target.driverNo = null;
    target.carNumber = null;
    target.ratingBar = null;
    target.review = null;
    target.editReview = null;
    target.uploadReview = null;
    target.driverPhoto = null;
    target.collectDriver = null;
  }
}
