/*
 * Connects ZuOrderEstimateActivity's rating bar and comment field to its fields, and routes clicks
 * on the confirm view to rate through a debouncing listener, so a quick double tap submits only
 * once. bind must run after the layout exists, because every lookup is required; unbind clears
 * only the two fields.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.widget.RatingBar;

public class ZuOrderEstimateActivity$$ViewBinder<T extends ZuOrderEstimateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rating, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.rating, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    // The confirm view is looked up but not stored; only its listener holds a reference to the
    // target.
    view = finder.findRequiredView(source, R.id.ensure, "method 'rate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rate();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ratingBar = null;
    target.etContent = null;
  }
}
