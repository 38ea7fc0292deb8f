/*
 * ButterKnife binder for EvaluateActivity. It looks up the state view, refresh layout and list in
 * the given source by id, casts them and assigns them to the activity's fields. unbind clears
 * those fields again.
 */
package com.taltanix.daijia.consumer.client29.gas.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.widget.MultiStateView;
import com.taltanix.daijia.consumer.client29.widget.more.MoreRecyclerView;

public class EvaluateActivity$$ViewBinder<T extends EvaluateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the
    // layout must contain stateView, refresh and more.
    view = finder.findRequiredView(source, R.id.stateView, "field 'stateView'");
    target.stateView = finder.<MultiStateView>castView(view, R.id.stateView, "field 'stateView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.<SwipeRefreshLayout>castView(view, R.id.refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.more, "field 'moreView'");
    target.moreView = finder.<MoreRecyclerView>castView(view, R.id.more, "field 'moreView'");
  }

  /**
   * After this the three fields are null, so the activity must not touch them once unbound.
   */
  @Override public void unbind(T target) {
    target.stateView = null;
    target.refreshLayout = null;
    target.moreView = null;
  }
}
