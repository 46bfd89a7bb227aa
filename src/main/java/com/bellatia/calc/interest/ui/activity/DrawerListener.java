package com.bellatia.calc.interest.ui.activity;

import android.support.v4.widget.w;
import android.view.View;

/**
 * Passes the right drawer's events on to the listener the content fragment set.
 */
final class DrawerListener implements w {

    final MainActivity activity;

    DrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(View drawerView, float slideOffset) {
        if (activity.rightDrawerListener != null && drawerView == activity.rightDrawer) {
            activity.rightDrawerListener.a(drawerView, slideOffset);
        }
    }

    @Override
    public void a(View drawerView) {
        if (activity.rightDrawerListener != null && drawerView == activity.rightDrawer) {
            activity.rightDrawerListener.a(drawerView);
        }
    }

    @Override
    public void b(View drawerView) {
        if (activity.rightDrawerListener != null && drawerView == activity.rightDrawer) {
            activity.rightDrawerListener.b(drawerView);
        }
    }

    @Override
    public void a(int newState) {
        if (activity.rightDrawerListener != null) {
            activity.rightDrawerListener.a(newState);
        }
    }
}
