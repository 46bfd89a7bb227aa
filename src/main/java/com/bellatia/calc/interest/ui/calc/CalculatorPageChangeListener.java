/*
 * Watches scrolling on the calculator pager on phone layouts. While the keypad-page preference
 * check is false and a drag passes halfway, it stores a flag in default shared preferences and
 * reloads the saved calculator value into the display. It then updates the clear button to match
 * that value.
 */
package com.bellatia.calc.interest.ui.calc;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.libjee.utils.DeviceUtils;

/**
 * Page listener for the calculator pager; only the scroll callback onPageScrolled does work.
 */
final class CalculatorPageChangeListener implements ViewPager.OnPageChangeListener {
    final CalculatorFragment fragment;

    CalculatorPageChangeListener(CalculatorFragment calculatorFragment) {
        fragment = calculatorFragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset runs from 0 to 1 across a swipe, so this runs only once the drag passes
        // the midpoint, and only on phone layouts.
        if (positionOffset > 0.5f && DeviceUtils.isPhoneLayout()) {
            if (!AppPrefs.isCalcKeypadPageExperienced(fragment.context)) {
                final Context context = fragment.context;
                if (context != null) {
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    // The flag is written only when a context exists; commit writes synchronously
                    // on the calling thread before the display is reloaded.
                    edit.putBoolean("is_calc_keypad_page_xp", true);
                    edit.commit();
                }
                fragment.calcEngine.setDisplay(AppPrefs.getCalcValue(fragment.context));
                // The clear button gets state 0 when the restored display reads exactly "0" and
                // state 1 for any other text.
                fragment.updateClearButtons(fragment.calcEngine.getDisplay().equals("0") ? 0 : 1);
            }
        }
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
