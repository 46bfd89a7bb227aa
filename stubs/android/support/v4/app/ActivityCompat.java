package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the missing support-library ActivityCompat: the runtime permission request of the
 * framework Activity.
 */
public class ActivityCompat {

    /** Hears the result of a permission request. */
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Always calls the framework method; the library also handles releases before 23.
        activity.requestPermissions(permissions, requestCode);
    }
}
