/*
 * Writes a tagged message at debug level to Android's log through Log.d.
 */
package com.talvetix.mydeviceinfo.util;

import android.util.Log;

public class AppLog {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
