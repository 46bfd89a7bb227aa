package com.bellatia.calc.interest.ui.view;

import android.widget.AbsListView;

/**
 * Tells the page's scroll callback when the user starts a touch scroll of the unit list.
 */
final class ListScrollHandler implements AbsListView.OnScrollListener {
    final UnitPageView page;

    ListScrollHandler(UnitPageView page) {
        this.page = page;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires once when a drag starts. Flings and idle states are ignored, and a missing
        // callback is skipped.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && page.listScrollListener != null) {
            page.listScrollListener.onComplete();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
