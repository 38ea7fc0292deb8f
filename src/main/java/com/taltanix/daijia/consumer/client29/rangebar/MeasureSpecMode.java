/*
 * Wraps the three Android View.MeasureSpec mode constants in an enum, so that a packed measure
 * spec can be turned into a named mode.
 */
package com.taltanix.daijia.consumer.client29.rangebar;

import android.view.View;

public enum MeasureSpecMode {
    AT_MOST(View.MeasureSpec.AT_MOST), EXACTLY(View.MeasureSpec.EXACTLY), UNSPECIFIED(View.MeasureSpec.UNSPECIFIED);

    private final int mModeValue;

    private MeasureSpecMode(int modeValue) {
        this.mModeValue = modeValue;
    }

    public int getModeValue() {
        return mModeValue;
    }

    /**
     * Strips the size bits with View.MeasureSpec.getMode, then scans the constants in order and
     * returns null if no mode value matches.
     */
    public static MeasureSpecMode getMode(int measureSpec) {
        int measureSpecMode = View.MeasureSpec.getMode(measureSpec);

        MeasureSpecMode[] arrayOfMode = MeasureSpecMode.values();

        for (MeasureSpecMode mode : arrayOfMode) {
            if (mode.getModeValue() == measureSpecMode) {
                return mode;
            }
        }

        return null;
    }
}
