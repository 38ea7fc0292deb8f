/*
 * Binds three views of an OrderManageActivity by id, the state view, the swipe refresh layout and
 * the load-more list, failing if any one is missing from the source. No click listeners are set,
 * and unbind nulls the same three fields.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class OrderManageActivity$$ViewBinder<T extends OrderManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stateView, "field 'stateView'");
    target.stateView = finder.castView(view, R.id.stateView, "field 'stateView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh, "field 'refreshLayout'");
    // The layout id "more" is stored in the field named recyclerView.
    view = finder.findRequiredView(source, R.id.more, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.more, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.stateView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
