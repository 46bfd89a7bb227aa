/*
 * Drives the savings interest screen through AppTestSupport helpers: text is typed into fields
 * with keypad strings, spinner entries are chosen, and then the formatted result views and the
 * history drawer are read back. Each test gets a freshly started screen from setUp. A trailing "="
 * in typed text fires a calculation, and changing a spinner while a result is shown recomputes it.
 * The figures in the comments trace each expected string through simple, compounded, taxed and
 * target-seeking arithmetic. History rows are read newest first, and each row's menu is reached by
 * item index.
 */
package com.bellatia.calc.interest;

import static com.bellatia.calc.interest.AppTestSupport.activity;
import static com.bellatia.calc.interest.AppTestSupport.click;
import static com.bellatia.calc.interest.AppTestSupport.clipboard;
import static com.bellatia.calc.interest.AppTestSupport.enter;
import static com.bellatia.calc.interest.AppTestSupport.historyCount;
import static com.bellatia.calc.interest.AppTestSupport.historyMenu;
import static com.bellatia.calc.interest.AppTestSupport.historyRow;
import static com.bellatia.calc.interest.AppTestSupport.memo;
import static com.bellatia.calc.interest.AppTestSupport.press;
import static com.bellatia.calc.interest.AppTestSupport.select;
import static com.bellatia.calc.interest.AppTestSupport.selected;
import static com.bellatia.calc.interest.AppTestSupport.settle;
import static com.bellatia.calc.interest.AppTestSupport.sharedText;
import static com.bellatia.calc.interest.AppTestSupport.start;
import static com.bellatia.calc.interest.AppTestSupport.text;
import static com.bellatia.calc.interest.AppTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import com.bellatia.calc.interest.db.InterestHistoryTable;
import com.bellatia.calc.interest.engine.NumberUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The savings interest calculator (suffix interest): its four modes, its arithmetic, and its history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class InterestTest {

    /**
     * Each test begins on a freshly started interest screen; tests that call start again use it to
     * reopen the screen and see what was kept.
     */
    @Before
    public void setUp() {
        start("interest");
    }

    /** Deposit (or target), period and rate typed into empty fields in the current mode. */
    private void inputs(String amount, String months, String rate) {
        // Fields are filled in order, so a trailing "=" on the last value (as in "5=") fires the
        // calculation only once all three inputs hold their values.
        enter(R.id.deposit_edittext, amount);
        enter(R.id.period_edittext, months);
        enter(R.id.interest_rate_edittext, rate);
    }

    /** Pre-tax interest, taxes, total at maturity. */
    private void assertResult(String interest, String taxes, String total) {
        // Checking visibility first makes a missing or failed calculation fail here rather than on
        // stale text left in the result views.
        assertTrue(view(R.id.result_layout).isShown());
        assertEquals(interest, text(R.id.pre_tax_interest_textview));
        assertEquals(taxes, text(R.id.taxes_textview));
        assertEquals(total, text(R.id.total_savings_textview));
    }

    @Test
    public void depositModeGivesInterestAndTotalAndASentBackRowFillsTheInputs() {
        inputs("10000", "12", "5=");
        // 12 monthly deposits of 10,000 at 5% simple interest: 10,000 x 0.05/12 x (12 x 13 / 2)
        assertResult("$3,250.00", "$0.00", "$123,250.00");
        // Total principal is the twelve deposits alone, 12 x 10,000 = 120,000; with no tax set,
        // the total at maturity is this plus the 3,250 of interest.
        assertEquals("$120,000.00", text(R.id.total_principal_textview));

        // Going back to the keypad keeps the inputs, and "C24=" clears only the period before
        // recalculating: 10,000 x 0.05 / 12 x 300 = 12,500 on 240,000 paid in, giving 252,500.
        click(R.id.keypad_back_imageview);
        settle();
        enter(R.id.period_edittext, "C24=");
        assertResult("$12,500.00", "$0.00", "$252,500.00");

        // History lists the newest calculation first, so row 0 is the 24-month result and row 1 is
        // the 12-month one with its full description.
        click(R.id.history_list_btn_layout);
        assertEquals(2, historyCount());
        assertTrue(historyRow(0).contains("$252,500.00"));
        assertTrue(historyRow(1).toString(), historyRow(1).containsAll(List.of("Installment savings", "Simple interest",
                "Amount at maturity", "12 months", "Annual interest rate: 5.00%", "$123,250.00")));

        // Menu item 1 of a row sends it back: the keypad reappears, the result is hidden, and the
        // inputs are refilled as formatted text, with the period written with two spaces before
        // its unit.
        historyMenu(1, 1);
        assertTrue(view(R.id.keypad_view).isShown());
        assertFalse(view(R.id.result_layout).isShown());
        assertEquals("$10,000", text(R.id.deposit_edittext));
        assertEquals("12  months", text(R.id.period_edittext));
        assertEquals("5%", text(R.id.interest_rate_edittext));
        // An "=" typed into the refilled deposit field recalculates from the restored inputs and
        // reproduces the original figures.
        enter(R.id.deposit_edittext, "=");
        assertResult("$3,250.00", "$0.00", "$123,250.00");
    }

    @Test
    public void aRowOfAnotherSavingsTypeAndModeIsSentBackWhole() {
        // Index 1 of each spinner picks the fixed deposit and the mode that solves for the
        // deposit, so the typed 1,060 is the amount wanted at maturity.
        select(R.id.savings_type_spinner, 1);
        select(R.id.calc_type_spinner, 1);
        inputs("1060", "6", "12=");
        // a fixed deposit P with 12% for 6 months reaching 1,060: P = 1,060 / 1.06
        assertEquals("$1,000.00", text(R.id.monthly_deposit_edittext));
        // Both spinners go back to index 0, so the index 1 read later can only have come from the
        // history row.
        select(R.id.savings_type_spinner, 0);
        select(R.id.calc_type_spinner, 0);

        // Row 0 is the one calculation made; its menu item 1 restores savings type, mode and
        // target, and settle lets the spinner changes take effect before they are read.
        click(R.id.history_list_btn_layout);
        historyMenu(0, 1);
        settle();
        assertEquals(1, selected(R.id.savings_type_spinner));
        assertEquals(1, selected(R.id.calc_type_spinner));
        assertEquals("$1,060", text(R.id.deposit_edittext));
    }

    @Test
    public void theLastInputsAndResultComeBackOnTheNextStart() {
        // Because the rate has no trailing "=", the tax field's "10=" fires the calculation, and
        // all four inputs are kept with it.
        select(R.id.savings_type_spinner, 1);
        inputs("10000", "12", "5");
        enter(R.id.tax_rate_edittext, "10=");
        // Starting again must restore savings type, inputs and the shown result: a fixed deposit
        // of 10,000 at 5% for 12 months earns 500, 10% tax takes 50, and 10,450 is left.
        start("interest");
        settle();
        assertEquals(1, selected(R.id.savings_type_spinner));
        assertEquals("$10,000", text(R.id.deposit_edittext));
        assertEquals("10%", text(R.id.tax_rate_edittext));
        assertResult("$500.00", "$50.00", "$10,450.00");
    }

    @Test
    public void onComingBackFocusSkipsTheHiddenInitialDeposit() {
        enter(R.id.deposit_edittext, "10000");
        // another app covers this one and goes
        AppTestSupport.controller.pause().stop().restart().start().resume();
        // No calculation was made before the stop, restart and resume cycle; focus must land on
        // the period field and not on the hidden initial deposit field.
        assertTrue(view(R.id.period_edittext).isFocused());
    }

    @Test
    public void futureValueModeGivesTheMonthlyDeposit() {
        // In mode 1 the monthly deposit becomes the unknown, with its title ending in "= ?", and
        // the deposit field holds the target to reach.
        select(R.id.calc_type_spinner, 1);
        assertTrue(text(R.id.monthly_deposit_title_textview).endsWith("= ?"));
        inputs("1278", "12", "12=");
        // 100 a month at 12% gives 1,200 + 100 x 0.01 x 78 = 1,278
        assertEquals("$100.00", text(R.id.monthly_deposit_edittext));
        // The expected deposit line repeats the computed monthly deposit, and the result block
        // splits the target into 1,200 paid in and 78 of interest.
        assertEquals("$100.00", text(R.id.expected_deposit_textview));
        assertResult("$78.00", "$0.00", "$1,278.00");
    }

    @Test
    public void interestModeGivesTheRateToTwoDecimals() {
        // Deposit and period are typed before the switch to mode 2, where the rate is the unknown;
        // the typed values stay in their fields across the switch.
        enter(R.id.deposit_edittext, "1300");
        enter(R.id.period_edittext, "12");
        select(R.id.calc_type_spinner, 2);
        enter(R.id.monthly_deposit_edittext, "100=");
        // 1,300 = 100 x (12 + r/12 x 78): r = 15.38%
        assertEquals("15.38%", text(R.id.interest_rate_edittext));
        // The result is worked from the rounded 15.38% rather than the exact 12/78, so the
        // interest is 100 x 0.1538 / 12 x 78 = 99.97 and the total falls three cents short of
        // 1,300.
        assertResult("$99.97", "$0.00", "$1,299.97");

        // the row sent back brings its monthly deposit
        click(R.id.keypad_back_imageview);
        settle();
        // The monthly deposit is changed to 200 without recalculating; sending back row 0 must
        // replace it with the 100 stored in that row.
        enter(R.id.monthly_deposit_edittext, "C200");
        click(R.id.history_list_btn_layout);
        historyMenu(0, 1);
        assertEquals("$100", text(R.id.monthly_deposit_edittext));
    }

    @Test
    public void periodModeGivesTheMonths() {
        enter(R.id.deposit_edittext, "1278");
        enter(R.id.interest_rate_edittext, "12");
        // Mode 3 solves for the period: 100 a month at 12% reaches 1,278 in exactly 12 months,
        // which is shown with one decimal.
        select(R.id.calc_type_spinner, 3);
        enter(R.id.monthly_deposit_edittext, "100=");
        assertEquals("12.0  months", text(R.id.period_edittext));
        assertResult("$78.00", "$0.00", "$1,278.00");
    }

    @Test
    public void historyRowMemoCopyAndShare() {
        inputs("10000", "12", "5=");
        click(R.id.history_list_btn_layout);
        // The memo is written through to the history table as well as shown in the list row.
        memo(0, "house");
        assertEquals("house", InterestHistoryTable.getInstance(activity).getRows().get(0).memo);
        assertTrue(historyRow(0).contains("house"));

        // Item 2 copies the row's text, which opens with the memo in brackets; item 3 shares it,
        // and the shared text must match the copy exactly.
        historyMenu(0, 2);
        String copied = clipboard();
        assertTrue(copied, copied.startsWith("[house]") && copied.contains("Total at maturity: $123,250.00"));
        historyMenu(0, 3);
        assertEquals(copied, sharedText());
    }

    @Test
    public void historyRowsAreDeletedOneByOneOrAllAtOnce() {
        InterestHistoryTable table = InterestHistoryTable.getInstance(activity);
        // Three calculations leave rows for 36, 24 and 12 months, in that order, newest first.
        inputs("10000", "12", "5=");
        enter(R.id.period_edittext, "C24=");
        enter(R.id.period_edittext, "C36=");
        // the same calculation again adds no row
        enter(R.id.deposit_edittext, "=");
        assertEquals(3, table.getCount(activity));
        click(R.id.history_list_btn_layout);
        // Deleting row 1, the 24-month one, through item 4 leaves the 36-month row first and the
        // 12-month row second.
        historyMenu(1, 4);
        assertEquals(2, table.getCount(activity));
        assertTrue(historyRow(1).contains("12 months"));

        // Item 5 asks for confirmation; the negative button keeps both rows, while the drawer's
        // delete button followed by the positive button clears them all.
        historyMenu(0, 5);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, table.getCount(activity));
        click(view(R.id.right_drawer), R.id.delete_button);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, table.getCount(activity));
        // With no rows left, the empty-list message shows and the delete button is taken out of
        // the layout.
        assertEquals(View.VISIBLE, view(R.id.history_empty_textview).getVisibility());
        assertEquals(View.GONE, view(R.id.delete_button).getVisibility());
    }

    @Test
    public void missingInputsAndUnreachableTargetsAlertAndSaveNothing() {
        // Each "=" stops at the first input still missing, in the order deposit amount, interest
        // rate, then period.
        enter(R.id.deposit_edittext, "=");
        assertEquals(activity.getString(R.string.alert_deposit_amount), ShadowToast.getTextOfLatestToast());
        enter(R.id.deposit_edittext, "1000=");
        assertEquals(activity.getString(R.string.alert_interest_rate), ShadowToast.getTextOfLatestToast());
        enter(R.id.interest_rate_edittext, "5=");
        assertEquals(activity.getString(R.string.alert_period), ShadowToast.getTextOfLatestToast());
        enter(R.id.period_edittext, "12");
        // In mode 2 the monthly deposit is an input, and leaving it empty draws the deposit-amount
        // alert again.
        select(R.id.calc_type_spinner, 2);
        enter(R.id.deposit_edittext, "=");
        assertEquals(activity.getString(R.string.alert_deposit_amount), ShadowToast.getTextOfLatestToast());
        // a target of 1,000 is below twelve deposits of 100: no rate reaches it
        enter(R.id.monthly_deposit_edittext, "100=");
        assertEquals(activity.getString(R.string.error_invalid_op), ShadowToast.getTextOfLatestToast());
        // After the error no result is shown and no row reaches the history table.
        assertFalse(view(R.id.result_layout).isShown());
        assertEquals(0, InterestHistoryTable.getInstance(activity).getCount(activity));

        // clear on an empty field empties them all
        enter(R.id.tax_rate_edittext, "C");
        assertEquals("", text(R.id.deposit_edittext) + text(R.id.period_edittext) + text(R.id.interest_rate_edittext)
                + text(R.id.monthly_deposit_edittext));
    }

    @Test
    public void installmentTaxSkippedFirstMonthAndInitialDeposit() {
        // With 15.4% tax, the interest of 3,250 loses 500.50, which leaves 122,749.50.
        inputs("10000", "12", "5");
        enter(R.id.tax_rate_edittext, "15.4=");
        assertResult("$3,250.00", "$500.50", "$122,749.50");
        // the first month's deposit left out: 11 deposits
        click(R.id.ignore_first_month_checkbox);
        // Eleven deposits earn for 11 down to 1 months, 66 in all: 10,000 x 0.05 / 12 x 66 =
        // 2,750, taxed 423.50.
        assertEquals("$110,000.00", text(R.id.total_principal_textview));
        assertResult("$2,750.00", "$423.50", "$112,326.50");
        // 100,000 more from the start earns 5,000 over the year
        click(R.id.initial_deposit_option_checkbox);
        // The 100,000 adds a year's 5,000 of interest, so 2,750 + 5,000 = 7,750, taxed 1,193.50,
        // and 210,000 + 7,750 - 1,193.50 = 216,556.50.
        enter(R.id.initial_deposit_edittext, "100000=");
        assertEquals("$210,000.00", text(R.id.total_principal_textview));
        assertResult("$7,750.00", "$1,193.50", "$216,556.50");
        // the mode for a target hides the initial deposit, which then counts for nothing
        select(R.id.calc_type_spinner, 1);
        // within the cents of the rounded monthly deposit
        assertEquals(10000, NumberUtils.parseDouble(text(R.id.total_savings_textview)), 0.05);
    }

    @Test
    public void eachCompoundingOfAFixedDeposit() {
        select(R.id.savings_type_spinner, 1);
        // A fixed deposit of 10,000 at 5% for 12 months with simple interest earns 500, and its
        // annual rate equals the nominal 5.00%.
        inputs("10000", "12", "5=");
        assertResult("$500.00", "$0.00", "$10,500.00");
        assertEquals("5.00%", text(R.id.apr_textview));
        // Totals fall from index 1 to index 4, where 10,500 matches simple interest. Each annual
        // rate is the gain over 10,000: 511.62 / 10,000 rounds to 5.12%, and 506.25 gives 5.06%.
        String[] totals = {"$10,511.62", "$10,509.45", "$10,506.25", "$10,500.00"};
        String[] aprs = {"5.12%", "5.09%", "5.06%", "5.00%"};
        for (int i = 1; i <= 4; i++) {
            // with the result shown, another compounding recomputes it
            select(R.id.interest_type_spinner, i);
            assertEquals(totals[i - 1], text(R.id.total_savings_textview));
            assertEquals(aprs[i - 1], text(R.id.apr_textview));
        }
        // With a compounding chosen, the mode spinner offers only two entries, fewer than the four
        // used with simple interest.
        assertEquals(2, ((Spinner) view(R.id.calc_type_spinner)).getAdapter().getCount());
    }

    @Test
    public void compoundFutureValues() {
        select(R.id.interest_type_spinner, 1);
        inputs("1000", "12", "12=");
        // deposits of 1,000 at 1% a month: 1,000 x (1.01 + 1.01^2 + ... + 1.01^12)
        assertResult("$809.33", "$0.00", "$12,809.33");
        // Mode 1 inverts the same sum for a target of 1,000: 1,000 / 12.80933 = 78.07 a month.
        select(R.id.calc_type_spinner, 1);
        assertEquals("$78.07", text(R.id.monthly_deposit_edittext));
        assertEquals("$1,000.00", text(R.id.total_savings_textview));

        // a lump sum of 10,000 grows to 11,268.25, less 10% tax on the interest
        select(R.id.savings_type_spinner, 1);
        // The typed 11,141.43 is the after-tax target, so the lump sum solved for is the 10,000
        // shown as the expected deposit.
        enter(R.id.deposit_edittext, "C11141.43");
        enter(R.id.tax_rate_edittext, "10=");
        assertEquals("$10,000.00", text(R.id.expected_deposit_textview));
        assertResult("$1,268.25", "$126.83", "$11,141.43");
    }

    @Test
    public void compoundDepositForATargetAfterTaxReachesIt() {
        select(R.id.interest_type_spinner, 1);
        select(R.id.calc_type_spinner, 1);
        inputs("1000000", "24", "3.6");
        enter(R.id.tax_rate_edittext, "15.4=");
        // The deposit is sized so that the total, after 15.4% tax on its interest, comes to the
        // 1,000,000 target; the history row then stores both figures.
        assertEquals("$40,356.42", text(R.id.monthly_deposit_edittext));
        assertEquals("$1,000,000.00", text(R.id.total_savings_textview));
        click(R.id.history_list_btn_layout);
        assertTrue(historyRow(0).toString(), historyRow(0).containsAll(List.of("$40,356.42", "$1,000,000.00")));
    }

    @Test
    public void fixedDepositPeriodAndRateModes() {
        select(R.id.savings_type_spinner, 1);
        // Mode 3 replaces the typed period with the one solved for: 1,000 at 12% simple earns
        // 1,000 x 0.12 x 6 / 12 = 60 and so reaches 1,060 in 6 months.
        inputs("1060", "1", "12");
        select(R.id.calc_type_spinner, 3);
        enter(R.id.monthly_deposit_edittext, "1000=");
        assertEquals("6.0  months", text(R.id.period_edittext));
        assertResult("$60.00", "$0.00", "$1,060.00");
        // Switching to mode 2 solves the rate back from 6 months and 1,060, which returns the
        // 12.00% first typed.
        select(R.id.calc_type_spinner, 2);
        assertEquals("12.00%", text(R.id.interest_rate_edittext));
        // compounding offers two modes only: the rate mode falls back to the amount at maturity
        select(R.id.interest_type_spinner, 1);
        assertEquals(0, selected(R.id.calc_type_spinner));
    }

    @Test
    @Config(qualifiers = "ko-rKR-w360dp-h1400dp")
    public void koreanTaxTypes() {
        // Under the Korean locale the tax rate comes from a spinner of presets, with the free
        // field hidden. Preset 1 is 9.5%, so 3,250 x 0.095 = 308.75 is shown in whole won as 309,
        // leaving 122,941.
        assertFalse(view(R.id.tax_rate_edittext).isShown());
        select(R.id.tax_rate_spinner, 1);
        inputs("10000", "12", "5=");
        assertResult("\u20a93,250", "\u20a9309", "\u20a9122,941");
        click(R.id.history_list_btn_layout);
        assertTrue(historyRow(0).contains("Tax-favored (9.5%)"));
    }
}
