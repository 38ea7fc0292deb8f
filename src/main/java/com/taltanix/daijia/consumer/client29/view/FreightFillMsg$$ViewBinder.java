/*
 * Connects FreightFillMsg's seven view fields to views looked up by resource id. bind fills each
 * field from the source, and unbind sets the same fields back to null. ButterKnife.bind on the
 * activity drives bind, so the ids and field names here must match the @Bind annotations in
 * FreightFillMsg.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class FreightFillMsg$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.view.FreightFillMsg> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair finds the view by id and then casts it to
    // the field's declared type; the quoted text names the field in any failure message.
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so a layout that
    // lacks one of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.fre_place, "field 'frePlace'");
    target.frePlace = finder.castView(view, R.id.fre_place, "field 'frePlace'");
    view = finder.findRequiredView(source, R.id.edit_fre_name, "field 'editFreName'");
    target.editFreName = finder.castView(view, R.id.edit_fre_name, "field 'editFreName'");
    view = finder.findRequiredView(source, R.id.edit_fre_phone, "field 'editFrePhone'");
    target.editFrePhone = finder.castView(view, R.id.edit_fre_phone, "field 'editFrePhone'");
    view = finder.findRequiredView(source, R.id.fre_phone_book_container, "field 'frePhoneInstall'");
    // The field frePhoneInstall is bound to the phone-book container id, and the activity uses it
    // as the tap target for the contact picker.
    target.frePhoneInstall = finder.castView(view, R.id.fre_phone_book_container, "field 'frePhoneInstall'");
    view = finder.findRequiredView(source, R.id.fre_place_con, "field 'frePlaceCon'");
    target.frePlaceCon = finder.castView(view, R.id.fre_place_con, "field 'frePlaceCon'");
    view = finder.findRequiredView(source, R.id.fre_msg_confirm, "field 'confirm'");
    target.confirm = finder.castView(view, R.id.fre_msg_confirm, "field 'confirm'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
  }

  @Override
  public void unbind(T target) {
    // Once unbind has run, any access to these fields in the target sees null.
    target.frePlace = null;
    target.editFreName = null;
    target.editFrePhone = null;
    target.frePhoneInstall = null;
    target.frePlaceCon = null;
    target.confirm = null;
    target.rootView = null;
  }
}
