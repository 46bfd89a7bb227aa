package com.bellatia.calc.interest.ui.calc;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.am;

import com.bellatia.calc.interest.log.DebugLog;

/**
 * Page listener for the unit pager; the a(int) overload is the page-selected callback.
 */
final class UnitPageChangeListener implements am {
    final UnitFragment fragment;

    UnitPageChangeListener(UnitFragment unitFragment) {
        fragment = unitFragment;
    }

    @Override // android.support.v4.view.am
    public final void a(int i, float f, int i2) {
    }

    @Override // android.support.v4.view.am
    public final void a(int position) {
        DebugLog.info("UnitFragment", "onPageSelected: " + position);
        Context context = fragment.context;
        if (context != null) {
            // Saves the position synchronously with commit, under the same key the fragment reads
            // its start tab from, before showing the page.
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.putInt("last_unit_select_pos", position);
            edit.commit();
        }
        fragment.showPage(position);
    }

    @Override // android.support.v4.view.am
    public final void b(int i) {
    }
}
