/*
 * Looks up the four views of a store row by id in the source view and casts each into the matching
 * field of the holder, then sets those fields back to null on unbind. findRequiredView fails,
 * naming the quoted field, when an id is not found, so any layout used with this holder must
 * contain all four ids.
 */
package com.taltanix.daijia.consumer.client29.zuche.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class StoreAdapter$StoreHolder$$ViewBinder<T extends StoreAdapter.StoreHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imv_store, "field 'imvStore'");
    target.imvStore = finder.castView(view, R.id.imv_store, "field 'imvStore'");
    view = finder.findRequiredView(source, R.id.store_name, "field 'storeName'");
    target.storeName = finder.castView(view, R.id.store_name, "field 'storeName'");
    view = finder.findRequiredView(source, R.id.store_address, "field 'storeAddress'");
    target.storeAddress = finder.castView(view, R.id.store_address, "field 'storeAddress'");
    view = finder.findRequiredView(source, R.id.store_distance, "field 'storeDistance'");
    target.storeDistance = finder.castView(view, R.id.store_distance, "field 'storeDistance'");
  }

  @Override
  public void unbind(T target) {
    target.imvStore = null;
    target.storeName = null;
    target.storeAddress = null;
    target.storeDistance = null;
  }
}
