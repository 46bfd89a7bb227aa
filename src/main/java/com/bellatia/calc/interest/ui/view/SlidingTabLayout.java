/*
 * Builds a horizontally scrolling strip of text tabs, one per pager page, and draws dividers and a
 * selection line over it. setViewPager makes this view the pager's page listener, which replaces
 * any other, so setOnPageChangeListener keeps a second listener that receives every pager event.
 * The position and offset stored by onPageScrolled drive both the auto-scroll and where
 * dispatchDraw puts the indicator.
 */
package com.bellatia.calc.interest.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of tabs over a ViewPager. The titles come from the pager adapter's
 * getPageTitle, a tap on a tab selects its page, and a line under the tabs follows the pager as
 * it scrolls. The pager's page events are passed on to the listener set with
 * setOnPageChangeListener.
 */
public class SlidingTabLayout extends HorizontalScrollView implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Single child of the scroll view; a tab's index in it is its page index, which onClick relies
     * on.
     */
    private final LinearLayout tabStrip;
    private final Paint paint = new Paint();
    /**
     * Pixels per dp, used for tab padding, divider width and indicator height.
     */
    private final float density;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int[] dividerColors = {Color.GRAY};
    private int[] indicatorColors = {Color.WHITE};
    /**
     * Page and fraction towards the next page from the last onPageScrolled, zero until the first
     * call.
     */
    private int position;
    private float positionOffset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Makes one tab per page of the pager's adapter and listens to the pager.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        tabStrip.removeAllViews();
        viewPager.setOnPageChangeListener(this);
        PagerAdapter adapter = viewPager.getAdapter();
        // 16 dp of side padding, e.g. 32 px at density 2.0.
        int padding = (int) (16 * density);
        // The pager needs its adapter before this call, as the loop reads it.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(this);
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Marks the current tab and places the indicator without waiting for a pager event; this
        // also reaches the outside listener if one is already set.
        onPageSelected(viewPager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Colours of the lines between the tabs, used in turn.
     */
    public void setDividerColors(int... colors) {
        dividerColors = colors;
        invalidate();
    }

    /**
     * Colours of the line under the selected tab, by tab in turn.
     */
    public void setSelectedIndicatorColors(int... colors) {
        indicatorColors = colors;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // indexOfChild gives -1 for a view outside the strip, which is ignored.
        int index = tabStrip.indexOfChild(v);
        if (index >= 0 && viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // keeps the tab under the indicator in the middle of the row
            int offset = (int) (positionOffset * tab.getWidth());
            // E.g. tab left 200, width 100, offset 0.5 and view width 400 give scrollX 200 + 50 -
            // 150 = 100, putting the indicator's midpoint in the middle of the view.
            // HorizontalScrollView clamps values outside the scroll range.
            scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        // Uses offset zero so the indicator snaps to the chosen tab.
        onPageScrolled(position, 0f, 0);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = tabStrip.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        // One divider at the right edge of every tab but the last, one dp wide, spanning the
        // middle half of the height. Colours cycle, e.g. with two colours tab 2 gets colour 0.
        for (int i = 0; i < count - 1; i++) {
            paint.setColor(dividerColors[i % dividerColors.length]);
            float x = tabStrip.getChildAt(i).getRight();
            canvas.drawRect(x, height / 4f, x + density, height * 3 / 4f, paint);
        }
        // min keeps the index on a tab when position is past the last one.
        View tab = tabStrip.getChildAt(Math.min(position, count - 1));
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabStrip.getChildAt(position + 1);
        if (next != null && positionOffset > 0f) {
            // Blends towards the next tab, e.g. offset 0.25 from left 0 to a next left of 100
            // gives 25.
            left += positionOffset * (next.getLeft() - left);
            right += positionOffset * (next.getRight() - right);
        }
        // The colour follows the page position, not the blend; the line is three dp tall at the
        // bottom.
        paint.setColor(indicatorColors[position % indicatorColors.length]);
        canvas.drawRect(left, height - 3 * density, right, height, paint);
    }
}
