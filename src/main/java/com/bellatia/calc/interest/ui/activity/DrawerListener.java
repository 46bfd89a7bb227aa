/*
 * Relays the drawer layout's events to activity.rightDrawerListener, the hook a content fragment
 * fills, so the fragment can react to the right drawer without registering with the layout itself.
 */
package com.bellatia.calc.interest.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Passes the right drawer's events on to the listener the content fragment set.
 */
final class DrawerListener implements DrawerLayout.DrawerListener {

    final MainActivity activity;

    DrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Checked on each event because the hook may be null; the identity test drops events from
        // any other drawer.
        if (activity.rightDrawerListener != null && drawerView == activity.rightDrawer) {
            activity.rightDrawerListener.onDrawerSlide(drawerView, slideOffset);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        if (activity.rightDrawerListener != null && drawerView == activity.rightDrawer) {
            activity.rightDrawerListener.onDrawerOpened(drawerView);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (activity.rightDrawerListener != null && drawerView == activity.rightDrawer) {
            activity.rightDrawerListener.onDrawerClosed(drawerView);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // This event names no drawer, so state changes of every drawer are passed on.
        if (activity.rightDrawerListener != null) {
            activity.rightDrawerListener.onDrawerStateChanged(newState);
        }
    }
}
