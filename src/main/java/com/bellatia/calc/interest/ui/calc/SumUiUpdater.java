/*
 * Runs on the UI thread with the results of SumUpdateTask and writes the selected count, the total
 * and the selected total into the fragment's views.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.engine.NumberUtils;

final class SumUiUpdater implements Runnable {

    final SumUpdateTask task;
    final double[] sums;

    SumUiUpdater(SumUpdateTask task, final double[] sums) {
        this.task = task;
        this.sums = sums;
    }

    @Override
    public void run() {
        // The fragment can be detached while the totals are being summed; getString would then
        // fail, so the update is dropped.
        if (!task.fragment.isAdded()) {
            return;
        }

        // sums[0] holds the item count as a double, so it is cast back to int for the format
        // argument.
        task.fragment.selSumTitleView.setText(task.fragment.getString(R.string.shop_n_item_selected, (int) sums[0]));
        task.fragment.sumView.setText(NumberUtils.formatDecimal(sums[1], 2));
        task.fragment.selSumView.setText(NumberUtils.formatDecimal(sums[2], 2));
    }

}
