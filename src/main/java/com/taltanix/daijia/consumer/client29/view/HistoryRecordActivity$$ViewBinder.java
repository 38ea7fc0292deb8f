/*
 * Binds the record list and the empty-state text of the history screen to HistoryRecordActivity
 * fields by resource id, and nulls both fields in unbind.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.xlist.XListView;

public class HistoryRecordActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.view.HistoryRecordActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is missing, and castView
    // converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.apply_record_xlist, "field 'list'");
    target.list = finder.castView(view, R.id.apply_record_xlist, "field 'list'");
    view = finder.findRequiredView(source, R.id.no_record_history, "field 'noHistory'");
    target.noHistory = finder.castView(view, R.id.no_record_history, "field 'noHistory'");
  }

  @Override
  public void unbind(T target) {
    target.list = null;
    target.noHistory = null;
  }
}
