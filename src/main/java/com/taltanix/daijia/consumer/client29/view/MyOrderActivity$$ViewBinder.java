/*
 * Binds the order screen's views for ButterKnife. bind finds six views by id in the given source
 * and stores them in the activity's package-private fields. unbind sets those same six fields back
 * to null, so the activity no longer holds the views.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.xlist.XListView;

public class MyOrderActivity$$ViewBinder<T extends MyOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required. If the id is missing from the inflated layout, ButterKnife reports
    // the quoted field name.
    view = finder.findRequiredView(source, R.id.current_order_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.current_order_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.no_scroll_service_type, "field 'noScrollContainer'");
    target.noScrollContainer = finder.castView(view, R.id.no_scroll_service_type, "field 'noScrollContainer'");
    view = finder.findRequiredView(source, R.id.no_order, "field 'no_order'");
    target.no_order = finder.castView(view, R.id.no_order, "field 'no_order'");
    view = finder.findRequiredView(source, R.id.zuche_order_list, "field 'zuche_List'");
    target.zuche_List = finder.castView(view, R.id.zuche_order_list, "field 'zuche_List'");
    view = finder.findRequiredView(source, R.id.gas_order_list, "field 'gas_List'");
    target.gas_List = finder.castView(view, R.id.gas_order_list, "field 'gas_List'");
    view = finder.findRequiredView(source, R.id.ll_one, "field 'll_one'");
    // No cast is needed here because ll_one is declared as a plain View.
    target.ll_one = view;
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.noScrollContainer = null;
    target.no_order = null;
    target.zuche_List = null;
    target.gas_List = null;
    target.ll_one = null;
  }
}
