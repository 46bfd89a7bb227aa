/*
 * Registers Crashlytics through Fabric at process start and records the package-name suffix.
 * Static helpers build a store link from the fixed storeType and launch it with an ACTION_VIEW
 * intent. On ActivityNotFoundException they switch to a web page or to MoreAppsActivity. Public
 * static fields hold process-wide values visible to the rest of the app. sendEvent is the one
 * instance method: it needs the running Application to lazily create a Google Analytics tracker.
 */
package com.bellatia.calc.interest.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.activity.MoreAppsActivity;
import com.bellatia.libjee.utils.PApplication;

import io.fabric.sdk.android.Fabric;

/**
 * Both overrides call super first, so PApplication's own lifecycle handling runs before anything
 * added here.
 */
public class Application extends PApplication {
    /**
     * Every link-building branch below compares against this constant, so changing it switches the
     * links all three launchers build.
     */
    public static final StoreType storeType = StoreType.GOOGLEPLAY;
    public static final String testDeviceId = null;
    public static int versionCode = -1;
    /**
     * Example: package "com.bellatia.calc.interest" gives "interest". Stays null until onCreate runs.
     */
    public static String packageSuffix; // package 명에서 com.bellatia.calc. 이후 붙는 문자열이다.
    /**
     * These flags are only declared with defaults here; no code in this class reads or writes
     * them.
     */
    public static int themeColor = 0;
    public static boolean needToRestart = false;
    public static boolean analyticsReady = false;

    /**
     * Created by the first sendEvent call and reused for every later event, so the analytics
     * configuration loads once per process.
     */
    private Tracker tracker = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting is registered before the remaining startup steps, so a failure in them
        // can still be reported.
        Crashlytics crashlytics = new Crashlytics();
        Fabric.with(this, crashlytics);

