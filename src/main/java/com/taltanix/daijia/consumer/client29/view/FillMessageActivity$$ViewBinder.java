/*
 * Binds the ten views of the profile-filling screen into FillMessageActivity's fields and nulls
 * them again on unbind. Each lookup fails with the quoted field description when the id is missing
 * under source or the view has the wrong type. bind has to run after that layout is in place, and
 * the fields stay valid only until unbind.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class FillMessageActivity$$ViewBinder<T extends FillMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Several ids differ from their field names: fill_name feeds edit_name, txt_miss feeds
    // txt_girl and fill_queding feeds queding. The descriptions follow the field names.
    view = finder.findRequiredView(source, R.id.fill_name, "field 'edit_name'");
    target.edit_name = finder.castView(view, R.id.fill_name, "field 'edit_name'");
    view = finder.findRequiredView(source, R.id.tuijianma, "field 'tuijianma'");
    target.tuijianma = finder.castView(view, R.id.tuijianma, "field 'tuijianma'");
    view = finder.findRequiredView(source, R.id.txt_sir, "field 'txt_sir'");
    target.txt_sir = finder.castView(view, R.id.txt_sir, "field 'txt_sir'");
    view = finder.findRequiredView(source, R.id.txt_miss, "field 'txt_girl'");
    target.txt_girl = finder.castView(view, R.id.txt_miss, "field 'txt_girl'");
    view = finder.findRequiredView(source, R.id.boy, "field 'boy'");
    target.boy = finder.castView(view, R.id.boy, "field 'boy'");
    view = finder.findRequiredView(source, R.id.girl, "field 'girl'");
    target.girl = finder.castView(view, R.id.girl, "field 'girl'");
    view = finder.findRequiredView(source, R.id.fill_queding, "field 'queding'");
    target.queding = finder.castView(view, R.id.fill_queding, "field 'queding'");
    // backAction is a RelativeLayout field here; its click handling is set up in the activity, not
    // by the binder.
    view = finder.findRequiredView(source, R.id.backAction, "field 'backAction'");
    target.backAction = finder.castView(view, R.id.backAction, "field 'backAction'");
    view = finder.findRequiredView(source, R.id.boy_container, "field 'boy_container'");
    target.boy_container = finder.castView(view, R.id.boy_container, "field 'boy_container'");
    view = finder.findRequiredView(source, R.id.girl_container, "field 'girl_container'");
    target.girl_container = finder.castView(view, R.id.girl_container, "field 'girl_container'");
  }

  /**
   * Resets the same ten fields bound above, leaving the target without view references.
   */
  @Override public void unbind(T target) {
    target.edit_name = null;
    target.tuijianma = null;
    target.txt_sir = null;
    target.txt_girl = null;
    target.boy = null;
    target.girl = null;
    target.queding = null;
    target.backAction = null;
    target.boy_container = null;
    target.girl_container = null;
  }
}
