/*
 * Robolectric tests that drive the discount calculator screen through the AppTestSupport helpers:
 * they type keys into fields, pick spinner items and read the shown texts back. Each test starts
 * from the screen opened by setUp, presses "=" and checks the formatted results and the rows that
 * DiscountHistoryTable holds. The amount mode (calc type 0) takes a price and a discount. The rate
 * mode (calc type 1) takes a price and a sale price. History checks read both the table and the
 * drawer's list view, where the newest row sits at position 0.
 */
package com.bellatia.calc.interest;

import static com.bellatia.calc.interest.AppTestSupport.activity;
import static com.bellatia.calc.interest.AppTestSupport.clearHistory;
import static com.bellatia.calc.interest.AppTestSupport.enter;
import static com.bellatia.calc.interest.AppTestSupport.historyMenu;
import static com.bellatia.calc.interest.AppTestSupport.keys;
import static com.bellatia.calc.interest.AppTestSupport.memo;
import static com.bellatia.calc.interest.AppTestSupport.select;
import static com.bellatia.calc.interest.AppTestSupport.selected;
import static com.bellatia.calc.interest.AppTestSupport.start;
import static com.bellatia.calc.interest.AppTestSupport.text;
import static com.bellatia.calc.interest.AppTestSupport.texts;
import static com.bellatia.calc.interest.AppTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.bellatia.calc.interest.db.DiscountHistoryTable;
import com.bellatia.calc.interest.ui.calc.DiscountCalcMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The discount calculator (suffix discount): both modes, the extra discount, and its history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DiscountTest {

    @Before
    public void setUp() {
        // Opens the screen named "discount" before every test; one test calls start again to check
        // what reopening keeps.
        start("discount");
    }

    @Test
    public void discountedPriceShowsSavingAndPriceToPay() {
        // A price of 50,000 at 20% off saves 50,000 × 0.2 = 10,000, leaving 40,000 to pay; the
        // trailing "=" in the discount entry runs the calculation.
        enter(R.id.principal_edittext, "50000");
        enter(R.id.discount_edittext, "20=");

        assertEquals("$10,000.00", text(R.id.result_discount_minus_amount_textview));
        assertEquals("$40,000.00", text(R.id.result_discount_final_amount_textview));
        assertEquals("20.00%", text(R.id.result_discount_total_rate_textview));
        // With no extra discount typed, the extra-saving line stays hidden.
        assertFalse(view(R.id.result_discount_extra_minus_amount_layout).isShown());
        // Row 0 of the table is the calculation just saved; its amounts are kept as plain digits,
        // while the screen adds a currency sign, grouping and two decimals.
        DiscountHistoryTable.DiscountHistoryRow row = DiscountHistoryTable.getInstance(activity).getList().get(0);
        assertEquals(DiscountCalcMode.DISCOUNT_AMOUNT, row.calcType);
        assertEquals("10000", row.minusAmount);
        assertEquals("40000", row.finalAmount);
    }

    @Test
    public void rateModeTurnsPriceAndSalePriceIntoRate() {
        // Spinner item 1 switches to the rate mode.
        select(R.id.calc_type_spinner, 1);
        enter(R.id.principal_edittext, "50000");
        // typing the price has filled in a sale price (keeping the first digit as the saving): clear it
        enter(R.id.discount_final_amount_edittext, "C35000");
        // and the saving follows the sale price
        assertEquals("$15,000", text(R.id.discount_minus_amount_edittext));
        keys("=");

        // A sale price of 35,000 on a price of 50,000 leaves a saving of 15,000, so the rate is
        // 15,000 / 50,000 = 0.3, shown as 30.00% and stored as "0.3".
        assertEquals("30.00%", text(R.id.result_discount_rate_textview));
        DiscountHistoryTable.DiscountHistoryRow row = DiscountHistoryTable.getInstance(activity).getList().get(0);
        assertEquals(DiscountCalcMode.DISCOUNT_RATE, row.calcType);
        assertEquals("0.3", row.discountRate);
    }

    @Test
    public void reopeningRestoresInputsAndResultsWithoutANewHistoryRow() {
        enter(R.id.principal_edittext, "50000");
        enter(R.id.discount_edittext, "20=");
        // Starting the screen again must bring back the typed price and the last result; a count
        // of one shows that restoring does not save a second row.
        start("discount");
        assertEquals("$50,000", text(R.id.principal_edittext));
        assertEquals("$40,000.00", text(R.id.result_discount_final_amount_textview));
        assertTrue(view(R.id.result_layout).isShown());
        assertEquals(1, DiscountHistoryTable.getInstance(activity).getCount(activity));
    }

    @Test
    public void taxAndExtraDiscountApplyInTurnInPercentOrCurrency() {
        enter(R.id.principal_edittext, "50000");
        enter(R.id.tax_rate_edittext, "10");
        enter(R.id.discount_edittext, "20");
        enter(R.id.discount_extra_edittext, "10=");
        // 55,000 with tax, 20% off is 11,000, then 10% of the 44,000 left is 4,400
        assertEquals("$55,000.00", text(R.id.result_principal_textview));
        assertTrue(text(R.id.result_principal_title_textview).contains("incl. 10% tax"));
        assertEquals("$11,000.00", text(R.id.result_discount_minus_amount_textview));
        assertEquals("$4,400.00", text(R.id.result_discount_extra_minus_amount_textview));
        assertEquals("$39,600.00", text(R.id.result_discount_final_amount_textview));
        // The total rate compares both savings with the taxed price: (11,000 + 4,400) / 55,000 =
        // 0.28.
        assertEquals("28.00%", text(R.id.result_discount_total_rate_textview));

        // the extra discount as an amount of money: 10 off
        select(R.id.discount_extra_unit_spinner, 1);
        // Changing the unit spinner recalculates without another "=": 44,000 − 10 = 43,990.
        assertEquals("$10.00", text(R.id.result_discount_extra_minus_amount_textview));
        assertEquals("$43,990.00", text(R.id.result_discount_final_amount_textview));
        // and the first one too: 20 off
        select(R.id.discount_unit_spinner, 1);
        assertEquals("$20.00", text(R.id.result_discount_minus_amount_textview));
        // Now 55,000 − 20 = 54,980, and the extra 10 brings it to 54,970.
        assertEquals("$54,970.00", text(R.id.result_discount_final_amount_textview));
    }

    @Test
    public void aRowSentBackBringsItsUnitsAndItsOwnResult() {
        // 80,000 with 8% tax is 86,400; 15% off saves 12,960 and leaves 73,440; 5% of that is
        // 3,672. The final price is therefore 69,768, and the total rate is (12,960 + 3,672) /
        // 86,400 = 19.25%.
        enter(R.id.principal_edittext, "80000");
        enter(R.id.tax_rate_edittext, "8");
        enter(R.id.discount_edittext, "15");
        enter(R.id.discount_extra_edittext, "5=");
        select(R.id.discount_extra_unit_spinner, 1);
        // History menu item 1 sends row 0 back to the calculator; the percent unit saved with the
        // row replaces the currency unit picked afterwards.
        historyMenu(0, 1);
        assertEquals(0, selected(R.id.discount_extra_unit_spinner));
        keys("=");
        assertEquals("$69,768.00", text(R.id.result_discount_final_amount_textview));
        assertEquals("19.25%", text(R.id.result_discount_total_rate_textview));
        // One row after the second "=" shows that neither the unit switch nor recalculating the
        // row sent back added a row.
        assertEquals(1, DiscountHistoryTable.getInstance(activity).getCount(activity));
    }

    @Test
    public void missingInputsShowAnAlertAndNoResult() {
        // With nothing typed, "=" reports the missing price first; once a price is given, it
        // reports the missing rate.
        keys("=");
        assertEquals(activity.getString(R.string.alert_discount_principal_amount), ShadowToast.getTextOfLatestToast());
        enter(R.id.principal_edittext, "500=");
        assertEquals(activity.getString(R.string.alert_discount_rate), ShadowToast.getTextOfLatestToast());
        // In the rate mode "=" raises a third alert; none of the three attempts shows a result or
        // saves a row.
        select(R.id.calc_type_spinner, 1);
        keys("=");
        assertEquals(activity.getString(R.string.alert_deposit_amount), ShadowToast.getTextOfLatestToast());
        assertFalse(view(R.id.result_layout).isShown());
        assertEquals(0, DiscountHistoryTable.getInstance(activity).getCount(activity));
        // the clear key empties the focused field (the sale price follows), then every field
        keys("C");
        // After one clear, the sale-price field reads $500; after a second clear, the price and
        // the sale price are both empty, which one assert checks by joining their texts.
        assertEquals("$500", text(R.id.discount_final_amount_edittext));
        keys("C");
        assertEquals("", text(R.id.principal_edittext) + text(R.id.discount_final_amount_edittext));
    }

    /**
     * Builds a fresh row view from the drawer list's adapter for the given position and returns
     * its touch area; callers take its parent to read every text of the row.
     */
    private View historyRow(int position) {
        ListView list = activity.findViewById(R.id.history_listview);
        return list.getAdapter().getView(position, null, list).findViewById(R.id.item_touch_view);
    }

    @Test
    public void historyKeepsBothModesAndRowsAreSentBackGivenAMemoDeletedAndCleared() {
        enter(R.id.principal_edittext, "50000");
        enter(R.id.discount_edittext, "20=");
        select(R.id.calc_type_spinner, 1);
        enter(R.id.discount_final_amount_edittext, "35000=");
        DiscountHistoryTable table = DiscountHistoryTable.getInstance(activity);
        assertEquals(2, table.getCount(activity));
        // Position 0 holds the newer rate-mode row, and position 1 the amount-mode row from the
        // first "=".
        List<String> rateRow = texts((View) historyRow(0).getParent());
        assertTrue(rateRow.toString(), rateRow.contains("30.00%"));
        List<String> amountRow = texts((View) historyRow(1).getParent());
        assertTrue(amountRow.toString(), amountRow.contains("$40,000.00"));

        // memo(1, ...) lands on table row 1, so the table list and the drawer list share one
        // order.
        memo(1, "shoes");
        assertEquals("shoes", table.getList().get(1).memo);

        // the amount row goes back to the calculator in its own mode
        historyMenu(1, 1);
        // The row's own mode and inputs come back: the amount mode, the price, and the discount as
        // typed.
        assertEquals(0, selected(R.id.calc_type_spinner));
        assertEquals("$50,000", text(R.id.principal_edittext));
        assertEquals("20", text(R.id.discount_edittext));

        // Menu item 4 deletes the row at position 0; clearHistory then empties the table.
        historyMenu(0, 4);
        assertEquals(1, table.getCount(activity));
        clearHistory();
        assertEquals(0, table.getCount(activity));
    }
}
