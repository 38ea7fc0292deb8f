/*
 * Maps a Throwable to a user-facing message and a numeric code. For a DataException it passes
 * through the exception's own message and code. Other types get a localized string resource and
 * the fixed code -998. message also prints the stack trace and logs HTTP and data errors.
 */
package com.taltanix.daijia.consumer.client29.exception;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.Application;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

public class ExceptionUtil {
    private static final String TAG = "ExceptionUtil";

    public static String message(Throwable e) {
        e.printStackTrace();
        String msg;
        // Checks run top to bottom and the first match wins. An HTTP failure is logged with its
        // status code, but the user only sees the generic net_error text.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            LogUtil.e(TAG, httpException.code() + "," + httpException.message());
            msg = Application.getContext().getString(R.string.net_error);
        } else if (e instanceof DataException) {
            DataException dataException = (DataException) e;
            LogUtil.e(TAG, dataException.code() + "," + dataException.message());
            // The DataException's own message is returned unchanged rather than a resource string.
            msg = dataException.message();
        } else if (e instanceof SocketTimeoutException) {
            msg = Application.getContext().getString(R.string.connect_time_out);
        } else if (e instanceof ConnectException) {
            msg = Application.getContext().getString(R.string.connect_fail);
        } else if (e instanceof JsonSyntaxException || e instanceof UnsupportedOperationException) {
            msg = Application.getContext().getString(R.string.data_error);
        } else {
            // Any unmatched Throwable gets the same net_error text as an HTTP failure.
            msg = Application.getContext().getString(R.string.net_error);
        }
        return msg;
    }

    public static int getCode(Throwable e) {
        int code;
        if (e instanceof DataException) {
            DataException dataException = (DataException) e;
            code = dataException.code();
        } else {
            // Every non-DataException shares -998, so callers cannot tell timeouts, connection and
            // HTTP errors apart by code.
            code = -998;
        }
        return code;
    }
}
