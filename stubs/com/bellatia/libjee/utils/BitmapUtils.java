/* Stand-in for the missing library com.bellatia.libjee: reading, sizing and writing images. */
package com.bellatia.libjee.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class BitmapUtils {
    private static final int QUALITY = 90;

    /** The image at path read at 1/sampleSize of its size, or null if it is missing or unreadable. */
    public static Bitmap decodeFile(String path, int sampleSize) {
        if (!FileUtils.exists(path))
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The image's size as a Rect at 0,0, or null if path holds no readable image. */
    public static Rect getImageBounds(String path) {
        if (!FileUtils.exists(path))
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0 ? new Rect(0, 0, options.outWidth, options.outHeight) : null;
    }

    /** Shrinks the bitmap to fit in width x height keeping its shape; one that fits already is returned as is. */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1)
            return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** Writes the bitmap to path as JPEG. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return write(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    /** Draws the laid-out view into a bitmap and writes it to path; false if that fails. */
    public static boolean saveViewToFile(View view, String path, Bitmap.CompressFormat format) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0)
            return false;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        boolean saved = write(bitmap, path, format);
        bitmap.recycle();
        return saved;
    }

    private static boolean write(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                return bitmap.compress(format, QUALITY, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
