/*
 * Both helpers log at error level; String.valueOf writes a null message as the text "null".
 */
package com.renralor.technocode.utils;

import android.util.Log;

public class LogUtils {

    public static void showLog(String tag, String key, String value) {
        Log.e(tag, key + " ==> " + value);
    }

    public static void showErrorLog(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
