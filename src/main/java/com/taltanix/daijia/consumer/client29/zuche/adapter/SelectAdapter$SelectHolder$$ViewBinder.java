/*
 * Binds SelectAdapter.SelectHolder to its row layout: bind finds the required select_name and
 * select_gou views in source and stores them in the TextView and ImageView fields, and unbind
 * nulls both fields so the holder no longer refers to those views.
 */
package com.taltanix.daijia.consumer.client29.zuche.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class SelectAdapter$SelectHolder$$ViewBinder<T extends SelectAdapter.SelectHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_name, "field 'selectName'");
    target.selectName = finder.castView(view, R.id.select_name, "field 'selectName'");
    view = finder.findRequiredView(source, R.id.select_gou, "field 'selectGou'");
    target.selectGou = finder.castView(view, R.id.select_gou, "field 'selectGou'");
  }

  @Override
  public void unbind(T target) {
    target.selectName = null;
    target.selectGou = null;
  }
}
