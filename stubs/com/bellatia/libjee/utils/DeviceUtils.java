/* Stand-in for the missing library com.bellatia.libjee: screen, keyboard, clipboard and device facts. */
package com.bellatia.libjee.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class DeviceUtils {
    /** PorterDuff.Mode.OVERLAY colour filters work (API 11+). */
    public static final boolean overlaySupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    /** View.setShowSoftInputOnFocus is public (API 21+), so the app keypad can keep the soft keyboard away. */
    public static final boolean shouldSuppressSoftInput = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /** The app's resources once it has started, else the system's. */
    private static Resources resources() {
        Context context = PApplication.getAppContext();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    private static DisplayMetrics metrics() {
        return resources().getDisplayMetrics();
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static float dpToPx(float dp) {
        return dp * getDensity();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** Height in px of a banner ad as tall as the screen allows: 32, 50 or 90 dp. */
    public static int getBannerAdHeight() {
        int heightDp = resources().getConfiguration().screenHeightDp;
        return Math.round(dpToPx(heightDp <= 400 ? 32 : heightDp <= 720 ? 50 : 90));
    }

    public static boolean isPortrait() {
        return resources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLandscape() {
        return resources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The screen is at least 600 dp wide whichever way it is held. */
    public static boolean isTabletLayout() {
        return resources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPhoneLayout() {
        return !isTabletLayout();
    }

    public static boolean isNewApiLevel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** view may be null (no focused view): then there is nothing to hide. */
    public static void hideKeyboard(View view) {
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        if (view == null)
            return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) PApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Screen size and density, e.g. "1080x1920 480dpi". */
    public static String getDeviceInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels + " " + dm.densityDpi + "dpi";
    }
}
