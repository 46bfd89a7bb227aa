/*
 * Handles a long press on a currency list row the same way a tap is handled. It saves the click
 * flag in the default preferences and opens the three-item currency menu that CurrencyMenuListener
 * carries out.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.ui.calc.ValueEntry;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.ListMenuListener;

final class CurrencyLongClickListener implements View.OnLongClickListener {

    final CurrencyListAdapter adapter;
    final ValueEntry currency;

    CurrencyLongClickListener(CurrencyListAdapter adapter, ValueEntry currency) {
        this.adapter = adapter;
        this.currency = currency;
    }

    public final boolean onLongClick(View view) {
        if (this.adapter.context != null) {
            SharedPreferences.Editor sharedPrefEditor
                    = PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit();
            // Same key as in CurrencyClickListener, so either gesture sets the flag.
            sharedPrefEditor.putBoolean("is_currency_list_click_xp", true);
            sharedPrefEditor.commit();
        }

        // Labels at positions 0 to 2 must stay in step with the cases in CurrencyMenuListener.
        CharSequence[] menu = new CharSequence[]{this.adapter.context.getString(R.string.set_to_from_currency),
                this.adapter.context.getString(R.string.set_to_to_currency),
                this.adapter.context.getString(this.currency.starred ? R.string.remove_from_favorite : R.string.add_to_favorite)};
        ListMenuListener listener = new CurrencyMenuListener(this.adapter, this.currency);
        DialogUtils.showListDialog(this.adapter.activity, this.currency.key + " - " + this.currency.label, menu, listener);
        // Returning true consumes the long press, so Android does not also deliver a click on
        // release, which would open a second dialog.
        return true;
    }

}
