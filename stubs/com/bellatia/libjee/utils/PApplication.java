/* Stand-in for the missing library com.bellatia.libjee: base Application that makes itself reachable statically. */
package com.bellatia.libjee.utils;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class PApplication extends Application {
    private static PApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** Null until onCreate has run. */
    public static PApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /** Lets go of the backgrounds and images of a view tree that is being destroyed. */
    public static void recursiveRecycle(View view) {
        if (view == null)
            return;
        view.setBackground(null);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                recursiveRecycle(group.getChildAt(i));
            }
        }
    }
}
