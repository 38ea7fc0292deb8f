/*
 * Implements ApiAdapter with calls that exist on older platform levels, and ApiAdapterFactory
 * chooses it when the SDK is below Gingerbread. List items are added one by one, preferences are
 * committed synchronously, and several hooks do nothing.
 */
package com.taltanix.daijia.consumer.client29.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;

import java.util.List;

public class Api7Adapter implements ApiAdapter {
    @Override
    public <T> void addAllToArrayAdapter(ArrayAdapter<T> adapter, List<T> data) {
        // Adds each element on its own; an empty list leaves the adapter unchanged.
        for (T t : data) {
            adapter.add(t);
        }
    }

    @Override
    public void applyPreferenceChanges(SharedPreferences.Editor editor) {
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    @Override
    public void hideTitle(Activity activity) {
        // The platform only accepts this request before the activity sets its content view.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void configureActionBarHomeAsUp(Activity activity) {

    }

    @Override
    public void invalidMenu(Activity activity) {

    }

    @Override
    public boolean handleSearchKey(MenuItem item) {
        // Returning false means the search key is not consumed here.
        return false;
    }

    @Override
    public void configureSearchWidget(Activity activity, MenuItem item) {

    }

    @Override
    public boolean handleSearchMenuSelection(Activity activity) {
        activity.onSearchRequested();
        // Reports the menu selection as handled after starting the activity's search.
        return true;
    }

    @Override
    public void enableStrictMode() {

    }

    @Override
    public void disableHardwareAccelerated(View view) {

    }

    @Override
    public byte[] copyByteArray(byte[] source, int from, int to){
        // Copies the half-open range, so from=2 and to=5 gives three bytes, source[2] to
        // source[4].
        final byte[] buffer = new byte[to - from];
        System.arraycopy(source, from, buffer, 0, buffer.length);
        return buffer;
    }
}