        DebugLog.info("Application", "onCreate");
        // replace removes every occurrence of the prefix; a package name without it is kept whole.
        packageSuffix = getApplicationContext().getPackageName().replace("com.bellatia.calc.", "");
    }

    /**
     * Static and not an override, so the framework never calls it; it runs only when other code
     * calls it, and it only logs.
     */
    public static void onDestroy() {
        DebugLog.info("Application", "destroy");
    }

    /**
     * Only delegates, so configuration changes get exactly the base class handling.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * On GOOGLEPLAY this opens a web store search for the publisher's apps; any other store type
     * opens the in-app MoreAppsActivity.
     */
    public static void openMoreApps(Activity activity) {
        Intent intent = null;

        if (storeType == StoreType.GOOGLEPLAY) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:SampleStudio"));
        } else {
            intent = new Intent(activity, MoreAppsActivity.class);
        }

        try {
            // The fallback uses the same request code, so the caller's onActivityResult sees one
            // code whichever screen opened.
            activity.startActivityForResult(intent, 1004);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app can handle the view intent.
            activity.startActivityForResult(new Intent(activity, MoreAppsActivity.class), 1004);
        }
    }

    /**
     * Opens this app's own rating page for the configured store, with a web page as the fallback.
     */
    public static void rateApp(Context context) {
        String url = null;
        // Each store type maps to one fixed link; OTHERS matches no branch and leaves url null.
        if (storeType == StoreType.GOOGLEPLAY) {
            url = "market://details?id=com.bellatia.calc.interest&referrer=utm_source%3Drateus";
        } else if (storeType == StoreType.TSTORE) {
            url = "http://tsto.re/0000670290";
        } else if (storeType == StoreType.SAMSUNGAPPS) {
            url = "";
        } else if (storeType == StoreType.AMAZON) {
            url = "";
        } else if (storeType == StoreType.XIAOMI) {
            url = "http://app.mi.com/detail/75902";
        }

        if (url == null)
            return;

        Uri uri = Uri.parse(url);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            // The web fallback points at the same app with the same referrer, so a browser can
            // open it when no store app is installed.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.bellatia.calc.interest&referrer=utm_source%3Drateus")));
        }
    }

    /**
     * appName must not be null because equals is called on it; an unknown key leaves url null, so
     * nothing is launched.
     */
    public static void openAppPage(Context context, String appName) {
        // 특정 앱(packageSuffix) 페이지 열기
        String url = null;
        if (storeType == StoreType.GOOGLEPLAY) {
            if (appName.equals("calc"))
                url = "market://details?id=com.bellatia.calc&referrer=utm_source%3Dcalc";
            else if (appName.equals("level"))
                url = "market://details?id=com.bellatia.level&referrer=utm_source%3Dcalc";
            else if (appName.equals("green"))
                url = "market://details?id=com.bellatia.green&referrer=utm_source%3Dcalc";
            else if (appName.equals("flash"))
                url = "market://details?id=com.bellatia.flash&referrer=utm_source%3Dcalc";
            else if (appName.equals("timer"))
                url = "market://details?id=com.bellatia.timer&referrer=utm_source%3Dcalc";
            else if (appName.equals("basic"))
                url = "market://details?id=com.bellatia.calc.basic&referrer=utm_source%3Dcalc";
            else if (appName.equals("currency"))
                url = "market://details?id=com.bellatia.calc.currency&referrer=utm_source%3Dcalc";
            else if (appName.equals("interest"))
                url = "market://details?id=com.bellatia.calc.interest&referrer=utm_source%3Dcalc";
            else if (appName.equals("dday"))
                url = "market://details?id=com.bellatia.calc.dday&referrer=utm_source%3Dcalc";
            else if (appName.equals("discount"))
                url = "market://details?id=com.bellatia.calc.discount&referrer=utm_source%3Dcalc";
            else if (appName.equals("loan"))
                url = "market://details?id=com.bellatia.calc.loan&referrer=utm_source%3Dcalc";
            else if (appName.equals("unit"))
                url = "market://details?id=com.bellatia.calc.unit&referrer=utm_source%3Dcalc";
            else if (appName.equals("health"))
                url = "market://details?id=com.bellatia.calc.health&referrer=utm_source%3Dcalc";
            else if (appName.equals("tip"))
                url = "market://details?id=com.bellatia.calc.tip&referrer=utm_source%3Dcalc";
            else if (appName.equals("vat"))
                url = "market://details?id=com.bellatia.calc.vat&referrer=utm_source%3Dcalc";
            else if (appName.equals("fuel"))
                url = "market://details?id=com.bellatia.calc.fuel&referrer=utm_source%3Dcalc";
            else if (appName.equals("shopping"))
                url = "market://details?id=com.bellatia.calc.shopping&referrer=utm_source%3Dcalc";
        } else if (storeType == StoreType.TSTORE) {
            // Accepts the same 17 keys but uses the store's short links.
            if (appName.equals("calc"))
                url = "http://tsto.re/0000666974";
            else if (appName.equals("level"))
                url = "http://tsto.re/0000326738";
            else if (appName.equals("green"))
                url = "http://tsto.re/0000311131";
            else if (appName.equals("flash"))
                url = "http://tsto.re/0000662769";
            else if (appName.equals("timer"))
                url = "http://tsto.re/0000650351";
            else if (appName.equals("basic"))
                url = "http://tsto.re/0000670288";
            else if (appName.equals("currency"))
                url = "http://tsto.re/0000670289";
            else if (appName.equals("interest"))
                url = "http://tsto.re/0000670290";
            else if (appName.equals("dday"))
                url = "http://tsto.re/0000670291";
            else if (appName.equals("discount"))
                url = "http://tsto.re/0000670292";
            else if (appName.equals("loan"))
                url = "http://tsto.re/0000670293";
            else if (appName.equals("unit"))
                url = "http://tsto.re/O000695615";
            else if (appName.equals("health"))
                url = "http://tsto.re/0000695617";
            else if (appName.equals("tip"))
                url = "http://tsto.re/0000695618";
            else if (appName.equals("vat"))
                url = "http://tsto.re/0000695619";
            else if (appName.equals("fuel"))
                url = "http://tsto.re/0000695620";
            else if (appName.equals("shopping"))
                url = "http://tsto.re/0000695621";
        } else if (storeType == StoreType.SAMSUNGAPPS) {
            // Only calc, level, green, flash and timer are recognized here; any other key leaves
            // url null.
            if (appName.equals("calc"))
                url = "samsungapps://ProductDetail/com.bellatia.calc";
            else if (appName.equals("level"))
                url = "samsungapps://ProductDetail/com.bellatia.level";
            else if (appName.equals("green"))
                url = "samsungapps://ProductDetail/com.bellatia.green";
            else if (appName.equals("flash"))
                url = "samsungapps://ProductDetail/com.bellatia.flash";
            else if (appName.equals("timer"))
                url = "samsungapps://ProductDetail/com.bellatia.timer";
        }

        // AMAZON, XIAOMI and OTHERS have no branch above, so for them, as for unknown keys, the
        // method stops at this check.
        if (url == null)
            return;

        Uri uri = Uri.parse(url);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            // Every key accepted above also appears in this chain, so url is always replaced with
            // an https page. For example, TSTORE with "loan" falls back to the web page for the
            // package used in the GOOGLEPLAY link.
            if (appName.equals("calc"))
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc&referrer=utm_source%3Dcalc";
            else if (appName.equals("level"))
                url = "https://play.google.com/store/apps/details?id=com.bellatia.level&referrer=utm_source%3Dcalc";
            else if (appName.equals("green"))
                url = "https://play.google.com/store/apps/details?id=com.bellatia.green&referrer=utm_source%3Dcalc";
            else if (appName.equals("flash"))
                url = "https://play.google.com/store/apps/details?id=com.bellatia.flash&referrer=utm_source%3Dcalc";
            else if (appName.equals("timer"))
                url = "https://play.google.com/store/apps/details?id=com.bellatia.timer&referrer=utm_source%3Dcalc";
            else if (appName.equals("basic"))
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.basic&referrer=utm_source%3Dcalc";
            else if (appName.equals("currency"))
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.currency&referrer=utm_source%3Dcalc";
            else if (appName.equals("interest"))
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.interest&referrer=utm_source%3Dcalc";
            else if (appName.equals("dday"))
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.dday&referrer=utm_source%3Dcalc";
            else if (appName.equals("discount"))
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.discount&referrer=utm_source%3Dcalc";
            else if (appName.equals("loan"))
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.loan&referrer=utm_source%3Dcalc";
            else if (appName.equals("unit"))
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.unit&referrer=utm_source%3Dcalc";
            else if (appName.equals("health"))
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.health&referrer=utm_source%3Dcalc";
            else if (appName.equals("tip"))
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.tip&referrer=utm_source%3Dcalc";
            else if (appName.equals("vat"))
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.vat&referrer=utm_source%3Dcalc";
            else if (appName.equals("fuel"))
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.fuel&referrer=utm_source%3Dcalc";
            else if (appName.equals("shopping"))
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.shopping&referrer=utm_source%3Dcalc";

            // This second launch is outside the try block, so an ActivityNotFoundException from it
            // reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * An instance method because the tracker is created with this Application as context; value is
     * optional.
     */
    public final void sendEvent(String category,
                                String action,
                                String label,
                                Long value) {
        // The first call builds the tracker from the R.xml.analytics configuration; later calls
        // skip this and reuse the field.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.analytics);
            // Advertising-ID collection is enabled once, at creation, so it applies to every event
            // sent through this tracker.
            tracker.enableAdvertisingIdCollection(true);
        }
        HitBuilders.EventBuilder event = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label);
        // A null value sends the event without one.
        if (value != null) {
            event.setValue(value);
        }
        tracker.send(event.build());
    }

}
