/*
 * Amount-entry dialog built entirely in code by its Builder. setMessage and setPositiveButton
 * store values, and create lays out the message, a decimal number field and one right-aligned
 * button in a white padded column, then sizes the window to 85% of the screen width. The Builder
 * keeps the EditText it created, so getEditStr reads the field of the most recently created
 * dialog. The positive button does not dismiss; that is left to its listener.
 */
package com.taltanix.daijia.consumer.client29.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 输入金额的对话框：提示文字、金额输入框、确定按钮；点外面或返回键取消。
 */
public class FillMoneyDialog extends Dialog {

    /**
     * Private, so dialogs come only from Builder.create; the no-title feature must be requested
     * before create sets the content view.
     */
    private FillMoneyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        /**
         * Set by create and null until then.
         */
        private EditText editText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * 输入的金额文字
         */
        public String getEditStr() {
            // Call only after create; trims surrounding spaces, e.g. " 25.5 " gives "25.5".
            return editText.getText().toString().trim();
        }

        public FillMoneyDialog create() {
            final FillMoneyDialog dialog = new FillMoneyDialog(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            layout.setPadding(padding, padding, padding, padding);

            TextView messageView = new TextView(context);
            messageView.setTextColor(Color.BLACK);
            messageView.setTextSize(16);
            messageView.setText(message);
            layout.addView(messageView);

            editText = new EditText(context);
            // Number plus the decimal flag lets the keyboard enter digits and a decimal point; the
            // signed flag is not set, so no minus sign can be typed.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editText.setSingleLine(true);
            layout.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            Button positive = new Button(context);
            positive.setText(positiveText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the dialog and BUTTON_POSITIVE, as a standard dialog button would;
                    // the listener decides whether to dismiss.
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            buttons.addView(positive);
            layout.addView(buttons);

            dialog.setContentView(layout);
            if (dialog.getWindow() != null) {
                // Width is 85% of the screen, e.g. a 1080px-wide screen gives 918px, and the
                // height follows the content.
                dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
