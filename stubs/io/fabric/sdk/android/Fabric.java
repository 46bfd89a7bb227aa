package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the crash-report service's start-up call, which cannot be had here: starts nothing.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
