package android.support.v4.view;

/**
 * Stand-in for the missing support-library page-change listener (ViewPager.OnPageChangeListener,
 * shrunk to "am"): a(int, float, int) = page scrolled, a(int) = page selected,
 * b(int) = scroll state changed (0 idle, 1 dragging).
 */
public interface am {
    void a(int position, float positionOffset, int positionOffsetPixels);

    void a(int position);

    void b(int state);
}
