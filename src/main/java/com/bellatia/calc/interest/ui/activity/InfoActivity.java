/*
 * Shows the app's information screen: the version, a background tinted with the theme color, and a
 * set of tappable rows. The rows share the app, open a social page, rate the app, take a promo
 * code, open the translation or helpers screens, and compose a feedback email. onCreate reads the
 * theme color and version and registers this activity as the one click listener for every row.
 * onClick then dispatches on the view id. onStart and onStop report the screen to Google Analytics
 * after their lifecycle super calls.
 */
package com.bellatia.calc.interest.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.utils.Application;
import com.bellatia.calc.interest.utils.StoreType;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.LocaleUtils;
import com.bellatia.libjee.utils.ScaleAnimations;

import java.util.Locale;

public class InfoActivity extends Activity implements View.OnClickListener {

    private ImageView bgImageView;
    private int themeColor;
    private String appName, versionName;
    private ViewGroup iconLayout;
    ViewGroup promoLayout;

    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        bgImageView = (ImageView) findViewById(R.id.calc_bg_imageview);
        themeColor = AppPrefs.getThemeColor(getApplicationContext());
        // The overlay tint is applied only when DeviceUtils reports support; otherwise the
        // background image keeps its own colors.
        if (DeviceUtils.overlaySupported) {
            bgImageView.setColorFilter(themeColor, PorterDuff.Mode.OVERLAY);
        }

        appName = getApplicationContext().getString(R.string.app_name);
        // versionName is kept in a field because the feedback email subject reuses it.
        versionName = LocaleUtils.getAppVersion(getApplicationContext());

        TextView versionTextView = (TextView) findViewById(R.id.version_textview);
        versionTextView.setText(versionName);

        iconLayout = (ViewGroup) findViewById(R.id.icon_layout);
        iconLayout.setOnClickListener(this);

        findViewById(R.id.back_button_layout).setOnClickListener(this);
        findViewById(R.id.share_button_layout).setOnClickListener(this);
        findViewById(R.id.likeus_layout).setOnClickListener(this);
        findViewById(R.id.rate_layout).setOnClickListener(this);
        findViewById(R.id.translation_layout).setOnClickListener(this);
        findViewById(R.id.send_feedback_layout).setOnClickListener(this);
        findViewById(R.id.who_help_us_layout).setOnClickListener(this);

        promoLayout = (ViewGroup) findViewById(R.id.promo_layout);
        // Once a promo code has been used, the row is removed from the layout and never gets a
        // listener, so the promo case in onClick cannot fire.
        if (AppPrefs.isPromoCodeUsed(getApplicationContext())) {
            promoLayout.setVisibility(View.GONE);
        } else {
            promoLayout.setOnClickListener(this);
        }
    }

    @Override
    protected void onStart() {
        DebugLog.info("InfoActivity", "onStart");
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        DebugLog.info("InfoActivity", "onStop");
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button_layout:
                finish();
                break;
            case R.id.share_button_layout: {
                ((Application) getApplication()).sendEvent("info", "button_share_app", Application.storeType.toString(), 0L);

                // The analytics event above uses the store type's string form as its label. The
                // shared text is the recommendation string plus a link chosen by
                // Application.storeType. One store type gets only the separator, and any store
                // type not listed adds nothing.
                String message = getApplicationContext().getString(R.string.recommend_content);
                if (Application.storeType == StoreType.GOOGLEPLAY) {
                    message += " - http://short.example/app";
                } else if (Application.storeType == StoreType.TSTORE) {
                    message += " - http://store.example/app";
                } else if (Application.storeType == StoreType.XIAOMI) {
                    message += " - http://market.example/detail/app";
                } else if (Application.storeType == StoreType.AMAZON) {
                    message += " - ";
                }

                DialogUtils.shareText(this, getApplicationContext().getString(R.string.menu_share_app), message);

                break;
            }
            case R.id.likeus_layout: {
                Intent intent;
                try {
                    // getPackageInfo throws when the package is not installed, so the catch falls
                    // back to the web page instead of the app page Uri; any other exception takes
                    // the same fallback.
                    getApplicationContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/0000000000"));
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/page"));
                }

                // If no installed app can handle the chosen Uri, the ActivityNotFoundException is
                // caught and the tap has no visible effect.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {

                }
                break;
            }
            case R.id.rate_layout:
                Application.rateApp(InfoActivity.this);
                break;
            case R.id.icon_layout:
                // Tapping the icon plays a scale animation on it and then does the same rating
                // action as the rate row.
                iconLayout.startAnimation(ScaleAnimations.makeScaleAnimation(1.05f, 0.85f));
                Application.rateApp(InfoActivity.this);
                break;
            case R.id.promo_layout:
                // The entered code is delivered to a PromoCodeListener that is bound to this
                // activity.
                DialogUtils.showInputDialog(InfoActivity.this,
                        getApplicationContext().getString(R.string.input_promo_code),
                        null,
                        getApplicationContext().getString(R.string.menu_promocode),
                        20,
                        getApplicationContext().getString(android.R.string.ok),
                        getApplicationContext().getString(android.R.string.cancel),
                        new PromoCodeListener(InfoActivity.this));
                break;
            case R.id.translation_layout:
                startActivity(new Intent(this, TranslateActivity.class));
                break;
            case R.id.who_help_us_layout:
                startActivity(new Intent(this, WhoHelpUsActivity.class));
                break;
            case R.id.send_feedback_layout: {
                // The feedback subject packs many values into one comma-separated line: the
                // English and localized app names, the version, locale, display language, time
                // zone, device model, OS release and DeviceUtils device info. The body argument is
                // null.
                String deviceType = android.os.Build.MODEL;
                String deviceOsVersion = android.os.Build.VERSION.RELEASE;
                String localeCountry = LocaleUtils.getLocaleString();
                String deviceLanguage = Locale.getDefault().getDisplayLanguage();
                String timezoneStr = LocaleUtils.getTimezoneString(getApplicationContext());

                DialogUtils.sendEmail(this, "feedback@mail.example",
                        "[User feedback] " + getString(R.string.app_name_en) + "(" + appName + ")(" + versionName + "), "
                                + localeCountry + ", " + deviceLanguage + ", " + timezoneStr + ", "
                                + deviceType + ", " + deviceOsVersion + ", " + DeviceUtils.getDeviceInfo(getApplicationContext()), null);
                break;
            }
        }
    }

}
