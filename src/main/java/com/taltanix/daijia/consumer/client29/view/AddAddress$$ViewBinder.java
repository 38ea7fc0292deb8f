/*
 * Wires AddAddress's search EditText and result ListView to their layout ids, and nulls both on
 * unbind.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class AddAddress$$ViewBinder<T extends AddAddress> implements ButterKnife.ViewBinder<T> {
  /**
   * Either view missing from the layout makes findRequiredView fail with the field name in its
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.edit_address, "field 'editText'");
    target.editText = (EditText) finder.castView(view, R.id.edit_address, "field 'editText'");
    view = (View) finder.findRequiredView(source, R.id.list_address, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.list_address, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.editText = null;
    target.listView = null;
  }
}
