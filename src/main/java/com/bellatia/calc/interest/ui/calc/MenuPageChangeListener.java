/*
 * Page change listener for the menu pager whose three callbacks are all empty, so paging triggers
 * no action.
 */
package com.bellatia.calc.interest.ui.calc;

import android.support.v4.view.ViewPager;

final class MenuPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainMenuFragment fragment;
	MenuPageChangeListener(MainMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
}
