/*
 * Offers only transactions and bundle save or restore, each passed to the framework manager.
 */
package android.support.v4.app;

import android.os.Bundle;

/**
 * Stand-in for the missing support-library FragmentManager: wraps the activity's framework
 * android.app.FragmentManager.
 */
public class FragmentManager {

    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public void putFragment(Bundle bundle, String key, Fragment fragment) {
        manager.putFragment(bundle, key, fragment);
    }

    public Fragment getFragment(Bundle bundle, String key) {
        return (Fragment) manager.getFragment(bundle, key);
    }
}
