/*
 * Follows the library's drawer behaviour with fewer states, checks and keys, as noted below.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the missing support-library DrawerLayout. Children with layout_gravity start/end are drawers sliding in over the content; a drawer opens
 * on a horizontal swipe from its edge and closes on a swipe back or a tap beside it, unless its
 * lock mode forbids. Opening and closing by call happen at once.
 */
public class DrawerLayout extends FrameLayout {

    public static final int LOCK_MODE_UNLOCKED = 0;
    /**
     * Only these two lock modes exist here; the library also has LOCKED_OPEN (2). Passing 2 here
     * blocks dragging but leaves the drawer where it is, while the library would open it and hold
     * it open.
     */
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    /** Hears the drawers slide, open and close; the state is 0 idle, 1 dragging. */
    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    /** Layout params that also hold a drawer's state. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        float offset;
        boolean open;
        int lockMode = LOCK_MODE_UNLOCKED;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    private DrawerListener listener;
    private final Drawable[] shadows = new Drawable[2];
    private final int edgeSize;
    private final int touchSlop;

    private View target;
    private boolean dragging;
    private boolean scrimTouched;
    private float downX;
    private float downY;
    private float lastX;

    /**
     * Unlike the library, this layout does not take the back key to close an open drawer.
     */
    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public void setDrawerShadow(int resId, int gravity) {
        shadows[isLeft(gravity) ? 0 : 1] = getContext().getDrawable(resId);
        invalidate();
    }

    public void setDrawerLockMode(int lockMode) {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i))) {
                setDrawerLockMode(lockMode, getChildAt(i));
            }
        }
    }

    public void setDrawerLockMode(int lockMode, View drawerView) {
        ((LayoutParams) drawerView.getLayoutParams()).lockMode = lockMode;
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            closeDrawer(drawerView);
        }
    }

    /** Opens the drawer, whatever its lock mode. */
    public void openDrawer(View drawerView) {
        // No state change is reported here; the library sends settling (2) and then idle (0) while
        // it animates.
        moveTo(drawerView, 1f);
    }

    /** Closes the drawer. */
    public void closeDrawer(View drawerView) {
        moveTo(drawerView, 0f);
    }

    /** Closes every drawer. */
    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i))) {
                closeDrawer(getChildAt(i));
            }
        }
    }

    /** Whether the drawer is fully open; the state is kept in the drawer's own layout params. */
    public boolean isDrawerOpen(View drawerView) {
        // A view that is not a drawer gives false here, whereas the library throws
        // IllegalArgumentException, as it does for openDrawer and closeDrawer.
        return drawerView.getLayoutParams() instanceof LayoutParams
                && ((LayoutParams) drawerView.getLayoutParams()).open;
    }

    private void moveTo(View drawer, float offset) {
        setOffset(drawer, offset);
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        boolean open = offset == 1f;
        if (lp.open != open) {
            lp.open = open;
            if (listener != null) {
                if (open) {
                    listener.onDrawerOpened(drawer);
                } else {
                    listener.onDrawerClosed(drawer);
                }
            }
        }
    }

    private void setOffset(View drawer, float offset) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        if (lp.offset == offset) {
            return;
        }
        lp.offset = offset;
        drawer.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        place(drawer);
        invalidate();
        if (listener != null) {
            listener.onDrawerSlide(drawer, offset);
        }
    }

    private boolean isLeft(int gravity) {
        return (Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
    }

    private boolean isDrawer(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        return gravity != -1 && (horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT);
    }

    private View findOpenDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && ((LayoutParams) child.getLayoutParams()).offset > 0) {
                return child;
            }
        }
        return null;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(((LayoutParams) child.getLayoutParams()).offset > 0 ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Drawers are measured as plain FrameLayout children, so a match_parent drawer covers the
        // whole width; the library keeps a 64dp margin free beside it.
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i))) {
                place(getChildAt(i));
            }
        }
    }

    /** Puts the drawer as far out from its edge as its slide offset says. */
    private void place(View drawer) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        int width = drawer.getMeasuredWidth();
        int shown = Math.round(width * lp.offset);
        int left = isLeft(lp.gravity) ? shown - width : getWidth() - shown;
        drawer.layout(left, drawer.getTop(), left + width, drawer.getBottom());
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        float offset = isDrawer(child) ? ((LayoutParams) child.getLayoutParams()).offset : 0;
        if (offset > 0) {
            // dims the content under an opening drawer
            canvas.drawColor(((int) (0x99 * offset)) << 24);
        }
        boolean result = super.drawChild(canvas, child, drawingTime);
        boolean left = offset > 0 && isLeft(((LayoutParams) child.getLayoutParams()).gravity);
        Drawable shadow = offset > 0 ? shadows[left ? 0 : 1] : null;
        if (shadow != null) {
            int width = shadow.getIntrinsicWidth();
            int x = left ? child.getRight() : child.getLeft() - width;
            shadow.setBounds(x, child.getTop(), x + width, child.getBottom());
            shadow.setAlpha((int) (0xff * offset));
            shadow.draw(canvas);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = ev.getY();
                dragging = false;
                scrimTouched = false;
                target = findOpenDrawer();
                if (target != null) {
                    // a touch beside an open drawer is the drawer layout's own
                    scrimTouched = x < target.getLeft() || x >= target.getRight();
                    return scrimTouched;
                }
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (isDrawer(child) && (isLeft(((LayoutParams) child.getLayoutParams()).gravity)
                            ? x < edgeSize : x > getWidth() - edgeSize)) {
                        target = child;
                    }
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDrag(x, ev.getY());
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                target = null;
                dragging = false;
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return target != null;
            case MotionEvent.ACTION_MOVE:
                if (startDrag(x, ev.getY())) {
                    LayoutParams lp = (LayoutParams) target.getLayoutParams();
                    float delta = (x - lastX) / Math.max(1, target.getWidth());
                    lastX = x;
                    setOffset(target, Math.max(0f, Math.min(1f,
                            lp.offset + (isLeft(lp.gravity) ? delta : -delta))));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // The drawer settles by its position alone; the library also opens or closes
                    // it by the direction and speed of the fling.
                    moveTo(target, ((LayoutParams) target.getLayoutParams()).offset > 0.5f ? 1f : 0f);
                    if (listener != null) {
                        listener.onDrawerStateChanged(0);
                    }
                } else if (scrimTouched && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    closeDrawers();
                }
                target = null;
                dragging = false;
                scrimTouched = false;
                return true;
            default:
                return true;
        }
    }

    /** Starts dragging the target drawer once the finger moves far enough its way. */
    private boolean startDrag(float x, float y) {
        if (dragging || target == null) {
            return dragging;
        }
        LayoutParams lp = (LayoutParams) target.getLayoutParams();
        float dx = x - downX;
        // towards the inside opens a left drawer; a drawer that shows already is dragged shut
        float opening = isLeft(lp.gravity) ? dx : -dx;
        if (lp.lockMode == LOCK_MODE_UNLOCKED && Math.abs(dx) > touchSlop
                && Math.abs(dx) > Math.abs(y - downY) && (lp.offset > 0 ? -opening : opening) > 0) {
            dragging = true;
            lastX = x;
            if (listener != null) {
                listener.onDrawerStateChanged(1);
            }
        }
        return dragging;
    }
}
