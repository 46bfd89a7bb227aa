/* Stand-in for the missing library com.bellatia.libjee: file helpers; a null path counts as no file. */
package com.bellatia.libjee.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isDirectory(String path) {
        return path != null && new File(path).isDirectory();
    }

    /** A missing file is not an error. */
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** The last segment of the path, e.g. "a.jpg" for "/sdcard/DCIM/a.jpg". */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** Writes the rest of the stream to destPath, replacing the file; the stream stays open. */
    public static void copy(InputStream in, String destPath) throws IOException {
        OutputStream out = new FileOutputStream(destPath);
        try {
            pipe(in, out);
        } finally {
            out.close();
        }
    }

    /** The file's text as UTF-8, or null if it is missing or unreadable. */
    public static String readText(String path) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                pipe(in, out);
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static void pipe(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
