/*
 * Resolves where pictures are stored. It prefers the app-specific external Pictures directory and
 * falls back to internal app storage. getDdayPhotoPath adds a per-id file name, so id 7 gives
 * "<dir>/dday_7.jpg". Either method returns null when neither directory is available.
 */
package com.bellatia.calc.interest.engine;

import android.os.Environment;

import com.bellatia.calc.interest.utils.Application;

import java.io.File;

public final class PictureDirs {
    public static String getPicturesDir() {
        File dir = Application.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, which triggers the
        // fallback.
        if (dir == null) {
            dir = Application.getAppContext().getFilesDir();
            if (dir == null) {
                return null;
            }
        }

        return dir.getAbsolutePath();
    }

    public static String getDdayPhotoPath(int id) {
        File dir = Application.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = Application.getAppContext().getFilesDir();
            if (dir == null) {
                return null;
            }
        }

        return dir.getAbsolutePath() + "/dday_" + id + ".jpg";
    }
}
