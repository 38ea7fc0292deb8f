/*
 * Binds SiteAdapter.SiteHolder to its row layout: bind finds the required tv_name and tv_add views
 * in source, casts each to TextView and stores them in tvName and tvAdd, and unbind sets both back
 * to null.
 */
package com.taltanix.daijia.consumer.client29.zuche.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class SiteAdapter$SiteHolder$$ViewBinder<T extends SiteAdapter.SiteHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
  }

  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.tvAdd = null;
  }
}
