/*
 * Binds RuleAdapter.RuleContentHolder to its row layout: bind finds the required tv_content view
 * in source, casts it to TextView and stores it in tvContent, and unbind sets that field back to
 * null.
 */
package com.taltanix.daijia.consumer.client29.zuche.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class RuleAdapter$RuleContentHolder$$ViewBinder<T extends RuleAdapter.RuleContentHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
  }

  @Override
  public void unbind(T target) {
    target.tvContent = null;
  }
}
