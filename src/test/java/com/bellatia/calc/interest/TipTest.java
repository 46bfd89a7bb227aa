/*
 * Tests the tip calculator, started with suffix tip. Values are typed through AppTestSupport's
 * enter and keys, and the people and tip-percent fields are stepped with their up and down image
 * views. Results are read from seven result views in a fixed order. Each calculation ended with =
 * adds a row to the history drawer, newest first. The tests read that row back, add a memo, copy,
 * share, delete and clear. The currency format follows the default locale, so one test switches it
 * and restores it in a finally block.
 */
package com.bellatia.calc.interest;

import static com.bellatia.calc.interest.AppTestSupport.activity;
import static com.bellatia.calc.interest.AppTestSupport.clearHistory;
import static com.bellatia.calc.interest.AppTestSupport.click;
import static com.bellatia.calc.interest.AppTestSupport.clipboard;
import static com.bellatia.calc.interest.AppTestSupport.enter;
import static com.bellatia.calc.interest.AppTestSupport.historyCount;
import static com.bellatia.calc.interest.AppTestSupport.historyMenu;
import static com.bellatia.calc.interest.AppTestSupport.historyRow;
import static com.bellatia.calc.interest.AppTestSupport.keys;
import static com.bellatia.calc.interest.AppTestSupport.memo;
import static com.bellatia.calc.interest.AppTestSupport.settle;
import static com.bellatia.calc.interest.AppTestSupport.sharedText;
import static com.bellatia.calc.interest.AppTestSupport.start;
import static com.bellatia.calc.interest.AppTestSupport.text;
import static com.bellatia.calc.interest.AppTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/** The tip calculator (suffix tip) and its history drawer, driven through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class TipTest {
    private void tap(int id, int times) {
        for (int i = 0; i < times; i++) {
            // Clicks the view the given number of times, then settles once, so work posted by
            // every click has run before the results are read.
            click(id);
        }
        settle();
    }

    private List<String> results() {
        // The order is tip basis, tip amount, tax amount, total to pay, bill per person, tip per
        // person and total per person; subList(4, 7) takes the three per-person values.
        return List.of(text(R.id.result_tip_basis_textview), text(R.id.result_tip_amount_textview),
                text(R.id.result_tax_amount_textview), text(R.id.result_total_to_pay_textview),
                text(R.id.result_bill_per_person_textview), text(R.id.result_tip_per_person_textview),
                text(R.id.result_total_per_person_textview));
    }

    @Test
    public void billOf100At15PercentForFourIsShownAndKept() {
        start("tip");
        assertEquals("15%", text(R.id.tip_percent_edittext));
        enter(R.id.bill_amount_edittext, "100");
        // Three up clicks take the people count from 1 to 4.
        tap(R.id.num_people_up_imageview, 3);
        assertEquals("4", text(R.id.num_people_edittext));
        assertEquals(View.VISIBLE, view(R.id.result_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.keypad_view).getVisibility());
        // Typing = on the bill field records the calculation, which is then the only history row.
        enter(R.id.bill_amount_edittext, "=");

        // 100 at 15% gives a tip of 15.00 and a total of 115.00; split by 4 this is 25.00 of bill,
        // 3.75 of tip and 28.75 in all.
        assertEquals(List.of("$100.00", "$15.00", "$0.00", "$115.00", "$25.00", "$3.75", "$28.75"), results());
        assertEquals(1, historyCount());
        List<String> row = historyRow(0);
        assertTrue(row.toString(), row.containsAll(List.of("Bill amount: $100", "Tip rate: 15%",
                "Number of people: 4", "Tip", "$15.00", "$115.00", "$28.75")));
    }

    @Test
    public void salesTaxIsLeftOutOfTheTipBasis() {
        start("tip");
        enter(R.id.bill_amount_edittext, "110");
        // A tax of 10 inside a 110 bill leaves a basis of 100, so the tip is 15.00 and the total
        // is 110 + 15 = 125.00, all paid by one person.
        enter(R.id.sales_tax_edittext, "10=");
        assertEquals(List.of("$100.00", "$15.00", "$10.00", "$125.00", "$110.00", "$15.00", "$125.00"), results());
        assertTrue(historyRow(0).containsAll(List.of("Sales tax: $10", "$100.00", "$125.00")));
    }

    @Test
    public void sharesAreRoundedToTheCurrencyDigits() {
        start("tip");
        enter(R.id.bill_amount_edittext, "100");
        tap(R.id.num_people_up_imageview, 2);
        // 100 / 3 = 33.333… is shown as 33.33, 15 / 3 = 5.00, and 115 / 3 = 38.333… is shown as
        // 38.33.
        assertEquals(List.of("$33.33", "$5.00", "$38.33"), results().subList(4, 7));
    }

    @Test
    public void currencyWithoutCentsRoundsToWholeUnits() {
        Locale locale = Locale.getDefault();
        // The yen has no fraction digits: the bill share 1001 / 3 = 333.67 shows as 334, the tip
        // share 150.15 / 3 = 50.05 as 50, and the total share 1151.15 / 3 = 383.72 as 384.
        Locale.setDefault(Locale.JAPAN);
        try {
            start("tip");
            enter(R.id.bill_amount_edittext, "1001");
            tap(R.id.num_people_up_imageview, 2);
            List<String> shares = results().subList(4, 7);
            // Only the endings are compared, which leaves the locale's currency sign and grouping
            // out of the check.
            assertTrue(shares.toString(), shares.get(0).endsWith("334") && shares.get(1).endsWith("50")
                    && shares.get(2).endsWith("384"));
        } finally {
            // Restored even on failure, so later tests keep the original locale's currency format.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void buttonsRecalculateZeroesAreRefusedAndClearEmptiesAll() {
        start("tip");
        // = with no bill amount shows the bill-amount toast instead of a result.
        keys("=");
        assertEquals(activity.getString(R.string.alert_tip_bill_amount), ShadowToast.getTextOfLatestToast());
        enter(R.id.bill_amount_edittext, "100");
        // One down click from 1 would mean zero people, so a toast is shown and the results stay
        // hidden.
        tap(R.id.num_people_down_imageview, 1);
        assertEquals(activity.getString(R.string.alert_tip_num_people), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.result_layout).getVisibility());

        // The people count goes back to 1; two up clicks take the rate from 15% to 17%, a 17.00
        // tip on 100, and one down click gives 16.00.
        tap(R.id.num_people_up_imageview, 1);
        tap(R.id.tip_percent_up_imageview, 2);
        assertEquals("17%", text(R.id.tip_percent_edittext));
        assertEquals("$17.00", text(R.id.result_tip_amount_textview));
        tap(R.id.tip_percent_down_imageview, 1);
        assertEquals("$16.00", text(R.id.result_tip_amount_textview));

        // AC on an empty field empties every field.
        enter(R.id.sales_tax_edittext, "C");
        assertEquals(List.of("", "", "", ""), List.of(text(R.id.bill_amount_edittext),
                text(R.id.tip_percent_edittext), text(R.id.sales_tax_edittext), text(R.id.num_people_edittext)));
    }

    @Test
    public void historyRowsAreSentBackGivenAMemoCopiedSharedDeletedAndCleared() {
        start("tip");
        enter(R.id.bill_amount_edittext, "100=");
        // C clears the bill first, so the newer row is for 50: 50 + 15% = 57.50 total; it sits at
        // index 0 and the 100 row at index 1.
        enter(R.id.bill_amount_edittext, "C50=");
        assertEquals(2, historyCount());

        // Entry 1 of the older row's menu puts its values back in the form, showing $100 and the
        // keypad again.
        historyMenu(1, 1);
        assertEquals("$100", text(R.id.bill_amount_edittext));
        assertEquals(View.VISIBLE, view(R.id.keypad_view).getVisibility());

        memo(0, "dinner");
        assertTrue(historyRow(0).contains("dinner"));

        // Entries 2, 3 and 4 copy, share and delete a row; the copy starts with the memo in
        // brackets, and sharing sends the same text.
        historyMenu(0, 2);
        String copied = clipboard();
        assertTrue(copied, copied.startsWith("[dinner]\n") && copied.contains("Total to pay: $57.50"));

        historyMenu(0, 3);
        assertEquals(copied, sharedText());

        historyMenu(0, 4);
        assertEquals(1, historyCount());
        clearHistory();
        assertEquals(0, historyCount());
        // With the history cleared, the empty-history text is shown.
        assertEquals(View.VISIBLE, view(R.id.history_empty_textview).getVisibility());
    }
}
