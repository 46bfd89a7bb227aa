/*
 * Drawer listener that hides the soft keyboard as soon as the drawer starts moving; all other
 * drawer events are ignored.
 */
package com.bellatia.calc.interest.ui.calc;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.bellatia.libjee.utils.DeviceUtils;

final class ShoppingDrawerListener implements DrawerLayout.DrawerListener {

    final ShoppingFragment fragment;

    ShoppingDrawerListener(ShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // 1 is DrawerLayout.STATE_DRAGGING, the point at which the user begins to pull the drawer.
        if (newState == 1) {
            DeviceUtils.hideKeyboard(fragment.getAttachedActivity().getCurrentFocus());
        }
    }

}
