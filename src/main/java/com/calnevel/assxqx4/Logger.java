/*
 * Sends debug and error messages to logcat under one tag; log() passes a fresh Throwable so the
 * caller's stack trace is printed.
 */
package com.calnevel.assxqx4;

import android.util.Log;

final class Logger {

    static void debug(String message) {
        Log.d(TAG, message);
    }

    static void debug(String message, Exception exception) {
        Log.d(TAG, message, exception);
    }

    static void error(String message) {
        Log.e(TAG, message);
    }

    static void error(String message, Exception exception) {
        Log.e(TAG, message, exception);
    }

    static void log() {
        Log.d(TAG, "log", new Throwable());
    }

    private static final String TAG = "VpaidLayout";
}
