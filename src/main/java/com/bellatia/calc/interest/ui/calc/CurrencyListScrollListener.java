/*
 * Hides the fragment's keypad as soon as the user starts dragging the currency list with a finger;
 * other scroll states and the scroll position are ignored.
 */
package com.bellatia.calc.interest.ui.calc;

import android.widget.AbsListView;

final class CurrencyListScrollListener implements AbsListView.OnScrollListener {
	final ExchangeFragment fragment;

	CurrencyListScrollListener(ExchangeFragment f) {
		fragment = f;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			fragment.hideKeypad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }
}
