/*
 * Long-press counterpart of UnitClickListener. It builds the same three menu entries in the same
 * order, because UnitMenuListener acts by position, and shows them under the unit type's title.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.R;
import com.bellatia.libjee.ui.DialogUtils;

final class UnitLongClickListener implements View.OnLongClickListener {
    final UnitListAdapter adapter;
    final UnitItem unit;
    final String text;

    UnitLongClickListener(UnitListAdapter adapter, UnitItem unit, String text) {
        this.adapter = adapter;
        this.unit = unit;
        this.text = text;
    }

    public final boolean onLongClick(View v) {
        CharSequence[] menuItems = new CharSequence[] {
                adapter.context.getString(R.string.menu_set_std_unit, adapter.context.getResources().getStringArray(adapter.getUnitArrayResId())[unit.unitIndex]),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_copy_all_unit_to_clipboard) };
        
        String[] titleArray = adapter.context.getResources().getStringArray(R.array.unit_title_array);
        String title = titleArray[adapter.unitType.ordinal()];
        
        DialogUtils.showListDialog(adapter.activity, title, menuItems, new UnitMenuListener(adapter, unit, text));
        // Returning true consumes the long press, so no click is delivered for the same touch and
        // the menu opens only once.
        return true;
    }
}
