/*
 * Acts on a unit row's menu by position, matching the three entries that UnitClickListener and
 * UnitLongClickListener build. The first entry reports the row's unit index to the adapter's
 * OnUnitSelectedListener, if one is set. The second copies the row's value and unit text and
 * confirms with a toast.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.interest.R;
import com.bellatia.libjee.ui.ListDialogListener;
import com.bellatia.libjee.utils.DeviceUtils;

final class UnitMenuListener implements ListDialogListener {
    final UnitListAdapter adapter;
    final UnitItem unit;
    final String text;

    UnitMenuListener(UnitListAdapter adapter, UnitItem unit, String text) {
        this.adapter = adapter;
        this.unit = unit;
        this.text = text;
    }

    @Override
    public final void onItemClick(int position) {
        switch (position) {
        case 0:
            if (adapter.listener != null) {
                adapter.listener.onUnitSelected(unit.unitIndex);
            }
            break;
        case 1:
            DeviceUtils.copyToClipboard(text);
            Toast.makeText(adapter.context, R.string.copy_to_clipboard_success,
                    Toast.LENGTH_SHORT).show();
            break;
        case 2:
            String allString = "";
            int unitArrayResId = adapter.getUnitArrayResId();
            String[] unitNames = adapter.context.getResources().getStringArray(unitArrayResId);
            int count = adapter.units.size();
            // Copies one newline-terminated line per item in adapter.units, pairing formatValue
            // with the unit name at the same list index; an empty list copies an empty string.
            for (int i = 0; i < count; i++) {
                UnitItem item = (UnitItem) adapter.units.get(i);
                allString = allString + adapter.formatValue(item) + " " + unitNames[i] + "\n";
            }
            DeviceUtils.copyToClipboard(allString);
            break;
        }
    }

    @Override
    public final void onCancel() {
    }
}
