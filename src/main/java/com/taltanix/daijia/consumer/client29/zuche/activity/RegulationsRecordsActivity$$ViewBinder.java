/*
 * Fills RegulationsRecordsActivity's rvRecords field with the RecyclerView of id rv_records when
 * binding, failing if the layout lacks that view, and sets the field back to null when unbinding.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class RegulationsRecordsActivity$$ViewBinder<T extends RegulationsRecordsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_records, "field 'rvRecords'");
    target.rvRecords = finder.castView(view, R.id.rv_records, "field 'rvRecords'");
  }

  @Override
  public void unbind(T target) {
    target.rvRecords = null;
  }
}
