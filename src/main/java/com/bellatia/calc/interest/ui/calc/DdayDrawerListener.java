/*
 * Handles the right drawer closing for the list screen; the open, slide and state callbacks do
 * nothing. On close it hides the keyboard and, when the editor reports a change, refreshes the
 * list and the home-screen widget. It then locks or unlocks the drawer depending on whether any
 * rows remain.
 */
package com.bellatia.calc.interest.ui.calc;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.bellatia.calc.interest.db.DdayTable;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.appwidget.DdayBannerAppWidget;

final class DdayDrawerListener implements DrawerLayout.DrawerListener {

    final DdayFragment fragment;

    DdayDrawerListener(DdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // With no editor attached yet there is nothing to refresh, so the drawer lock is left as
        // it is.
        if (fragment.drawer != null) {
            fragment.drawer.hideKeyboard();
        } else {
            return;
        }

        DebugLog.info("DdayFragment", "onDrawerClosed");
        if (fragment.drawer.isModified()) {
            fragment.adapter.updateList();
            DdayBannerAppWidget.sendDdayWidgetUpdate(fragment.context);

            if (DdayTable.getInstance(fragment.context).getCount(fragment.context) == 0) {
                fragment.showAddHintView();
            }
        }

        // This check runs on every close, modified or not, so an empty table leaves the drawer
        // locked.
        if (DdayTable.getInstance(fragment.context).getCount(fragment.context) == 0) {
            ((MainActivity) fragment.getSafeActivity()).lockRightDrawer();
        } else {
            ((MainActivity) fragment.getSafeActivity()).unlockRightDrawer();
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
