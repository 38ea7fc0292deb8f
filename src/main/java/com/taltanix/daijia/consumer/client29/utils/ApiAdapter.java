/*
 * Declares the version-dependent operations that callers reach through ApiAdapterFactory, so they
 * use one interface whatever platform level the device runs.
 */
package com.taltanix.daijia.consumer.client29.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.List;

public interface ApiAdapter {
    <T> void addAllToArrayAdapter(ArrayAdapter<T> adapter, List<T> data);

    void applyPreferenceChanges(SharedPreferences.Editor editor);

    void hideTitle(Activity activity);

    void configureActionBarHomeAsUp(Activity activity);

    void invalidMenu(Activity activity);

    boolean handleSearchKey(MenuItem item);

    void configureSearchWidget(Activity activity, MenuItem item);

    boolean handleSearchMenuSelection(Activity activity);

    void enableStrictMode();

    void disableHardwareAccelerated(View view);

    /**
     * Returns a new array holding the bytes from index i up to, but not including, limit.
     */
    byte[] copyByteArray(byte[] bytes, int i, int limit);
}
