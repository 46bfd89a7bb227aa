/*
 * Caches one currency list row's flag, code, rate, description and amount views so
 * CurrencyListAdapter looks them up once per inflation and reuses them through the view tag.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatia.calc.interest.ui.control.NumberFormatTextView;

public final class CurrencyListHolder {
    public ViewGroup rootView;
    public ImageView iconView;
    public TextView codeView;
    public TextView rateView;
    public TextView descView;
    public NumberFormatTextView amountView;

    public CurrencyListHolder() {
    }


}
