/*
 * Handles a tap on a currency list row. It records in the default preferences that the list has
 * been clicked, then opens a three-item dialog titled with the currency's code and name, whose
 * choices go to CurrencyMenuListener.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.ui.calc.ValueEntry;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.ListMenuListener;

final class CurrencyClickListener implements View.OnClickListener {

    final CurrencyListAdapter adapter;
    final ValueEntry currency;

    CurrencyClickListener(CurrencyListAdapter adapter, ValueEntry currency) {
        this.adapter = adapter;
        this.currency = currency;
    }

    public final void onClick(View view) {
        if ( this.adapter.context != null ) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit();
            editor.putBoolean("is_currency_list_click_xp", true);
            // commit writes synchronously, so the flag is saved before the dialog opens.
            editor.commit();
        }

        // Positions 0 (from), 1 (to) and 2 (favorite toggle) must match the switch in
        // CurrencyMenuListener; the third label depends on the entry's starred flag.
        CharSequence[] menu = new CharSequence[]{this.adapter.context.getString(R.string.set_to_from_currency), this.adapter.context.getString(R.string.set_to_to_currency), this.adapter.context.getString(this.currency.starred ? R.string.remove_from_favorite : R.string.add_to_favorite)};

        ListMenuListener listener;
        listener = new CurrencyMenuListener(this.adapter, this.currency);
        DialogUtils.showListDialog(this.adapter.activity, this.currency.key + " - " + this.currency.label, menu, listener);
    }

}
