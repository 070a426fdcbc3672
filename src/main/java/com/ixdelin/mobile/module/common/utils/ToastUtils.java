/*
 * Sends debug lines to logcat under the one tag below and shows short toasts from a string
 * resource or plain text.
 */
package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Filter logcat by this to see the app's lines.
     */
    private static final String TAG = "ixdelin";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
