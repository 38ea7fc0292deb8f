/*
 * Binds and releases the two views of MessageNotifiActionActivity: bind looks up each required
 * view by id in the source, casts it and stores it in the target's field, and unbind sets both
 * fields back to null.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.xlist.XListView;

public class MessageNotifiActionActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.view.MessageNotifiActionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.message_xlist, "field 'xListView'");
    target.xListView = (XListView) finder.castView(view, R.id.message_xlist, "field 'xListView'");
    view = (View) finder.findRequiredView(source, R.id.no_msg, "field 'no_msg'");
    target.no_msg = (TextView) finder.castView(view, R.id.no_msg, "field 'no_msg'");
  }

  /**
   * Clearing the fields drops the activity's references to its views once they are no longer
   * needed.
   */
  @Override
  public void unbind(T target) {
    target.xListView = null;
    target.no_msg = null;
  }
}
