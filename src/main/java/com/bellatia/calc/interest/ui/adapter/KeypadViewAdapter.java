package com.bellatia.calc.interest.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

/**
 * Page adapter over a fixed list of keypad views; each page is the view at that index.
 */
public final class KeypadViewAdapter extends PagerAdapter {
    private final String logTag = "KeypadViewAdapter";

    private Vector views; 
    
    public KeypadViewAdapter(Vector views) {
        this.views = views;
    }

    // adds the page view at the given position to the container
    @Override
    public final Object instantiateItem(ViewGroup collection, int position) {
        // The same view instance is added each time, so it must not already have a parent when its
        // page is created.
        View v = (View) views.get(position);
        collection.addView(v);
        return v;
    }

    // number of pages
    @Override
    public final int getCount() { 
        return views.size(); 
    }

    // removes a page view from the container
    @Override
    public final void destroyItem(ViewGroup collection, int position, Object view) { 
        collection.removeView((View) view);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // A page matches a view only when the object is that same view instance.
        return view == object;
    }
}
