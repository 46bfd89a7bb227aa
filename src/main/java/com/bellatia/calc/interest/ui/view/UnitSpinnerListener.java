package com.bellatia.calc.interest.ui.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Converts the page again from the unit picked in the spinner.
 */
final class UnitSpinnerListener implements AdapterView.OnItemSelectedListener {
    final UnitPageView page;

    UnitSpinnerListener(UnitPageView page) {
        this.page = page;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        page.updateUnits();
    }

    /**
     * Nothing happens here; the page keeps its last conversion.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
