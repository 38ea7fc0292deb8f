/*
 * Connects ChangeLanguageActivity's three option rows, auto, zh and zh_tw, to views in its layout.
 * Each is a required lookup cast to RelativeLayout, and unbind nulls them again.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class ChangeLanguageActivity$$ViewBinder<T extends ChangeLanguageActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id makes binding fail with an error naming the quoted field.
        view = finder.findRequiredView(source, R.id.auto, "field 'auto'");
        target.auto = finder.castView(view, R.id.auto, "field 'auto'");
        view = finder.findRequiredView(source, R.id.zh, "field 'zh'");
        target.zh = finder.castView(view, R.id.zh, "field 'zh'");
        view = finder.findRequiredView(source, R.id.zh_tw, "field 'zh_tw'");
        target.zh_tw = finder.castView(view, R.id.zh_tw, "field 'zh_tw'");
    }

    @Override public void unbind(T target) {
        target.auto = null;
        target.zh = null;
        target.zh_tw = null;
    }
}
