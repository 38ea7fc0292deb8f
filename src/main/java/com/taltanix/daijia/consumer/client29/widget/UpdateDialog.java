package com.taltanix.daijia.consumer.client29.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.App;

import java.util.Locale;

/**
 * 版本更新提示框：版本号、安装包大小、更新内容，"立即更新"和"以后再说"两个按钮。
 * A forced update has no "later" button and cannot be cancelled. Otherwise the user may tick
 * "ignore this version": "later" then stores App prefs ignore/ignoreVersion, which UpdateManager
 * reads on its silent checks.
 */
public class UpdateDialog extends Dialog {

    private UpdateDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Context context;
        private String versionName;
        private String updateInfo;
        private long updateSize;
        private boolean forceUpdate;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setUpdateInfo(String updateInfo) {
            this.updateInfo = updateInfo;
            return this;
        }

        /**
         * @param updateSize 安装包大小（字节）
         */
        public Builder setUpdateSize(long updateSize) {
            this.updateSize = updateSize;
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
        }

        public UpdateDialog create() {
            final UpdateDialog dialog = new UpdateDialog(context);
            int padding = dp(16);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(padding, padding, padding, padding);
            layout.setBackgroundColor(Color.WHITE);

            TextView title = new TextView(context);
            title.setTextSize(18);
            title.setTextColor(Color.BLACK);
            title.setText(context.getString(R.string.widget_update_title, versionName == null ? "" : versionName));
            layout.addView(title);

            TextView size = new TextView(context);
            size.setPadding(0, padding / 2, 0, 0);
            size.setText(context.getString(R.string.widget_update_size,
                    String.format(Locale.US, "%.2fM", updateSize / 1024f / 1024f)));
            layout.addView(size);

            // 更新内容过长时在文字框内滚动
            TextView info = new TextView(context);
            info.setTextColor(Color.DKGRAY);
            info.setPadding(0, padding / 2, 0, padding / 2);
            info.setMaxLines(10);
            info.setMovementMethod(new ScrollingMovementMethod());
            info.setText(updateInfo);
            layout.addView(info);

            final CheckBox ignore = new CheckBox(context);
            ignore.setText(R.string.widget_update_ignore);
            layout.addView(ignore);

            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            Button later = new Button(context);
            later.setText(R.string.widget_update_later);
            Button now = new Button(context);
            now.setText(R.string.widget_update_now);
            buttons.addView(later);
            buttons.addView(now);
            layout.addView(buttons);

            now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 记住是否忽略此版本，静默检查时不再提示
                    SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
                    editor.putBoolean("ignore", ignore.isChecked());
                    editor.putString("ignoreVersion", versionName);
                    editor.apply();
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });

            // 强制更新：只能更新，不能取消
            if (forceUpdate) {
                later.setVisibility(View.GONE);
                ignore.setVisibility(View.GONE);
                dialog.setCancelable(false);
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layout);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
