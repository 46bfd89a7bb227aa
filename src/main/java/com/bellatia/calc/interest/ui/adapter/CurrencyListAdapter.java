/*
 * Backs the currency conversion list, where each row shows a currency's flag, code, name, its rate
 * against the selected from currency, and the converted amount. setList copies the supplied
 * entries, drops the current from and to currencies, stores the codes and amount, and calls
 * updateList. updateList moves the saved favorites to the top, caches the count and notifies the
 * view. getView computes each row's rate from CurrencyCore on every bind and attaches click and
 * long-click listeners that open the same action menu, whose choices reach the
 * CurrencyListCallback set through setListener.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.engine.CurrencyCore;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.calc.ValueEntry;
import com.bellatia.calc.interest.ui.control.NumberFormatTextView;

import java.util.ArrayList;
import java.util.Iterator;

public final class CurrencyListAdapter extends BaseAdapter {
    private final String TAG = "CurrencyListAdapter";
    /**
     * Application context, used for preferences, strings and colors; the activity field below is
     * kept separately for showing dialogs.
     */
    Context context;
    /**
     * Cached item count returned by getCount; it changes only when updateList runs, so changes to
     * items must be followed by updateList.
     */
    private int count;

    private LayoutInflater inflater;
    private Handler handler;
    Activity activity;
    private ArrayList items;

    private String fromCode;
    private String toCode;
    private double fromRate;
    private double fromAmount;
    /**
     * Package-visible so CurrencyMenuListener can forward menu choices; while it is null those
     * choices do nothing.
     */
    CurrencyListCallback listener;

    public CurrencyListAdapter(Context context) {
        this.inflater = null;
        this.handler = new Handler();
        this.fromRate = 0.0D;
        this.fromAmount = 0.0D;
        // The cast means the adapter must be built with a MainActivity; any other context throws
        // ClassCastException.
        this.activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // items is still null here, so this call does nothing; the list fills only after setList.
        this.updateList(false);
    }

    public final void setListener(CurrencyListCallback listener) {
        this.listener = listener;
    }

    public final void setList(ArrayList items, String fromCode, String toCode, double fromRate, double fromAmount) {
        DebugLog.info("CurrencyListAdapter", "setList, fromCode: " + fromCode + ", toCode: " + toCode + ", fromRate: " + fromRate + ", fromAmount: " + fromAmount);
        // A zero amount is treated as one unit, so rows show the per-unit conversion instead of
        // all zeros.
        if ( fromAmount == 0.0D ) {
            fromAmount = 1.0D;
        }

        if ( this.items == null ) {
            this.items = new ArrayList();
        } else {
            this.items.clear();
        }

        // Entries are copied into the adapter's own list, so the removing and reordering below
        // leave the caller's list untouched.
        this.items.addAll(items);
        Iterator iterator = this.items.iterator();

        // drop the selected from/to currencies from the list
        while (true) {
            ValueEntry entry;
            // The do-while skips entries until one matches the from or to code, then removes it.
            // For example, with from USD and to EUR both of those rows are dropped and the rest
            // remain.
            do {
                if (!iterator.hasNext()) {
                    // State is stored only once the iterator runs out; updateList(false) then
                    // reapplies the favorite ordering and notifies.
                    this.fromCode = fromCode;
                    this.toCode = toCode;
                    this.fromRate = fromRate;
                    this.fromAmount = fromAmount;
                    this.updateList(false);
                    return;
                }

                entry = (ValueEntry) iterator.next();
            } while (!entry.key.equals(fromCode) && !entry.key.equals(toCode));

            iterator.remove();
        }
    }

    /**
     * Updates the conversion state without notifying, so rows show the new values only after
     * updateList(true) or their next bind.
     */
    public final void setRates(String fromCode, String toCode, double fromRate, double fromAmount) {
        this.fromCode = fromCode;
        this.toCode = toCode;
        this.fromRate = fromRate;
        this.fromAmount = fromAmount;
        if ( this.fromAmount == 0.0D ) {
            this.fromAmount = 1.0D;
        }
    }

    /**
     * With notifyOnly true it only refreshes the count and notifies; with false it also moves
     * favorites from AppPrefs to the front. It does nothing while items is null.
     */
    public final void updateList(boolean notifyOnly) {
        DebugLog.info("CurrencyListAdapter", "updateList, notifyOnly: " + notifyOnly);
        if ( this.items != null ) {
            this.count = this.items.size();
            if ( !notifyOnly ) {
                Iterator iterator = AppPrefs.getFavoriteCurrencies(this.context).iterator();

                // move favorite currencies to the top of the list
                while (iterator.hasNext()) {
                    String code = (String) iterator.next();
                    Iterator entries = this.items.iterator();

                    // Each favorite found is removed, marked starred and reinserted at index 0.
                    // Favorites are handled in saved order and so end up reversed: saved [USD,
                    // EUR] gives EUR, USD, then the rest. A code with no entry is skipped, and
                    // starred is only ever set true here.
                    ValueEntry item = null;

                    while (true) {
                        if (entries.hasNext()) {
                            ValueEntry entry = (ValueEntry) entries.next();
                            if (!entry.key.equals(code)) {
                                continue;
                            }

                            entries.remove();
                            entry.starred = true;
                            item = entry;
                        }

                        if (item != null) {
                            // Insertion happens once the inner search is done, and the entries
                            // iterator is not used after the list changes.
                            this.items.add(0, item);
                        }
                        break;
                    }
                }
            }

            this.notifyDataSetChanged();
        }
    }

    public final int getCount() {
        return this.count;
    }

    /**
     * Returns the position itself rather than the entry; getView reads entries from items
     * directly.
     */
    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, final ViewGroup parent) {
        CurrencyListHolder holder = null;
        if (convertView != null) {
            holder = (CurrencyListHolder) convertView.getTag();
        }

        // A recycled view without a CurrencyListHolder tag is treated as new and inflated again.
        if (convertView == null || holder == null) {
            convertView = this.inflater.inflate(R.layout.layout_currency_list_item, null);
            holder = new CurrencyListHolder();
            holder.rootView = (ViewGroup) convertView;
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon_imageview);
            holder.codeView = (TextView) convertView.findViewById(R.id.code_textview);
            holder.rateView = (TextView) convertView.findViewById(R.id.rate_textview);
            holder.descView = (TextView) convertView.findViewById(R.id.desc_textview);
            holder.amountView = (NumberFormatTextView) convertView.findViewById(R.id.amount_textview);
            convertView.setTag(holder);
        }

        if (holder == null) {
            return convertView;
        } else {
            final ValueEntry currency = (ValueEntry) this.items.get(position);
            int drawRes;
            // Even positions use one background and odd positions the other, which stripes the
            // list.
            if ( position % 2 == 0 ) {
                drawRes = R.drawable.bg_list_item_0;
            } else {
                drawRes = R.drawable.bg_list_item_1;
            }

            holder.rootView.setBackgroundResource(drawRes);
            holder.iconView.setImageResource(CurrencyCore.getFlagResId(currency.key));
            holder.codeView.setText(currency.key);
            holder.descView.setText(currency.label);
            // The rate is the entry's amount divided by the from currency's CurrencyCore rate, and
            // the amount is that rate times fromAmount. Example: a base of 2.0, an entry amount of
            // 3.0 and a fromAmount of 10 give a rate of 1.5 and an amount of 15. A zero base rate
            // shows 0 for both instead of dividing by zero.
            double baseRate = CurrencyCore.getRate(this.fromCode);
            double rate = 0.0D;
            double amount;
            if (baseRate != 0.0D) {
                rate = currency.amount / baseRate;
                amount = this.fromAmount * rate;
            } else {
                amount = 0.0D;
            }
            // The label reads as (1 FROM = rate CODE), with the rate passed through formatDecimal
            // with 2 decimals.
            holder.rateView.setText("(" + NumberUtils.formatGrouped("1") + " " + this.fromCode + " = " + NumberUtils.formatDecimal(String.valueOf(rate), 2) + " " + currency.key + ")");
            holder.amountView.setText(NumberUtils.formatDecimal(String.valueOf(amount), 2));
            DebugLog.info("CurrencyListAdapter", "code: " + currency.key + ", rate: " + baseRate + ", amount: " + amount + ", f: " + NumberUtils.formatDecimal(String.valueOf(amount), 2));

            // Favorites get currency_favorite_text on the code, name and amount; the rate label
            // keeps its layout color.
            if (currency.starred) {
                drawRes = R.color.currency_favorite_text;
            } else {
                drawRes = R.color.white;
            }

            holder.codeView.setTextColor(this.context.getResources().getColor(drawRes));
            holder.descView.setTextColor(this.context.getResources().getColor(drawRes));
            holder.amountView.setTextColor(this.context.getResources().getColor(drawRes));

            // New listeners are attached on every bind because a recycled row must act on the
            // entry it now shows, not the one it was inflated for.
            holder.rootView.setOnClickListener(new CurrencyClickListener(this, currency));
            holder.rootView.setOnLongClickListener(new CurrencyLongClickListener(this, currency));
            return convertView;
        }
    }
}
