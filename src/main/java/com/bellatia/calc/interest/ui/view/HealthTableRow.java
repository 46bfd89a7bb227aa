/*
 * Table row of two centred text views, a range and its description, both filled from string
 * resource ids. setHighlight colours both texts yellow for the result row and white otherwise.
 */
package com.bellatia.calc.interest.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;

import com.bellatia.calc.interest.R;

/**
 * Row of the BMI and body fat tables: a range and its description. The row of the computed
 * result is highlighted.
 */
public class HealthTableRow extends TableRow {

    private final TextView rangeTextView;
    private final TextView descTextView;

    public HealthTableRow(Context context) {
        super(context);
        // The order of these two calls fixes the columns: range first, then description.
        rangeTextView = addText(context);
        descTextView = addText(context);
        // Starts unhighlighted, so a new row shows white text before any setHighlight call.
        setHighlight(false);
    }

    private TextView addText(Context context) {
        TextView textView = new TextView(context);
        // Six dp converted to pixels for the screen density and truncated, e.g. 12 px at density
        // 2.0 or 9 px at 1.5.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
        return textView;
    }

    public void setData(int rangeStrId, int descStrId) {
        rangeTextView.setText(rangeStrId);
        descTextView.setText(descStrId);
    }

    public void setHighlight(boolean highlight) {
        int color = getResources().getColor(highlight ? R.color.highlight_yellow : R.color.white);
        rangeTextView.setTextColor(color);
        descTextView.setTextColor(color);
    }
}
