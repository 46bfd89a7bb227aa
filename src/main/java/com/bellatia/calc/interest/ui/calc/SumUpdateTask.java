/*
 * Sums the fragment's items off the UI thread. Every parsed price is added to the total, and
 * checked ones are also counted and added to the selected total. The results are then posted to
 * the UI thread through SumUiUpdater.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.interest.engine.NumberUtils;

import java.util.ArrayList;

final class SumUpdateTask implements Runnable {

    final ShoppingFragment fragment;

    SumUpdateTask(ShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        double sum = 0.0;
        double selSum = 0.0;
        int selItemCount = 0;

        // The list reference is read once, so a later reassignment of fragment.detailRows does not
        // change which list this run sums.
        final ArrayList detailRows = fragment.detailRows;
        for (Object detailRowObj : detailRows) {
            ShoppingDetailRow detailRow = (ShoppingDetailRow) detailRowObj;

            double price = NumberUtils.parseDouble(detailRow.price);
            sum +=price;

            if (detailRow.checked) {
                selSum +=price;
                selItemCount++;
            }
        }

        // The order is {count, total, selected total}, which SumUiUpdater reads by index. Items
        // "1.5" checked and "2" unchecked give {1, 3.5, 1.5}.
        double[] sums = new double[] {selItemCount, sum, selSum};

        fragment.getAttachedActivity().runOnUiThread(new SumUiUpdater(this, sums));
    }
}
