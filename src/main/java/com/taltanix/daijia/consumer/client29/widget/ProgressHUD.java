/*
 * Loading dialog built in code: a centered column with a progress spinner and an optional message
 * on a rounded translucent panel, shown over a transparent, lightly dimmed window. The static show
 * method creates, configures and displays it in one call, and returns it so the caller can dismiss
 * it later.
 */
package com.taltanix.daijia.consumer.client29.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载提示框：转圈加提示文字，居中显示在半透明的圆角底板上。
 */
public class ProgressHUD extends Dialog {

    /**
     * Hidden when the message is empty, so the panel shrinks to the spinner.
     */
    private TextView messageView;

    public ProgressHUD(Context context) {
        super(context);
        // Must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth(dp(context, 100));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 8));
        layout.setBackgroundDrawable(background);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(0, padding / 2, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
        if (getWindow() != null) {
            // A transparent window background leaves only the rounded panel visible; a dim of 0.2
            // lightly darkens the screen behind it.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().getAttributes().gravity = Gravity.CENTER;
            getWindow().setDimAmount(0.2f);
        }
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private void setMessage(CharSequence message) {
        // Null or empty text gives a spinner-only panel.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    /**
     * 创建并显示
     *
     * @param context        上下文（Activity）
     * @param message        提示文字，空则只转圈
     * @param indeterminate  转圈不表示进度（总是如此）
     * @param cancelable     返回键能否取消
     * @param cancelListener 取消时的回调，可为null
     */
    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
                                   boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // Outside taps never close it, even when it is cancelable; only the back key can, and then
        // cancelListener runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        // Shows immediately, so the context must be able to show a window, e.g. a running
        // Activity.
        dialog.show();
        return dialog;
    }
}
