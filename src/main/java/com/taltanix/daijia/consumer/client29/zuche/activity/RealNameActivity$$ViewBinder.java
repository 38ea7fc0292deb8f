/*
 * Attaches RealNameActivity's annotated fields and click handlers to the views of its layout. bind
 * finds each required view by id, casts it to the field's type and assigns it. The three photo
 * views each fill a field and also get a debouncing listener that forwards taps to front, reverse
 * or carPhoto. The submit view gets a listener for commit without being stored. unbind nulls the
 * seven view fields but leaves the listeners set.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.client29.R;

public class RealNameActivity$$ViewBinder<T extends RealNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    // rootView keeps the plain View type, so no cast is needed.
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.imv_front, "field 'imvFront' and method 'front'");
    target.imvFront = finder.castView(view, R.id.imv_front, "field 'imvFront'");
    // The debouncing listener drops taps that come in quick succession, so a fast double tap
    // starts the photo picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.front();
      }
    });
    view = finder.findRequiredView(source, R.id.imv_reverse, "field 'imvReverse' and method 'reverse'");
    target.imvReverse = finder.castView(view, R.id.imv_reverse, "field 'imvReverse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reverse();
      }
    });
    view = finder.findRequiredView(source, R.id.imv_car, "field 'imvCar' and method 'carPhoto'");
    target.imvCar = finder.castView(view, R.id.imv_car, "field 'imvCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.carPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_id, "field 'etId'");
    target.etId = finder.castView(view, R.id.et_id, "field 'etId'");
    view = finder.findRequiredView(source, R.id.et_driver, "field 'etDriver'");
    target.etDriver = finder.castView(view, R.id.et_driver, "field 'etDriver'");
    // Submit is reached only through this listener; no field refers to the view.
    view = finder.findRequiredView(source, R.id.tv_commit, "method 'commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rootView = null;
    target.imvFront = null;
    target.imvReverse = null;
    target.imvCar = null;
    target.etName = null;
    target.etId = null;
    target.etDriver = null;
  }
}
