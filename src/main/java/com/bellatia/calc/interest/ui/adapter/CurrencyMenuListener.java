/*
 * Carries out the chosen menu item for one currency entry. Position 0 sets the entry as the from
 * currency, 1 sets it as the to currency, and 2 toggles its favorite state in both the entry and
 * the saved preferences before telling the CurrencyListCallback. While the adapter has no listener
 * nothing happens, not even the toggle.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.ui.calc.ValueEntry;
import com.bellatia.libjee.ui.ListMenuListener;

final class CurrencyMenuListener implements ListMenuListener {

    final CurrencyListAdapter adapter;
    final ValueEntry currency;

    CurrencyMenuListener(CurrencyListAdapter adapter, ValueEntry currency) {
        this.adapter = adapter;
        this.currency = currency;
    }

    @Override
    public final void onItemClick(int which) {
        if ( this.adapter.listener != null ) {
            switch(which) {
            case 0:
                adapter.listener.setFromCurrency(this.currency.key);
                return;
            case 1:
                adapter.listener.setToCurrency(this.currency.key);
                return;
            case 2:
                // The starred flag on the shared entry is flipped first, so the next bind colors
                // it and the next menu shows the opposite label.
                if ( this.currency.starred ) {
                    this.currency.starred = false;
                    Context context = adapter.context;
                    String currencyCode = this.currency.key;
                    // remove the code from the saved favorite list
                    if ( context != null ) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        // Favorites are saved as one ';'-separated string, which is rebuilt
                        // without every occurrence of the code. Example: USD;EUR;JPY minus EUR
                        // gives USD;JPY. An empty saved string is left as it is.
                        String savedCodes = prefs.getString("favorite_currency_string_list", "");
                        if ( savedCodes.length() != 0 ) {
                            String[] codes = savedCodes.split(";");
                            String res = "";

                            for(int i = 0; i < codes.length; ++i) {
                                String code = codes[i];
                                if ( !code.equals(currencyCode) ) {
                                    if ( res.length() > 0 ) {
                                        res = res + ";";
                                    }

                                    res = res + code;
                                }
                            }

                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("favorite_currency_string_list", res);
                            editor.commit();
                        }
                    }

                    adapter.listener.removeFavorite(this.currency.key);
                } else {
                    this.currency.starred = true;
                    // Adding goes through AppPrefs, while the removal above edits the preference
                    // string directly.
                    AppPrefs.addFavoriteCurrency(adapter.context, this.currency.key);
                    adapter.listener.addFavorite(this.currency.key);
                }
            default:
            }
        }
    }

    @Override
    public final void onCancel() {
    }

}
