/*
 * Applies a picked end date to the editor: it stores the date in the target date, shows it in long
 * locale format, writes it to the row and saves the row before refreshing the displays.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.DdayTable;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.libjee.ui.DateSetCallback;

import java.text.DateFormat;

final class EndDateSetListener implements DateSetCallback {
    final DdayEditFragment fragment;

    EndDateSetListener(DdayEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        DebugLog.info("DdayEditFragment", "onDateSet: " + year + "-" + month + "-" + day);
        fragment.hideKeyboard();
        fragment.targetDate.set(year, month, day);
        fragment.targetDateEditText.setText(
                java.text.DateFormat.getDateInstance(DateFormat.LONG).format(fragment.targetDate.getCalendar().getTime()));
        // The row is saved on every pick, so the change is stored without a separate save step.
        fragment.ddayRow.targetDate = fragment.targetDate.getDateValue();
        DdayTable.getInstance(fragment.context).update(fragment.context, fragment.ddayRow);
        fragment.refreshDisplays();
    }
}
