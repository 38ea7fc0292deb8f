/*
 * Connects CommonLineActivity's @Bind fields to views found by id in the given source, and clears
 * them in unbind. For each field it looks the view up, then casts and assigns it. The quoted text
 * names the field in ButterKnife's error message when the view is missing. bind must run before
 * any of these fields is used.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuListView;

public class CommonLineActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.view.CommonLineActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, so a layout without
    // title_txt fails here.
    view = finder.findRequiredView(source, R.id.title_txt, "field 'title'");
    target.title = finder.castView(view, R.id.title_txt, "field 'title'");
    view = finder.findRequiredView(source, R.id.add_new_line, "field 'add_new_line'");
    target.add_new_line = finder.castView(view, R.id.add_new_line, "field 'add_new_line'");
    view = finder.findRequiredView(source, R.id.list_destination, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_destination, "field 'listView'");
    // The add_new_des container is bound to addNewDes, whose click the activity handles to open
    // AddLineActivity.
    view = finder.findRequiredView(source, R.id.add_new_des, "field 'addNewDes'");
    target.addNewDes = finder.castView(view, R.id.add_new_des, "field 'addNewDes'");
    // The shared layout's no_address text is bound to the noLine field.
    view = finder.findRequiredView(source, R.id.no_address, "field 'noLine'");
    target.noLine = finder.castView(view, R.id.no_address, "field 'noLine'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  @Override
  public void unbind(T target) {
    // Nulls all six fields so the views are no longer held by the activity after unbinding.
    target.title = null;
    target.add_new_line = null;
    target.listView = null;
    target.addNewDes = null;
    target.noLine = null;
    target.content = null;
  }
}
