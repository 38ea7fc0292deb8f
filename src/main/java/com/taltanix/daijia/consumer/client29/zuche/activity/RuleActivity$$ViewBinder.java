/*
 * Binds RuleActivity's rvRule field to the RecyclerView with id rv_rule, failing when the layout
 * has no such view, and clears the field in unbind.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class RuleActivity$$ViewBinder<T extends RuleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_rule, "field 'rvRule'");
    target.rvRule = finder.castView(view, R.id.rv_rule, "field 'rvRule'");
  }

  @Override
  public void unbind(T target) {
    target.rvRule = null;
  }
}
