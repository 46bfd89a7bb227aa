/*
 * Drives the VAT screen opened through MainActivity under Robolectric. It presses keypad keys,
 * types into fields and picks spinner items, then checks the amounts shown, the rows read back
 * from VatHistoryTable and the history drawer. With the default qualifiers, amounts show in
 * dollars and the rate starts at 0%, while the ko-rKR test starts in won at 10%. Pressing "="
 * saves the current sum as a history row, and the tests read rows back newest first.
 */
package com.bellatia.calc.interest;

import static com.bellatia.calc.interest.AppTestSupport.activity;
import static com.bellatia.calc.interest.AppTestSupport.clearHistory;
import static com.bellatia.calc.interest.AppTestSupport.click;
import static com.bellatia.calc.interest.AppTestSupport.clipboard;
import static com.bellatia.calc.interest.AppTestSupport.enter;
import static com.bellatia.calc.interest.AppTestSupport.historyMenu;
import static com.bellatia.calc.interest.AppTestSupport.keys;
import static com.bellatia.calc.interest.AppTestSupport.memo;
import static com.bellatia.calc.interest.AppTestSupport.select;
import static com.bellatia.calc.interest.AppTestSupport.start;
import static com.bellatia.calc.interest.AppTestSupport.text;
import static com.bellatia.calc.interest.AppTestSupport.texts;
import static com.bellatia.calc.interest.AppTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bellatia.calc.interest.db.VatHistoryTable;
import com.bellatia.calc.interest.db.VatHistoryTable.VatHistoryRow;
import com.bellatia.calc.interest.ui.calc.RoundingType;
import com.bellatia.calc.interest.ui.calc.UnitSlot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The VAT calculator (job 25) and its history (job 26), started through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class VatTest {

    @Before
    public void setUp() {
        start("vat");
    }

    @Test
    public void grossAt10PercentSplitsIntoNetAndVatAndHistoryKeepsEachSum() {
        assertEquals("0%", text(R.id.vat_rate_edittext)); // en-US has no listed rate
        // Each up click adds one percent, so ten clicks move the rate from 0% to 10%.
        for (int i = 0; i < 10; i++) {
            click(R.id.vat_rate_up_imageview);
        }
        // Typed digits land in the gross amount field, as keypadClearDeleteAndRateSteps also
        // shows: 110 at 10% gives net 110 / 1.1 = 100 and VAT 110 − 100 = 10.
        keys("110");
        assertEquals("$100", text(R.id.vat_net_amount_edittext));
        assertEquals("$10", text(R.id.vat_vat_amount_edittext));
        // "=" saves this sum as the first history row.
        keys("=");
        // The leading C empties the net field before 200 is typed; at 10% that gives gross 200 ×
        // 1.1 = 220 and VAT 20.
        enter(R.id.vat_net_amount_edittext, "C200");
        assertEquals("$220", text(R.id.vat_gross_amount_edittext));
        keys("=");

        List<VatHistoryRow> rows = table().getRows();
        // Rows come back newest first, so the 220 sum saved second is row 0; amounts are stored as
        // bare numbers without the currency sign.
        assertEquals(2, rows.size());
        assertEquals("220 200 20 10", rows.get(0).grossAmount + " " + rows.get(0).netAmount + " "
                + rows.get(0).vatAmount + " " + rows.get(0).rate);
        assertEquals("110 100 10", rows.get(1).grossAmount + " " + rows.get(1).netAmount + " " + rows.get(1).vatAmount);
        click(R.id.history_list_btn_layout);
        assertTrue(activity.isRightDrawerOpen());
        List<String> shown = texts(view(R.id.right_drawer));
        // The two texts come from different rows, so both rows must be listed in the drawer.
        assertTrue(shown.toString(), shown.contains("Gross amount: 220") && shown.contains("Net amount: 100"));
    }

    @Test
    public void eachAmountFieldDrivesTheOtherTwo() {
        keys("110");
        assertEquals("", text(R.id.vat_net_amount_edittext)); // a 0% rate solves nothing
        enter(R.id.vat_rate_edittext, "C10");
        enter(R.id.vat_net_amount_edittext, "C100");
        assertEquals("$110", text(R.id.vat_gross_amount_edittext));
        assertEquals("$10", text(R.id.vat_vat_amount_edittext));
        // Entering the VAT solves backwards: 15 / 10% gives net 150 and gross 150 + 15 = 165.
        enter(R.id.vat_vat_amount_edittext, "C15");
        assertEquals("$150", text(R.id.vat_net_amount_edittext));
        assertEquals("$165", text(R.id.vat_gross_amount_edittext));
        // net is rounded to the currency's cents and VAT takes the rest, so the sum holds
        enter(R.id.vat_rate_edittext, "C20");
        enter(R.id.vat_gross_amount_edittext, "C100");
        // 100 / 1.2 = 83.333… shows as $83.33, and VAT is 100 − 83.33 = 16.67.
        assertEquals("$83.33", text(R.id.vat_net_amount_edittext));
        assertEquals("$16.67", text(R.id.vat_vat_amount_edittext));
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void koreanUnitAndRoundingChoicesRoundTheVat() {
        assertEquals("10%", text(R.id.vat_rate_edittext));
        keys("12380");
        // 12,380 / 1.1 = 11,254.54… shows as 11,255 whole won, leaving VAT 12,380 − 11,255 =
        // 1,125.
        assertEquals("₩11,255", text(R.id.vat_net_amount_edittext));
        assertEquals("₩1,125", text(R.id.vat_vat_amount_edittext));
        select(R.id.vat_unit_spinner, 1); // tens, rounded down
        // The VAT is now rounded down to tens, 1,125 to 1,120, and the net takes the rest: 12,380
        // − 1,120 = 11,260.
        assertEquals("₩1,120", text(R.id.vat_vat_amount_edittext));
        assertEquals("₩11,260", text(R.id.vat_net_amount_edittext));
        select(R.id.vat_round_spinner, 1); // tens, rounded off
        // Rounding off to tens turns 1,125 into 1,130, so the net drops to 11,250.
        assertEquals("₩1,130", text(R.id.vat_vat_amount_edittext));
        assertEquals("₩11,250", text(R.id.vat_net_amount_edittext));
        keys("=");
        VatHistoryRow row = table().getRows().get(0);
        // Position 1 of each spinner is saved in the row as these values.
        assertEquals(UnitSlot.UNIT_B, row.unit);
        assertEquals(RoundingType.ROUNDING, row.roundType);
    }

    @Test
    public void keypadClearDeleteAndRateSteps() {
        assertEquals(View.VISIBLE, view(R.id.keypad_view).getVisibility());
        click(R.id.vat_rate_up_imageview);
        click(R.id.vat_rate_up_imageview);
        click(R.id.vat_rate_down_imageview);
        // Two steps up and one down from 0% leave 1%.
        assertEquals("1%", text(R.id.vat_rate_edittext));
        keys("1234D");
        // D removes the last digit, so 1234 becomes 123.
        assertEquals("$123", text(R.id.vat_gross_amount_edittext));
        keys("C"); // C empties the focused field only
        assertEquals("", text(R.id.vat_gross_amount_edittext));
        assertEquals("1%", text(R.id.vat_rate_edittext));
        keys("C"); // AC on an empty field empties them all
        assertEquals("", text(R.id.vat_rate_edittext));
    }

    @Test
    public void historyRowTakesMemoIsCopiedAndGoesBack() {
        addRow("110");
        click(R.id.history_list_btn_layout);
        // Sets the memo of row 0 from the open drawer; the memo is saved to the table and shown in
        // the list.
        memo(0, "Shop");
        assertEquals("Shop", table().getRows().get(0).memo);
        assertTrue(texts(view(R.id.right_drawer)).contains("Shop"));

        // Item 2 of row 0's menu copies the row: the memo in brackets on its own line, then the
        // rate and the three amounts.
        historyMenu(0, 2);
        String copied = clipboard();
        assertTrue(copied, copied.startsWith("[Shop]\n") && copied.endsWith(
                "VAT rate: 10%, Gross amount: 110, Net amount: 100, VAT: 10"));

        // The first C clears the focused gross field and the second clears the rest, so the values
        // checked below can only come from the history row.
        keys("C");
        keys("C");
        click(R.id.history_list_btn_layout);
        // Item 1 of the row's menu loads the sum back into the calculator and closes the drawer.
        historyMenu(0, 1);
        assertTrue(!activity.isRightDrawerOpen());
        assertEquals("$110", text(R.id.vat_gross_amount_edittext));
        assertEquals("$10", text(R.id.vat_vat_amount_edittext));
        assertEquals("10%", text(R.id.vat_rate_edittext));
    }

    @Test
    public void historyRowsAreDeletedAndCleared() {
        addRow("110");
        // Each C clears only the gross field, so these save rows for 220 and 330 at the same 10%
        // rate.
        keys("C220=");
        keys("C330=");
        // The rows are now 330, 220 and 110; item 4 of row 1's menu deletes 220, which leaves 330
        // on top.
        historyMenu(1, 4);
        assertEquals(2, table().getRows().size());
        assertEquals("330", table().getRows().get(0).grossAmount);
        clearHistory();
        // After clearing, the table count is zero and the list shows its empty text.
        assertEquals(0, table().getCount(activity));
        assertEquals(View.VISIBLE, view(R.id.history_empty_textview).getVisibility());
    }

    /** Sets a 10% rate and saves the given gross amount to the history. */
    private void addRow(String gross) {
        enter(R.id.vat_rate_edittext, "C10");
        // The trailing "=" saves the row right after the gross amount is typed.
        enter(R.id.vat_gross_amount_edittext, gross + "=");
    }

    private static VatHistoryTable table() {
        // Uses the Robolectric application as context, so it reads what the screen saved.
        return VatHistoryTable.getInstance(RuntimeEnvironment.getApplication());
    }
}
