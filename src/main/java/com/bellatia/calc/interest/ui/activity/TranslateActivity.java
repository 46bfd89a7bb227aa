/*
 * Invites the user to join volunteer translation and opens a pre-filled email for it. onCreate
 * tints the background with the theme color when supported and picks the description text by
 * locale. Tapping the participate link builds an email whose subject carries the English and
 * localized app names, the locale, the display language and the time zone. Its body names the
 * user's language in English. An analytics event is sent after sendEmail returns.
 */
package com.bellatia.calc.interest.ui.activity;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.utils.Application;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.LocaleUtils;

import java.util.Locale;

public class TranslateActivity extends Activity implements View.OnClickListener {

    private ImageView bgImageView;
    private int themeColor;
    private String appName;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        bgImageView = (ImageView) findViewById(R.id.calc_bg_imageview);
        themeColor = AppPrefs.getThemeColor(getApplicationContext());
        // The theme color is read once, and the overlay tint is applied only when DeviceUtils
        // reports support.
        if (DeviceUtils.overlaySupported) {
            bgImageView.setColorFilter(themeColor, PorterDuff.Mode.OVERLAY);
        }

        appName = getApplicationContext().getString(R.string.app_name);

        findViewById(R.id.back_button_layout).setOnClickListener(this);
        findViewById(R.id.participate_textview).setOnClickListener(this);

        TextView translationDescTextView = (TextView) findViewById(R.id.translation_desc_textview);
        String lang = LocaleUtils.getLocaleString();
        // Matching is by substring on the locale string, and "en" is tested first, so a string
        // containing both "en" and "ko" shows the English text.
        if (lang.contains("en")) {
            translationDescTextView.setText(getApplicationContext().getString(R.string.join_translation_popup_msg_en));
        } else if (lang.contains("ko")) {
            translationDescTextView.setText(getApplicationContext().getString(R.string.join_translation_popup_msg));
        } else {
            // For all other languages the same resource is used as a format string, with the
            // device's display language as its argument; the "ko" branch shows it unformatted.
            String desc = getApplicationContext().getString(R.string.join_translation_popup_msg);
            translationDescTextView.setText(String.format(desc, Locale.getDefault().getDisplayLanguage()));
        }
    }

    @Override
    protected void onStart() {
        DebugLog.info("TranslateActivity", "onStart");
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        DebugLog.info("TranslateActivity", "onStop");
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button_layout:
                finish();
                break;
            case R.id.participate_textview:
                // These values are read at tap time, so they reflect the locale and time zone in
                // effect then rather than at onCreate.
                String localeCountry = LocaleUtils.getLocaleString();
                String deviceLanguage = Locale.getDefault().getDisplayLanguage();
                String timezoneStr = LocaleUtils.getTimezoneString(getApplicationContext());

                // The body uses getDisplayLanguage(Locale.ENGLISH), so the language name is always
                // written in English whatever the device language is. The analytics event that
                // follows uses the value 1L, unlike the 0L in the share events.
                DialogUtils.sendEmail(this, "feedback@mail.example",
                        "[" + getString(R.string.app_name_en) + " Translation][" + appName + "] "
                                + localeCountry + ", " + deviceLanguage + ", " + timezoneStr,
                        "I want to participate"
                                + " in the volunteer translation program.\n"
                                + "I am familiar with English and "
                                + LocaleUtils.getLocale().getDisplayLanguage(Locale.ENGLISH) + ".\n");

                ((Application) getApplication()).sendEvent("setting", "button_volunteer_translation",
                        Application.storeType.toString(), 1L);
                break;
        }
    }

}
