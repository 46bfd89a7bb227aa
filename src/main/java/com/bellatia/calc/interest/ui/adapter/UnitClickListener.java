/*
 * Opens a unit row's three-item menu on a tap, titled with the unit type's entry from
 * unit_title_array. The first entry names the row's unit, looked up in the adapter's unit-name
 * array by unitIndex. The entry order must match the positions UnitMenuListener switches on.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.view.View;

import com.bellatia.calc.interest.R;
import com.bellatia.libjee.ui.DialogUtils;

final class UnitClickListener implements View.OnClickListener {
    final UnitListAdapter adapter;
    final UnitItem unit;
    final String text;

    UnitClickListener(UnitListAdapter adapter, UnitItem unit, String text) {
        this.adapter = adapter;
        this.unit = unit;
        this.text = text;
    }

    public final void onClick(View v) {
        CharSequence[] menuItems = new CharSequence[] {
                adapter.context.getString(R.string.menu_set_std_unit, adapter.context.getResources().getStringArray(adapter.getUnitArrayResId())[unit.unitIndex]),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_copy_all_unit_to_clipboard) };
        
        // unit_title_array is indexed by UnitType ordinal, so its titles must follow the enum's
        // order.
        String[] titleArray = adapter.context.getResources().getStringArray(R.array.unit_title_array);
        String title = titleArray[adapter.unitType.ordinal()];
        
        DialogUtils.showListDialog(adapter.activity, title, menuItems, new UnitMenuListener(adapter, unit, text));
    }
}
