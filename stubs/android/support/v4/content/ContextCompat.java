package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the missing support-library ContextCompat: the framework permission check.
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
