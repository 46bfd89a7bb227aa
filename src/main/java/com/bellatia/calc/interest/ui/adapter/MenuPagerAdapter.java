/*
 * Pages through a fixed list of prebuilt views, adding each to the pager's container when it is
 * instantiated and removing it when destroyed, with the view itself serving as the page key.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

public final class MenuPagerAdapter extends PagerAdapter {
	
	@SuppressWarnings("unused")
	private final String logTag = "MainMenuViewAdapter";
	
	/**
	 * Raw Vector whose elements must all be Views or instantiateItem's cast fails; the caller's
	 * Vector is stored as given, so later changes to it show here.
	 */
	private Vector views;
	
	public MenuPagerAdapter(Vector views) {
		this.views = views;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View v = (View) this.views.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	// removes the page view from the container
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
}
