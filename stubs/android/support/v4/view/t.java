package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the missing support-library PagerAdapter in its shrunk form "t": a() = getCount,
 * a(ViewGroup, int) = instantiateItem, a(View, Object) = isViewFromObject; it serves the ViewPager
 * as a PagerAdapter.
 */
public abstract class t extends PagerAdapter {

    public abstract int a();

    public abstract Object a(ViewGroup container, int position);

    public abstract boolean a(View view, Object object);

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return a(view, object);
    }
}
