/*
 * Differs from the library mainly in turning and settling pages without animation or fling
 * velocity.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for the missing support-library ViewPager: shows the adapter's pages side by side, one
 * page wide, turns page on setCurrentItem and on a horizontal swipe, and tells its listener.
 * Pages within the offscreen limit of the current one are kept in the pager, the others are
 * removed through the adapter.
 */
public class ViewPager extends ViewGroup {

    /** Hears the pages scroll and turn; the scroll state is 0 idle, 1 dragging. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    private Object[] items = new Object[0];
    private OnPageChangeListener listener;
    private int currentItem;
    private int offscreenPageLimit = 1;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        // The page count is read only here; the library also watches for notifyDataSetChanged,
        // which this stub's adapter lacks.
        items = new Object[adapter == null ? 0 : adapter.getCount()];
        currentItem = 0;
        populate();
        scrollTo(0, 0);
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows the given page at once; the listener hears of it only if the page changes. */
    public void setCurrentItem(int item) {
        if (items.length == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, items.length - 1));
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        populate();
        if (listener != null) {
            listener.onPageSelected(item);
        }
        // Jumps at once, unlike the library, which smooth-scrolls to the page once the pager has
        // been laid out.
        scrollTo(item * getWidth(), 0);
        requestLayout();
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
        requestLayout();
    }

    /** Adds the pages near the current one and removes those further away. */
    private void populate() {
        for (int i = 0; i < items.length; i++) {
            boolean wanted = Math.abs(i - currentItem) <= offscreenPageLimit;
            if (wanted && items[i] == null) {
                items[i] = adapter.instantiateItem(this, i);
            } else if (!wanted && items[i] != null) {
                adapter.destroyItem(this, i, items[i]);
                items[i] = null;
            }
        }
    }

    private int positionOf(View child) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && adapter.isViewFromObject(child, items[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every page is sized exactly to the pager less padding; the library's per-page width
        // factor and decor children are not handled.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            if (position >= 0) {
                int left = position * width + getPaddingLeft();
                child.layout(left, getPaddingTop(),
                        left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            }
        }
        if (!dragging) {
            scrollTo(currentItem * width, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getWidth();
        if (listener != null && width > 0) {
            int position = l / width;
            int pixels = l - position * width;
            listener.onPageScrolled(position, pixels / (float) width, pixels);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(ev.getX(), ev.getY());
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (items.length == 0) {
            return false;
        }
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDrag(x, ev.getY())) {
                    int max = (items.length - 1) * getWidth();
                    scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (lastX - x))), 0);
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    endDrag();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean startDrag(float x, float y) {
        float dx = Math.abs(x - downX);
        if (!dragging && items.length > 1 && dx > touchSlop && dx > Math.abs(y - downY)) {
            dragging = true;
            lastX = x;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (listener != null) {
                listener.onPageScrollStateChanged(1);
            }
        }
        return dragging;
    }

    /** Settles on the page most of whose width is showing, leaning towards the swipe. */
    private void endDrag() {
        int width = Math.max(1, getWidth());
        int page = getScrollX() / width;
        float offset = (getScrollX() - page * width) / (float) width;
        // Only the scroll position picks the page; the library also weighs fling velocity and
        // distance, and it reports a settling state (2) that this stub never sends.
        int target = page + (offset >= (page >= currentItem ? 0.4f : 0.6f) ? 1 : 0);
        if (target != currentItem) {
            setCurrentItem(target);
        } else {
            scrollTo(currentItem * getWidth(), 0);
        }
        if (listener != null) {
            listener.onPageScrollStateChanged(0);
        }
    }
}
