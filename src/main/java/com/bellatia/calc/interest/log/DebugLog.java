/*
 * Wraps Android's Log at info, warning and error levels, turning any item into text with
 * String.valueOf so a null item prints as "null". All output is dropped while the static enabled
 * flag is false, its default.
 */
package com.bellatia.calc.interest.log;

import android.util.Log;

public final class DebugLog {
    private static boolean enabled;

    public static void info(String tag, Object item) {
        if (enabled) {
            Log.i(tag, String.valueOf(item));
        }
    }

    public static void warn(String tag, Object item) {
        if (enabled) {
            Log.w(tag, String.valueOf(item));
        }
    }

    public static void error(String tag, Object item) {
        if (enabled) {
            Log.e(tag, String.valueOf(item));
        }
    }
}
