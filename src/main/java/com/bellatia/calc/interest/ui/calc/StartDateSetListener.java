/*
 * Applies a picked start date to the editor: it stores the date, shows it in long locale format,
 * copies it into the row's date and saves the row, then refreshes the displays.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.DdayTable;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.libjee.ui.DateSetCallback;

import java.text.DateFormat;

final class StartDateSetListener implements DateSetCallback {
    final DdayEditFragment fragment;

    StartDateSetListener(DdayEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        DebugLog.info("DdayEditFragment", "onDateSet: " + year + "-" + month + "-" + day);
        fragment.hideKeyboard();
        fragment.startDate.set(year, month, day);
        fragment.dateEditText.setText(
                DateFormat.getDateInstance(DateFormat.LONG).format(fragment.startDate.getCalendar().getTime()));
        fragment.ddayRow.date = fragment.startDate.getDateValue();
        DdayTable.getInstance(fragment.context).update(fragment.context, fragment.ddayRow);
        // Marking the editor modified makes the drawer-close handler reload the list and the
        // widget.
        fragment.modified = true;
        fragment.refreshDisplays();
    }
}
