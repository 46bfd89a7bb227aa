/*
 * Caches a currency spinner row's root layout, flag icon and text view under the row's view tag.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class CurrencyDropdownHolder {
    public ViewGroup rootView;
    public ImageView iconView;
    public TextView textView;

    public CurrencyDropdownHolder() {
    }


}
