/*
 * Fills the bound fields of a SetUpActivity from a view source and clears them again. bind looks
 * up each id as a required view, failing with the quoted field description if it is absent, then
 * casts it to the field's declared type. unbind sets the same fields back to null.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class SetUpActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.view.SetUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Ids and field names do not always match: service_price feeds service_prvice, and further
    // down service_phone feeds hotline_txt.
    view = finder.findRequiredView(source, R.id.service_price, "field 'service_prvice'");
    target.service_prvice = finder.castView(view, R.id.service_price, "field 'service_prvice'");
    view = finder.findRequiredView(source, R.id.share_friends, "field 'share_friends'");
    target.share_friends = finder.castView(view, R.id.share_friends, "field 'share_friends'");
    view = finder.findRequiredView(source, R.id.feedback, "field 'feedback'");
    target.feedback = finder.castView(view, R.id.feedback, "field 'feedback'");
    view = finder.findRequiredView(source, R.id.about_us, "field 'about_us'");
    target.about_us = finder.castView(view, R.id.about_us, "field 'about_us'");
    view = finder.findRequiredView(source, R.id.driving_agreement, "field 'driving_agreement'");
    target.driving_agreement = finder.castView(view, R.id.driving_agreement, "field 'driving_agreement'");
    view = finder.findRequiredView(source, R.id.service_hotline, "field 'service_hotline'");
    target.service_hotline = finder.castView(view, R.id.service_hotline, "field 'service_hotline'");
    view = finder.findRequiredView(source, R.id.change_language, "field 'change_language'");
    target.change_language = finder.castView(view, R.id.change_language, "field 'change_language'");
    view = finder.findRequiredView(source, R.id.new_versions, "field 'new_versions'");
    target.new_versions = finder.castView(view, R.id.new_versions, "field 'new_versions'");
    view = finder.findRequiredView(source, R.id.exit, "field 'exit'");
    target.exit = finder.castView(view, R.id.exit, "field 'exit'");
    view = finder.findRequiredView(source, R.id.service_phone, "field 'hotline_txt'");
    target.hotline_txt = finder.castView(view, R.id.service_phone, "field 'hotline_txt'");
    view = finder.findRequiredView(source, R.id.tx_new_versions, "field 'tx_new_versions'");
    target.tx_new_versions = finder.castView(view, R.id.tx_new_versions, "field 'tx_new_versions'");
    // rootView is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = view;
  }

  /**
   * Clears every field that bind assigned, so the target holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.service_prvice = null;
    target.share_friends = null;
    target.feedback = null;
    target.about_us = null;
    target.driving_agreement = null;
    target.service_hotline = null;
    target.change_language = null;
    target.new_versions = null;
    target.exit = null;
    target.hotline_txt = null;
    target.tx_new_versions = null;
    target.rootView = null;
  }
}
