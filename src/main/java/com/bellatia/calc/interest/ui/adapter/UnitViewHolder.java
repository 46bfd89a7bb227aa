/*
 * Caches one unit row's child views, stored as the row's tag, so getView skips findViewById on
 * reuse.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;
import android.widget.TextView;

public final class UnitViewHolder {
    // item
    public View itemView;
    public TextView valueView;
    public TextView unitView;
    public TextView unitDescView;
}
