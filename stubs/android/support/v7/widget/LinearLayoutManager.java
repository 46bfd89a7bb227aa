package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the missing support-library LinearLayoutManager: the vertical list layout, which
 * is the only one the RecyclerView stand-in has.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    /**
     * The context is ignored, and unlike the support class no orientation can be chosen.
     */
    public LinearLayoutManager(Context context) {
    }
}
