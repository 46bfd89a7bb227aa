/*
 * Saves the currency prefix typed into a settings field to the default shared preferences under
 * the key setting_my_currency_prefix, on each text change; the other two TextWatcher callbacks do
 * nothing.
 */
package com.bellatia.calc.interest.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Currency prefix를 변경하고 저장하기 위한 리스너.
 */
final class CurrencyPrefixWatcher implements TextWatcher {
    final SettingsActivity settingsActivity;
    final Context context;

    CurrencyPrefixWatcher(SettingsActivity settingsActivity, Context context) {
        this.settingsActivity = settingsActivity;
        this.context = context;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called on each edit, so the stored value follows the whole current text, including an
        // empty string once the field is cleared.
        saveCurrencyPrefix(context, s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * A null context skips the save. A null value still commits an editor with no changes. commit
     * writes synchronously on the calling thread.
     */
    private static void saveCurrencyPrefix(Context context, String val) {
        if (context == null) {
            return;
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (val != null) {
            editor.putString("setting_my_currency_prefix", val);
        }
        editor.commit();
    }
}
