/* Stand-in for the missing library com.bellatia.libjee: tagged logging. */
package com.bellatia.libjee.utils;

import android.util.Log;

public final class TagLog {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
