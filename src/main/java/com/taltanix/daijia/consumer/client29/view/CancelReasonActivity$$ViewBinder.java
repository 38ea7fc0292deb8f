/*
 * Connects CancelReasonActivity's seven bound fields to views in its layout, and releases them
 * again. bind looks up each id in the source through the finder, casts the view to the field's
 * declared type and stores it on the target. unbind sets the same fields back to null. The
 * activity calls bind right after setContentView, so the ids can be found.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class CancelReasonActivity$$ViewBinder<T extends CancelReasonActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field if the id is not in the
        // inflated layout, so every one of these views must exist in activity_cancel_order.
        view = finder.findRequiredView(source, R.id.txt_cancel_1, "field 'cancelReason1'");
        target.cancelReason1 = finder.castView(view, R.id.txt_cancel_1, "field 'cancelReason1'");
        view = finder.findRequiredView(source, R.id.txt_cancel_2, "field 'cancelReason2'");
        target.cancelReason2 = finder.castView(view, R.id.txt_cancel_2, "field 'cancelReason2'");
        view = finder.findRequiredView(source, R.id.txt_cancel_3, "field 'cancelReason3'");
        target.cancelReason3 = finder.castView(view, R.id.txt_cancel_3, "field 'cancelReason3'");
        view = finder.findRequiredView(source, R.id.txt_cancel_4, "field 'cancelReason4'");
        target.cancelReason4 = finder.castView(view, R.id.txt_cancel_4, "field 'cancelReason4'");
        view = finder.findRequiredView(source, R.id.ensure_cancel, "field 'ensureCancel'");
        target.ensureCancel = finder.castView(view, R.id.ensure_cancel, "field 'ensureCancel'");
        view = finder.findRequiredView(source, R.id.cancel_cancel, "field 'cancelCancel'");
        target.cancelCancel = finder.castView(view, R.id.cancel_cancel, "field 'cancelCancel'");
        view = finder.findRequiredView(source, R.id.edit_cancel, "field 'editCancel'");
        target.editCancel = finder.castView(view, R.id.edit_cancel, "field 'editCancel'");
    }

    @Override public void unbind(T target) {
        // Drops the target's references to the views, so after unbinding it holds none of them.
        target.cancelReason1 = null;
        target.cancelReason2 = null;
        target.cancelReason3 = null;
        target.cancelReason4 = null;
        target.ensureCancel = null;
        target.cancelCancel = null;
        target.editCancel = null;
    }
}
