/*
 * Wraps an AlertDialog built from the dialog_loading layout, styled with R.style.MyDialog,
 * optionally with its own message, and not closed by outside touches. show and dismiss check the
 * showing state first, so repeated calls do nothing extra.
 */
package com.taltanix.daijia.consumer.client29.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;

public class LoadingDialog {
    private final AlertDialog dialog;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    @SuppressLint("InflateParams")
    public LoadingDialog(Context context, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);

        // With null text the message from the layout is kept.
        if (text != null) {
            TextView tv = (TextView) view.findViewById(R.id.msg);
            tv.setText(text);
        }

        dialog = new AlertDialog.Builder(context, R.style.MyDialog)
                .setView(view)
                .create();
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        // Checking isShowing first means calling show twice shows the dialog once.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Sets whether the back key can cancel the dialog; outside taps stay disabled either way.
     */
    public void setCancelable(boolean flag) {
        if (dialog != null) {
            dialog.setCancelable(flag);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
