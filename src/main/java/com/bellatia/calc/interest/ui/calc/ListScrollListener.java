/*
 * Scroll listener attached to the list by DdayFragment; both callbacks have empty bodies, so
 * scrolling causes nothing here.
 */
package com.bellatia.calc.interest.ui.calc;

import android.widget.AbsListView;

final class ListScrollListener implements android.widget.AbsListView.OnScrollListener {
    final DdayFragment fragment;

    ListScrollListener(DdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
