/*
 * Binds the ten view fields of AddLineActivity to their layout ids. bind looks each one up in the
 * source, fails on a missing id with the quoted field name, and casts the view to the field's
 * declared type. unbind nulls the same ten fields. The set of fields here has to match the @Bind
 * annotations in AddLineActivity one for one.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuListView;

public class AddLineActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.view.AddLineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The start and end rows each bind a clickable container plus place and phone text views. The
    // activity registers its click listener on the containers.
    view = finder.findRequiredView(source, R.id.start_rel, "field 'startRel'");
    target.startRel = finder.castView(view, R.id.start_rel, "field 'startRel'");
    view = finder.findRequiredView(source, R.id.start_place, "field 'startPlace'");
    target.startPlace = finder.castView(view, R.id.start_place, "field 'startPlace'");
    view = finder.findRequiredView(source, R.id.start_phone, "field 'startPhone'");
    target.startPhone = finder.castView(view, R.id.start_phone, "field 'startPhone'");
    view = finder.findRequiredView(source, R.id.end_rel, "field 'endRel'");
    target.endRel = finder.castView(view, R.id.end_rel, "field 'endRel'");
    view = finder.findRequiredView(source, R.id.end_place, "field 'endPlace'");
    target.endPlace = finder.castView(view, R.id.end_place, "field 'endPlace'");
    view = finder.findRequiredView(source, R.id.end_phone, "field 'endPhone'");
    target.endPhone = finder.castView(view, R.id.end_phone, "field 'endPhone'");
    // castView yields the custom SwipeMenuListView here, which the activity later configures with
    // a delete swipe menu and item clicks.
    view = finder.findRequiredView(source, R.id.jing_list, "field 'jingList'");
    target.jingList = finder.castView(view, R.id.jing_list, "field 'jingList'");
    view = finder.findRequiredView(source, R.id.add_jing_txt, "field 'addJingTxt'");
    target.addJingTxt = finder.castView(view, R.id.add_jing_txt, "field 'addJingTxt'");
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    // The description strings keep each field's own spelling, so an error for this view names
    // line_name.
    view = finder.findRequiredView(source, R.id.line_name, "field 'line_name'");
    target.line_name = finder.castView(view, R.id.line_name, "field 'line_name'");
  }

  /**
   * Clears every field bind assigned, in the same order, so the target keeps no view references.
   */
  @Override public void unbind(T target) {
    target.startRel = null;
    target.startPlace = null;
    target.startPhone = null;
    target.endRel = null;
    target.endPlace = null;
    target.endPhone = null;
    target.jingList = null;
    target.addJingTxt = null;
    target.save = null;
    target.line_name = null;
  }
}
