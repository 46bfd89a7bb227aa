/*
 * Lets the user change calculator settings: keypad touch sound on or off and which sound plays,
 * vibration, system font, keeping the last input, and the currency prefix and postfix text.
 * onCreate sets each switch image from its current AppPrefs value. Each click flips that value,
 * updates the image, and writes the new value straight into the default SharedPreferences under a
 * fixed key. The sound spinner stores its position and plays the chosen sound, and text watchers
 * handle the currency fields. Changing the font choice sets or clears the shared
 * Application.needToRestart flag.
 */
package com.bellatia.calc.interest.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.utils.Application;
import com.bellatia.calc.interest.utils.StoreType;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.LocaleUtils;

public class SettingsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private ImageView calcBgImageView;
    private int themeColor;
    private ImageView keypadTouchSoundImageView, keypadVibrationImageView, systemFontImageView, keepLastInputImageView;
    private Spinner touchSoundSpinner;
    private EditText prefixEditText, postfixEditText;
    private boolean useSystemFont;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        
        Context context = getApplicationContext();

        calcBgImageView = (ImageView) findViewById(R.id.calc_bg_imageview);
        themeColor = AppPrefs.getThemeColor(getApplicationContext());
        // themeColor is read once here, and the overlay tint is applied only where DeviceUtils
        // reports support.
        if (DeviceUtils.overlaySupported) {
            calcBgImageView.setColorFilter(themeColor, PorterDuff.Mode.OVERLAY);
        }
        
        findViewById(R.id.back_button_layout).setOnClickListener(this);
        findViewById(R.id.share_button_layout).setOnClickListener(this);

        keypadTouchSoundImageView = (ImageView) findViewById(R.id.keypad_touch_sound_onoff_imageview);
        keypadTouchSoundImageView.setOnClickListener(this);
        keypadTouchSoundImageView.setImageResource(AppPrefs.isKeypadTouchSoundOn(context) ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
        
        touchSoundSpinner = (Spinner) findViewById(R.id.keypad_touch_sound_spinner);

        // Spinner entries come from a string array. The stored int is used directly as the
        // selected position, so it must index into that array, and 0 is used when the context is
        // null or no value is stored.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                context, R.array.settings_touch_sound_array, R.layout.common_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        touchSoundSpinner.setAdapter(adapter);
        touchSoundSpinner.setSelection(context == null ? 0
                : PreferenceManager.getDefaultSharedPreferences(context).getInt("setting_keypad_touch_sound_select", 0));
        // The listener is attached after setSelection. Its handler writes the position back and
        // plays the sound.
        touchSoundSpinner.setOnItemSelectedListener(this);
        
        keypadVibrationImageView = (ImageView) findViewById(R.id.keypad_touch_vibration_onoff_imageview);
        keypadVibrationImageView.setOnClickListener(this);
        keypadVibrationImageView.setImageResource(AppPrefs.isKeypadTouchVibrationOn(context) ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
        
        systemFontImageView = (ImageView) findViewById(R.id.use_system_font_onoff_imageview);
        systemFontImageView.setOnClickListener(this);
        systemFontImageView.setImageResource(AppPrefs.isUseSystemFont(context) ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
        // useSystemFont keeps the font choice as it was when the screen opened; onClick compares
        // against this baseline to decide needToRestart.
        useSystemFont = AppPrefs.isUseSystemFont(context);
        
        keepLastInputImageView = (ImageView) findViewById(R.id.keep_last_input_onoff_imageview);
        keepLastInputImageView.setOnClickListener(this);
        keepLastInputImageView.setImageResource(AppPrefs.isRestoreLastInput(context) ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
        
        prefixEditText = (EditText) findViewById(R.id.my_currency_prefix_edittext);
        postfixEditText = (EditText) findViewById(R.id.my_currency_postfix_edittext);
        // The watchers are attached before the fields are filled, so the setText calls below also
        // pass the stored symbols through them.
        prefixEditText.addTextChangedListener(new CurrencyPrefixWatcher(this, context));
        postfixEditText.addTextChangedListener(new CurrencyPostfixWatcher(this, context));
        // getCurrencySymbols must return at least two entries: index 0 fills the prefix field and
        // index 1 fills the postfix field.
        String[] prefixPostFixes = AppPrefs.getCurrencySymbols(context);
        prefixEditText.setText(prefixPostFixes[0]);
        postfixEditText.setText(prefixPostFixes[1]);
    }

    @Override
    protected void onStart() {
        DebugLog.info("SettingsActivity", "onStart");
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        DebugLog.info("SettingsActivity", "onStop");
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onClick(View v) {
        final Context context = getApplicationContext();
        switch (v.getId()) {
            case R.id.back_button_layout:
                finish();
                break;
            case R.id.keep_last_input_onoff_imageview: {
                // Each toggle reads the current value through AppPrefs and stores its negation.
                // The image is updated even when context is null and nothing is saved. commit()
                // writes to storage synchronously before returning.
                boolean on = !AppPrefs.isRestoreLastInput(context);
                keepLastInputImageView.setImageResource(on ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
                if (context != null) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putBoolean("setting_keep_last_input_onoff", on);
                    editor.commit();
                }
                break;
            }
            case R.id.keypad_touch_sound_onoff_imageview: {
                boolean on = !AppPrefs.isKeypadTouchSoundOn(context);
                keypadTouchSoundImageView.setImageResource(on ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
                if (context != null) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putBoolean("setting_keypad_touch_sound_onoff", on);
                    editor.commit();
                }
                break;
            }
            case R.id.keypad_touch_vibration_onoff_imageview: {
                boolean on = !AppPrefs.isKeypadTouchVibrationOn(context);
                keypadVibrationImageView.setImageResource(on ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
                if (context != null) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putBoolean("setting_keypad_touch_vibration_onoff", on);
                    editor.commit();
                }
                break;
            }
            case R.id.use_system_font_onoff_imageview: {
                boolean on = !AppPrefs.isUseSystemFont(context);
                systemFontImageView.setImageResource(on ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
                if (context != null) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putBoolean("setting_use_system_font_onoff", on);
                    editor.commit();
                }
                // needToRestart is true only while the font choice differs from its value when the
                // screen opened; switching back clears it.
                if (on != useSystemFont) {
                    Application.needToRestart = true;
                } else {
                    Application.needToRestart = false;
                }
                break;
            }
            case R.id.share_button_layout: {
                ((Application) getApplication()).sendEvent("info", "button_share_app", Application.storeType.toString(), 0L);

                // The same share flow as InfoActivity: an analytics event labelled with the store
                // type, then the recommendation text plus a link for the store, with no link for
                // store types not listed.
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
            default:
                break;
        }
     }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the touch sound spinner is handled; selections from any other AdapterView are
        // ignored.
        switch(parent.getId()) {
            case R.id.keypad_touch_sound_spinner: {
                Context context = getApplicationContext();
                if (context != null) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    // The saved value is the raw position in the spinner's array, which is what
                    // onCreate passes back to setSelection.
                    editor.putInt("setting_keypad_touch_sound_select", position);
                    editor.commit();
                }
                // The sound played is whatever AppPrefs.getKeypadTouchSound returns, read after
                // the new position has been committed.
                LocaleUtils.playSound(getApplicationContext(), AppPrefs.getKeypadTouchSound(getApplicationContext()), null);
                break;
            }
        }
    }

    /**
     * Nothing needs doing when the selection clears; the last stored position stays as it was.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
