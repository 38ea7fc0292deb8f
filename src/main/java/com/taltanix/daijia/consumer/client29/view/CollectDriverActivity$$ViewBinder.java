/*
 * Wires the activity's four layout views into its fields by resource id, and clears them again on
 * unbind. bind must run after the content view is set, because each lookup searches the inflated
 * layout. unbind drops the references so the views can be released with the activity.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuListView;

public class CollectDriverActivity$$ViewBinder<T extends CollectDriverActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, if the id is absent, so a layout missing any of
    // these four ids stops binding.
    view = finder.findRequiredView(source, R.id.list_driver, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_driver, "field 'listView'");
    view = finder.findRequiredView(source, R.id.no_scroll_service_type, "field 'noScrollContainer'");
    target.noScrollContainer = finder.castView(view, R.id.no_scroll_service_type, "field 'noScrollContainer'");
    view = finder.findRequiredView(source, R.id.begin_menu, "field 'beginMenu'");
    target.beginMenu = finder.castView(view, R.id.begin_menu, "field 'beginMenu'");
    view = finder.findRequiredView(source, R.id.no_collect_driver, "field 'noCollectDriver'");
    target.noCollectDriver = finder.castView(view, R.id.no_collect_driver, "field 'noCollectDriver'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.noScrollContainer = null;
    target.beginMenu = null;
    target.noCollectDriver = null;
  }
}
