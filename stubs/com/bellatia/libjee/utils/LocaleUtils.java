/* Stand-in for the missing library com.bellatia.libjee: locale, sound and vibration, packages and network. */
package com.bellatia.libjee.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;

import java.util.Currency;
import java.util.Locale;
import java.util.TimeZone;

public final class LocaleUtils {
    /** The key click sounds that playSound's sound index picks from. */
    private static final int[] SOUND_EFFECTS = {
            AudioManager.FX_KEY_CLICK, AudioManager.FX_KEYPRESS_STANDARD, AudioManager.FX_KEYPRESS_SPACEBAR,
            AudioManager.FX_KEYPRESS_DELETE, AudioManager.FX_KEYPRESS_RETURN };
    private static final long VIBRATE_MS = 30;

    /** The device's own locale, kept when setLocale first replaces it. */
    private static Locale deviceLocale;

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    /** e.g. "ko_KR". */
    public static String getLocaleString() {
        return getLocale().toString();
    }

    public static String getLanguage() {
        return getLocale().getLanguage();
    }

    public static String getCountry() {
        return getLocale().getCountry();
    }

    /** The locale's currency; US dollars where the locale names no country. */
    public static Currency getCurrency() {
        try {
            return Currency.getInstance(getLocale());
        } catch (IllegalArgumentException e) {
            return Currency.getInstance("USD");
        }
    }

    public static String getTimezoneString(Context context) {
        return TimeZone.getDefault().getID();
    }

    /** Korea, where VAT amounts are whole won and may be cut to tens. */
    public static boolean usesUnitRounding() {
        return getCountry().equals("KR");
    }

    /** Uses the language (e.g. "ko") and country (may be null) from now on. */
    public static void setLocale(Context context, String language, String country) {
        if (deviceLocale == null) {
            deviceLocale = Locale.getDefault();
        }
        apply(context, country == null ? new Locale(language) : new Locale(language, country));
    }

    /** Goes back to the device's own locale. */
    public static void reset() {
        if (deviceLocale != null) {
            apply(PApplication.getAppContext(), deviceLocale);
        }
    }

    private static void apply(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Plays key click sound number sound (0-4); volume from 0 to 1, or null for the default (-1). */
    public static void playSound(Context context, int sound, Float volume) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.playSoundEffect(SOUND_EFFECTS[sound], volume == null ? -1 : volume);
    }

    public static void vibrate(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_MS);
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
