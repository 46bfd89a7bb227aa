/*
 * Handles tab selection on the unit pager. It stores the chosen position in default shared
 * preferences under "last_unit_select_pos", then sets up that page through the fragment's
 * showPage.
 */
package com.bellatia.calc.interest.ui.calc;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.bellatia.calc.interest.log.DebugLog;

/**
 * Page listener for the unit pager; only the page-selected callback does work.
 */
final class UnitPageChangeListener implements ViewPager.OnPageChangeListener {
    final UnitFragment fragment;

    UnitPageChangeListener(UnitFragment unitFragment) {
        fragment = unitFragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        DebugLog.info("UnitFragment", "onPageSelected: " + position);
        Context context = fragment.context;
        // The context is null before the fragment's onCreateView runs; the position is then not
        // saved, but showPage still runs.
        if (context != null) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.putInt("last_unit_select_pos", position);
            edit.commit();
        }
        fragment.showPage(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
