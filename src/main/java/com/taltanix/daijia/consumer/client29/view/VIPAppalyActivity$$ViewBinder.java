/*
 * Connects VIPAppalyActivity's view fields to its layout for ButterKnife. bind looks up each of
 * the nine ids in source through the finder, casts the view to the field's type, and assigns it to
 * the target. findRequiredView fails when an id is absent, and the quoted field name is the
 * description used in that failure. unbind clears the same nine fields. Both methods must match
 * the activity's @Bind fields one for one: a field that is added, renamed or retyped there needs
 * the same change here.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class VIPAppalyActivity$$ViewBinder<T extends VIPAppalyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Assignments happen in declaration order, so a missing view stops binding at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_name, "field 'edit_name'");
    target.edit_name = finder.castView(view, R.id.edit_name, "field 'edit_name'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone'");
    target.edit_phone = finder.castView(view, R.id.edit_phone, "field 'edit_phone'");
    view = finder.findRequiredView(source, R.id.edit_email, "field 'edit_email'");
    target.edit_email = finder.castView(view, R.id.edit_email, "field 'edit_email'");
    view = finder.findRequiredView(source, R.id.edit_vip_apply, "field 'edit_vip_apply'");
    target.edit_vip_apply = finder.castView(view, R.id.edit_vip_apply, "field 'edit_vip_apply'");
    view = finder.findRequiredView(source, R.id.btn_tijiao, "field 'btn_tijiao'");
    target.btn_tijiao = finder.castView(view, R.id.btn_tijiao, "field 'btn_tijiao'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.type_company, "field 'type_company'");
    target.type_company = finder.castView(view, R.id.type_company, "field 'type_company'");
    view = finder.findRequiredView(source, R.id.type_personal, "field 'type_personal'");
    target.type_personal = finder.castView(view, R.id.type_personal, "field 'type_personal'");
    view = finder.findRequiredView(source, R.id.edit_company_name, "field 'edit_company_name'");
    target.edit_company_name = finder.castView(view, R.id.edit_company_name, "field 'edit_company_name'");
  }

  /**
   * Nulls every bound field so the target no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.edit_name = null;
    target.edit_phone = null;
    target.edit_email = null;
    target.edit_vip_apply = null;
    target.btn_tijiao = null;
    target.radioGroup = null;
    target.type_company = null;
    target.type_personal = null;
    target.edit_company_name = null;
  }
}
