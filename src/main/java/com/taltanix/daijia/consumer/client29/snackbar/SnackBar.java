/*
 * Wraps a design-library Snackbar attached to the activity's content view. Builder collects the
 * message, optional color, duration and click listener; show creates and displays the Snackbar and
 * returns a SnackBar handle that can hide or clear it.
 */
package com.taltanix.daijia.consumer.client29.snackbar;

import android.app.Activity;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * 界面底部的提示条, 用Builder链式创建; 底层用design库的Snackbar显示
 */
public class SnackBar {

    /**
     * 提示条样式
     */
    public enum Style {
        DEFAULT
    }

    /**
     * 点击提示条时回调
     */
    public interface OnMessageClickListener {
        void onMessageClick(Parcelable token);
    }

    private Snackbar mSnackbar;

    private SnackBar(Snackbar snackbar) {
        mSnackbar = snackbar;
    }

    /**
     * 清除当前提示, 之后不再显示
     */
    public void clear() {
        if (mSnackbar != null) {
            mSnackbar.dismiss();
            // Dropping the reference makes later hide and clear calls do nothing.
            mSnackbar = null;
        }
    }

    /**
     * 隐藏提示条
     */
    public void hide() {
        if (mSnackbar != null) {
            mSnackbar.dismiss();
        }
    }

    public static class Builder {

        private Activity mActivity;
        private OnMessageClickListener mListener;
        private String mMessage;
        private int mBackgroundColorId;
        /**
         * Stored as a short, so the longest duration that can be set is 32767 ms; zero or a
         * negative value keeps the short default.
         */
        private short mDuration;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder withOnClickListener(OnMessageClickListener listener) {
            mListener = listener;
            return this;
        }

        public Builder withMessage(String message) {
            mMessage = message;
            return this;
        }

        /**
         * 只有一种样式
         */
        public Builder withStyle(Style style) {
            // The style argument is ignored.
            return this;
        }

        public Builder withBackgroundColorId(int colorId) {
            mBackgroundColorId = colorId;
            return this;
        }

        /**
         * @param duration 显示时长, 毫秒
         */
        public Builder withDuration(short duration) {
            mDuration = duration;
            return this;
        }

        public SnackBar show() {
            // Attaching to android.R.id.content places the bar at the bottom of the activity's
            // whole content area.
            View root = mActivity.findViewById(android.R.id.content);
            Snackbar snackbar = Snackbar.make(root, mMessage, Snackbar.LENGTH_SHORT);
            if (mDuration > 0) {
                snackbar.setDuration(mDuration);
            }
            // A color id of 0 counts as unset and keeps the default background; any other id is
            // resolved as a color resource against the activity.
            if (mBackgroundColorId != 0) {
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(mActivity, mBackgroundColorId));
            }
            if (mListener != null) {
                snackbar.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole bar is the click target, and the listener always receives a
                        // null token.
                        mListener.onMessageClick(null);
                    }
                });
            }
            snackbar.show();
            return new SnackBar(snackbar);
        }
    }
}
