/*
 * Serves prebuilt UnitPageView pages from the given Vector to a pager, with a title per tab.
 * instantiateItem attaches the page at that position and returns the view itself as the key, which
 * isViewFromObject compares by identity. destroyItem only detaches the page, which leaves it in
 * the Vector for reuse.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.view.UnitPageView;

import java.util.Vector;

public final class UnitSlidingTabAdapter extends PagerAdapter {
    
    private final String TAG = "UnitSlidingTabViewAdapter";
    
    private Context context;
    private Vector pages;
    private String titles[];
    
    public UnitSlidingTabAdapter(Context context, Vector pages) {
        this.context = context;
        this.pages = pages;
    }
    
    /**
     * The count is fixed at 14, so pages must hold at least 14 UnitPageView entries, or
     * instantiateItem fails at the missing position.
     */
    @Override
    final public int getCount() {
        // one page per unit type
        return 14;
    }
    
    @Override
    final public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    @Override
    final public CharSequence getPageTitle(int position) {
        // Titles load on the first call only and are then served from the cache by position.
        if (this.titles == null) {
            this.titles = context.getResources().getStringArray(R.array.unit_title_array);
        }
        return titles[position];
    }
 
    @Override
    final public Object instantiateItem(ViewGroup container, int position) {
        DebugLog.info(TAG, "instantiateItem: " + position);
        View view = (UnitPageView) this.pages.get(position);
        container.addView(view);
        return view;
    }
 
    @Override
    final public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
