package com.bellatia.calc.interest.ui.view;

import com.bellatia.calc.interest.ui.adapter.OnUnitSelectedListener;

/**
 * Makes the unit chosen from a row's menu the page's standard unit: the spinner shows it and the
 * list is converted from it.
 */
final class UnitSelectListener implements OnUnitSelectedListener {
    final UnitPageView page;

    UnitSelectListener(UnitPageView page) {
        this.page = page;
    }

    @Override
    public final void onUnitSelected(int unitIndex) {
        // The spinner is set first, so the conversion starts from the unit just chosen.
        page.mUnitSpinner.setSelection(unitIndex);
        page.updateUnits();
    }
}
