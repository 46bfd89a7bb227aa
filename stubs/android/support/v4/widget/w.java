package android.support.v4.widget;

import android.view.View;

/**
 * Stand-in for the missing support-library drawer listener (DrawerLayout.DrawerListener, shrunk
 * to "w"): a(View) = opened, b(View) = closed, a(View, float) = slide,
 * a(int) = state changed (0 idle, 1 dragging).
 */
public interface w {
    void a(View drawerView, float slideOffset);

    void a(View drawerView);

    void b(View drawerView);

    void a(int newState);
}
