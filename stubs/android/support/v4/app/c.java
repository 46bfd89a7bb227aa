package android.support.v4.app;

/**
 * Stand-in for the missing support-library permission-result callback
 * (ActivityCompat.OnRequestPermissionsResultCallback, shrunk to "c").
 */
public interface c {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
