/*
 * Connects ZcRemarkActivity to its layout: bind looks up the et and tv_number views by id, casts
 * them into the target's fields and routes taps on bt_ensure to target.ensure(); unbind clears the
 * two fields again.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.client29.R;

public class ZcRemarkActivity$$ViewBinder<T extends ZcRemarkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.et, "field 'et'");
    target.et = finder.castView(view, R.id.et, "field 'et'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'");
    target.tv_number = finder.castView(view, R.id.tv_number, "field 'tv_number'");
    view = finder.findRequiredView(source, R.id.bt_ensure, "method 'ensure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ensure();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et = null;
    target.tv_number = null;
  }
}
