/* Stand-in for the missing library com.bellatia.libjee: the app's folder for downloaded files. */
package com.bellatia.libjee.utils;

import android.content.Context;

public class AppStorage {
    private final String rootPath;

    public AppStorage(Context context) {
        rootPath = context.getFilesDir().getAbsolutePath();
    }

    public String getRootPath() {
        return rootPath;
    }

    /** relativePath starts with "/", e.g. "/USD.json". */
    public String getFilePath(String relativePath) {
        return rootPath + relativePath;
    }
}
