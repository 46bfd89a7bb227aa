/*
 * Saves a shopping item's cost as the user types it, after tidying how the decimal separator was
 * typed. Each separator fix rewrites the field with setText and returns without saving. Otherwise
 * grouping separators are stripped and the price is written to the item's database row only when
 * it changed, then the adapter listener's onDataChanged is called.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.widget.EditText;

import com.bellatia.calc.interest.db.ShoppingDetailTable;
import com.bellatia.calc.interest.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.control.SimpleTextWatcher;
import com.bellatia.libjee.utils.StringUtils;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class CostTextWatcher extends SimpleTextWatcher {
    // parent
    final ShoppingListAdapter adapter;
    final ShoppingListViewHolder holder;

    CostTextWatcher(ShoppingListViewHolder holder, EditText editText, ShoppingListAdapter adapter) {
        super(editText);
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);

        // Changes made while the field is unfocused are ignored, so text set from code without
        // focus never reaches the database.
        if (!holder.costEditText.isFocused()) {
            return;
        }

        DebugLog.info("ShoppingListAdapter", "onTextChanged: cost: " + s);

        if (s.length() > 0) {
            char lastChar = s.charAt(s.length() - 1);
            String decimalSeparator = NumberUtils.getDecimalSeparator();
            // In locales whose separator is not a dot, a typed dot is replaced by a comma, e.g.
            // "12." becomes "12,".
            if (!decimalSeparator.equals(".") && lastChar == '.') {
                holder.costEditText.setText(s.subSequence(0, s.length() - 1) + ",");
                return;
            } else if (s.length() == 1 && decimalSeparator.charAt(0) == lastChar) {
                holder.costEditText.setText("0" + decimalSeparator);
                return;
            } else if (s.length() > 1 && decimalSeparator.charAt(0) == lastChar
                    && StringUtils.countOccurrences(s.toString(), decimalSeparator) > 1) {
                // A second separator is dropped, e.g. "1.5." becomes "1.5".
                holder.costEditText.setText(s.subSequence(0, s.length() - 1));
                return;
            }
        }

        String cost = s.toString();
        // Removes the locale's grouping character so the stored price is unformatted, e.g. "1,234"
        // becomes "1234" where commas group.
        String groupingSeparator = "" + new DecimalFormatSymbols(Locale.getDefault()).getGroupingSeparator();
        cost = cost.replace(groupingSeparator, "");

        int pos = holder.getAdapterPosition();
        // The row is found by the holder's current adapter position, so the items list must still
        // match that position when text changes.
        final ShoppingDetailRow row = (ShoppingDetailRow) holder.adapter.items.get(pos);
        // An unchanged price skips both the database write and the change notification.
        if (row.price.equals(cost)) {
            return;
        }
        row.price = cost;
        ShoppingDetailTable.getInstance(holder.adapter.context).updateRow(holder.adapter.context, row);
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onDataChanged();
        }
    }
}
