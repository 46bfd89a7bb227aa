/*
 * Backs the from and to currency spinners. setItems takes the entry list, and updateList moves the
 * saved favorites to its front, marks them starred, caches the count and notifies. The closed
 * spinner (getView) shows only the flag and code, while the open dropdown (getDropDownView) shows
 * the flag, name and code with a favorite text color. Both go through bindView, which reuses views
 * through a CurrencyDropdownHolder tag.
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
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.calc.ItemEntry;

import java.util.ArrayList;
import java.util.Iterator;

public final class CurrencySpinnerAdapter extends BaseAdapter {
    private final String TAG = "CurrencyDropdownAdapter";
    private Context context;
    private int count;
    private LayoutInflater inflater;
    private Handler handler;
    private Activity activity;
    private ArrayList items;

    public CurrencySpinnerAdapter(Context context) {
        this.inflater = null;
        this.handler = new Handler();
        // The adapter must be built with a MainActivity; the cast fails otherwise.
        this.activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // items is null at this point, so nothing is counted until setItems is called.
        this.updateList();
    }

    public final void setItems(ArrayList items) {
        // The list is kept by reference, not copied, so the reordering in updateList also changes
        // the list the caller passed in.
        this.items = items;
        this.updateList();
    }

    private void updateList() {
        DebugLog.info("CurrencyDropdownAdapter", "updateList");
        if (this.items == null) {
            return;
        }
        // The count is taken before reordering, which moves entries but never changes the size.
        this.count = this.items.size();
        Iterator iterator = AppPrefs.getFavoriteCurrencies(this.context).iterator();

        ItemEntry item;

        // move favorite currencies to the top of the list
        while (iterator.hasNext()) {
            String code = (String) iterator.next();
            Iterator entries = this.items.iterator();

            item = null;

            // A matched favorite is removed and then reinserted at index 0 once the inner loop
            // breaks, so later favorites land above earlier ones. For example, saved [JPY, USD]
            // yields USD, JPY, then the others. Codes with no entry are skipped.
            while (entries.hasNext()) {
                ItemEntry entry = (ItemEntry) entries.next();
                if (entry.key.equals(code)) {
                    entries.remove();
                    entry.starred = true;
                    item = entry;
                    break;
                }
            }

            if (item != null) {
                this.items.add(0, item);
            }
        }

        this.notifyDataSetChanged();

    }

    public final int getCount() {
        return this.count;
    }

    /**
     * Returns 0 for every position rather than the entry; bindView reads items directly.
     */
    public final Object getItem(int position) {
        return 0;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        return this.bindView(position, convertView, false);
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        return this.bindView(position, convertView, true);
    }

    /**
     * collapsed is true for the closed spinner face and false for dropdown rows.
     */
    private View bindView(int position, View convertView, boolean collapsed) {
        CurrencyDropdownHolder holder = null;
        if (convertView != null) {
            holder = (CurrencyDropdownHolder) convertView.getTag();
        }
        if (convertView == null || holder == null) {
            convertView = this.inflater.inflate(R.layout.currency_spinner_item, null);
            holder = new CurrencyDropdownHolder();
            holder.rootView = (ViewGroup) convertView;
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon_imageview);
            holder.textView = (TextView) convertView.findViewById(R.id.text_textview);
            convertView.setTag(holder);
        }
        if (holder == null) {
            return convertView;
        } else {
            ItemEntry item = (ItemEntry) this.items.get(position);
            holder.iconView.setImageResource(CurrencyCore.getFlagResId(item.key));
            // The collapsed branch sets only the code text; the background and text color are set
            // only for dropdown rows.
            if (collapsed) {
                holder.textView.setText(item.key);
            } else {
                holder.rootView.setBackgroundResource(R.color.spinner_bg);
                holder.textView.setText(item.label + " - " + item.key);
                int color;
                if (item.starred) {
                    color = R.color.currency_favorite_text;
                } else {
                    color = R.color.white;
                }
                holder.textView.setTextColor(this.context.getResources().getColor(color));
            }

            return convertView;
        }
    }
}
