/*
 * Drives the loan screen through AppTestSupport helpers. loan() fills principal, period and rate
 * and fires the calculation, and schedule() reads the repayment rows back from the list as text.
 * The shown monthly and total figures are tied to the schedule by summing its columns with sum(),
 * checking that principal, payments and interest add up for each repayment type. Other tests cover
 * interest-only months, fractional periods, input alerts, the history row menu, state kept across
 * a fresh start, and opening a hand-built database stamped with an older schema version.
 */
package com.bellatia.calc.interest;

import static com.bellatia.calc.interest.AppTestSupport.activity;
import static com.bellatia.calc.interest.AppTestSupport.clearHistory;
import static com.bellatia.calc.interest.AppTestSupport.click;
import static com.bellatia.calc.interest.AppTestSupport.clipboard;
import static com.bellatia.calc.interest.AppTestSupport.enter;
import static com.bellatia.calc.interest.AppTestSupport.historyMenu;
import static com.bellatia.calc.interest.AppTestSupport.historyRow;
import static com.bellatia.calc.interest.AppTestSupport.keys;
import static com.bellatia.calc.interest.AppTestSupport.memo;
import static com.bellatia.calc.interest.AppTestSupport.select;
import static com.bellatia.calc.interest.AppTestSupport.sharedText;
import static com.bellatia.calc.interest.AppTestSupport.start;
import static com.bellatia.calc.interest.AppTestSupport.text;
import static com.bellatia.calc.interest.AppTestSupport.texts;
import static com.bellatia.calc.interest.AppTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.bellatia.calc.interest.db.LoanHistoryTable;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.ui.adapter.ScheduleHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The loan calculator (suffix loan): payments, the schedule of each repayment type, and its history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class LoanTest {

    @Before
    public void setUp() {
        // Each test starts the loan screen afresh; tests that call start again reopen it to see
        // what was kept.
        start("loan");
    }

    private void loan(String principal, String months, String rate) {
        // The rate is typed last with "=" appended, so each call ends in one calculation once all
        // three fields are filled.
        enter(R.id.principal_edittext, principal);
        enter(R.id.period_edittext, months);
        enter(R.id.int_rate_edittext, rate + "=");
    }

    /** The schedule rows shown under the results: no, payment, principal, interest, balance. */
    private List<List<String>> schedule() {
        // Idling the main looper lets the list lay out its rows, and a ListView only has children
        // for rows it has laid out, so row counts rely on the tall screen set in @Config.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = view(R.id.listview);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows tagged with a ScheduleHolder count. The first of them is dropped, so index
            // 0 of the result is payment number 1, and an empty list makes subList throw.
            if (row.getTag() instanceof ScheduleHolder) {
                rows.add(texts(row));
            }
        }
        return rows.subList(1, rows.size());
    }

    private static double sum(List<List<String>> rows, int column) {
        double sum = 0;
        for (List<String> row : rows) {
            // Cells hold formatted currency, so each is parsed back through NumberUtils before it
            // is added.
            sum += NumberUtils.parseDouble(row.get(column));
        }
        return sum;
    }

    @Test
    public void levelPaymentShowsTotalsAndScheduleAndKeepsHistory() {
        // 12,000,000 at 6% (0.5% a month) over 12 months. The last payment is 1,032,797.10, six
        // cents below the first, so the total of 12,393,565.86 is not simply twelve times
        // 1,032,797.16.
        loan("12000000", "12", "6");

        assertEquals("$1,032,797.16", text(R.id.monthly_payment_textview));
        assertEquals("$12,393,565.86", text(R.id.total_payment_textview));
        assertEquals("$393,565.86", text(R.id.total_interest_textview));
        List<List<String>> rows = schedule();
        assertEquals(12, rows.size());
        assertEquals("1", rows.get(0).get(0));
        assertEquals("$1,032,797.16", rows.get(0).get(1));
        assertEquals("$0.00", rows.get(11).get(4));

        // History keeps the raw inputs and results, with the principal and the monthly payment
        // stored without symbol or separators.
        LoanHistoryTable.LoanHistoryRow saved = LoanHistoryTable.getInstance(activity).getList().get(0);
        assertEquals("12000000", saved.principal);
        assertEquals("1032797.16", saved.monthlyPayment);
    }

    @Test
    public void reopeningRestoresInputsAndResultsWithoutANewHistoryRow() {
        loan("12000000", "12", "6");
        // Reopening restores the principal, the results and the full schedule without counting as
        // a new calculation, so the table still holds one row.
        start("loan");
        assertEquals("$12,000,000", text(R.id.principal_edittext));
        assertEquals("$1,032,797.16", text(R.id.monthly_payment_textview));
        assertEquals(12, schedule().size());
        assertEquals(1, LoanHistoryTable.getInstance(activity).getCount(activity));
    }

    @Test
    public void eachRepaymentTypeEndsAtZeroAndAddsUp() {
        loan("12000000", "12", "6");
        // These are the first and last payments for repay types 0 to 2. Type 0 is level. Type 1
        // pays 1,000,000 of principal plus interest on the remaining balance, 60,000 first and
        // 5,000 last. Type 2 pays 60,000 of interest until the last month repays the whole
        // 12,000,000 with it.
        String[][] firstAndLast = {
                {"$1,032,797.16", "$1,032,797.10"},
                {"$1,060,000.00", "$1,005,000.00"},
                {"$60,000.00", "$12,060,000.00"}};
        for (int t = 0; t < 3; t++) {
            // with the results shown, picking another type recomputes them
            select(R.id.repay_type_spinner, t);
            List<List<String>> rows = schedule();
            // Every type must end at a zero balance, with principal summing to the loan and the
            // payment and interest columns adding to the shown totals within half a cent.
            assertEquals(12, rows.size());
            assertEquals(firstAndLast[t][0], rows.get(0).get(1));
            assertEquals(firstAndLast[t][1], rows.get(11).get(1));
            assertEquals("$0.00", rows.get(11).get(4));
            assertEquals(12000000, sum(rows, 2), 0.005);
            assertEquals(NumberUtils.parseDouble(text(R.id.total_payment_textview)), sum(rows, 1), 0.005);
            assertEquals(NumberUtils.parseDouble(text(R.id.total_interest_textview)), sum(rows, 3), 0.005);
        }
    }

    @Test
    public void aFractionalPeriodTakesOneMoreMonthThatEndsAtZero() {
        // the keypad has no point for months, but the field works out 25 / 2 as 12.5
        loan("12000000", "25/2=", "6");
        // A 12.5-month period yields 13 schedule rows, and the last row ends at zero for each
        // type.
        assertEquals("12.5  months", text(R.id.period_edittext));
        for (int t = 0; t < 3; t++) {
            select(R.id.repay_type_spinner, t);
            List<List<String>> rows = schedule();
            assertEquals(13, rows.size());
            assertEquals("$0.00", rows.get(12).get(4));
            assertEquals(12000000, sum(rows, 2), 0.005);
        }
    }

    @Test
    public void interestOnlyMonthsPayInterestThenAmortize() {
        // The first three months pay 0.5% of 12,000,000, that is 60,000, and leave the balance
        // untouched; a level payment of 1,366,888.33 then clears it over the remaining nine
        // months.
        enter(R.id.interest_only_period_edittext, "3");
        loan("12000000", "12", "6");
        List<List<String>> rows = schedule();
        assertEquals("$60,000.00", rows.get(2).get(1));
        assertEquals("$12,000,000.00", rows.get(2).get(4));
        assertEquals("$1,366,888.33", rows.get(3).get(1));
        assertEquals("$0.00", rows.get(11).get(4));
        assertEquals(12000000, sum(rows, 2), 0.005);
    }

    @Test
    public void missingOrInconsistentInputsShowAnAlertAndNoResult() {
        // keys sends keypad input to whatever field has focus, here the empty principal, so the
        // first alert is for the amount.
        keys("=");
        assertEquals(activity.getString(R.string.alert_deposit_amount), ShadowToast.getTextOfLatestToast());
        enter(R.id.principal_edittext, "1000=");
        assertEquals(activity.getString(R.string.alert_period), ShadowToast.getTextOfLatestToast());
        enter(R.id.interest_only_period_edittext, "12");
        enter(R.id.period_edittext, "12");
        enter(R.id.int_rate_edittext, "5=");
        // An interest-only period as long as the whole 12-month term leaves no months to repay in
        // and draws its own alert; no result or history row follows.
        assertEquals(activity.getString(R.string.alert_interest_only_period), ShadowToast.getTextOfLatestToast());
        assertFalse(view(R.id.result_layout).isShown());
        assertEquals(0, LoanHistoryTable.getInstance(activity).getCount(activity));
        // the clear key empties the focused field, then (with it empty) every field
        keys("C");
        assertEquals("$1,000", text(R.id.principal_edittext));
        keys("C");
        assertEquals("", text(R.id.principal_edittext) + text(R.id.period_edittext) + text(R.id.int_rate_edittext));
    }

    @Test
    public void historyRowsAreSentBackGivenAMemoDeletedAndCleared() {
        // The second calculation, with principal 0, is also saved, which gives two rows with the
        // 12,000,000 one now at index 1.
        loan("12000000", "12", "6");
        click(R.id.keypad_back_imageview);
        enter(R.id.principal_edittext, "0=");
        LoanHistoryTable table = LoanHistoryTable.getInstance(activity);
        assertEquals(2, table.getCount(activity));

        // memo
        memo(0, "car");
        // The memo is stored in the table row and shown in the list row.
        assertEquals("car", table.getList().get(0).memo);
        assertTrue(historyRow(0).contains("car"));

        // send the older row back: its inputs return, the keypad comes back
        historyMenu(1, 1);
        // Sending a row back restores the principal as formatted input and brings back the keypad.
        assertEquals("$12,000,000", text(R.id.principal_edittext));
        assertTrue(view(R.id.keypad_view).isShown());

        // copy and share the row's text
        historyMenu(0, 2);
        String copied = clipboard();
        // The copied text opens with the memo in brackets and contains the monthly payment line;
        // sharing must produce the same text.
        assertTrue(copied, copied.startsWith("[car]") && copied.contains("Monthly payment: $"));
        historyMenu(0, 3);
        assertEquals(copied, sharedText());

        // delete one, then clear the rest after confirming
        historyMenu(0, 4);
        // Item 4 deletes only the chosen row; clearHistory then removes the rest after its
        // confirmation, and the empty message appears.
        assertEquals(1, table.getCount(activity));
        clearHistory();
        assertEquals(0, table.getCount(activity));
        assertTrue(view(R.id.history_empty_textview).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anUpgradeFromVersion3GivesTheHistoryItsDateColumn() {
        // the database of version 3: its tables without the columns later versions added
        activity.deleteDatabase("calc.db");
        // The database is built by hand with the four tables and columns listed here, none of them
        // a date, and is stamped with user version 3 before the app opens it.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("calc.db"), null);
        db.execSQL("CREATE TABLE CalcHistory (id INT PRIMARY KEY, formula TEXT, result TEXT, info TEXT)");
        db.execSQL("CREATE TABLE InterestHistory (id INT PRIMARY KEY, savings_type TEXT, interest_type TEXT,"
                + " calc_type TEXT, amount TEXT, period TEXT, int_rate TEXT, tax_rate TEXT,"
                + " ignore_first_month INT DEFAULT '0', amount2 TEXT, expected_deposit TEXT, total_principal TEXT,"
                + " pretax_interest TEXT, taxes TEXT, aftertax_interest TEXT, total_savings TEXT, apr TEXT)");
        db.execSQL("CREATE TABLE Dday (id INT PRIMARY KEY, image TEXT, day_type INT, memo TEXT, date INT,"
                + " target_date INT, plus_day INT, minus_day INT)");
        db.execSQL("CREATE TABLE LoanHistory (id INT PRIMARY KEY, savings_type TEXT, grace_period TEXT,"
                + " principal TEXT, period TEXT, int_rate TEXT, monthly_payment TEXT, total_payment TEXT,"
                + " monthly_interest TEXT, total_interest TEXT)");
        db.setVersion(3);
        db.close();

        start("loan");
        loan("12000000", "12", "6");
        // The second start reads the row back from the upgraded file, and a non-null date shows
        // the added column is filled for new rows.
        start("loan");
        LoanHistoryTable.LoanHistoryRow saved = LoanHistoryTable.getInstance(activity).getList().get(0);
        assertEquals("12000000", saved.principal);
        assertNotNull(saved.date);
    }
}
