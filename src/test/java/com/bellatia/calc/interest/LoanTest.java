package com.bellatia.calc.interest;

import static com.bellatia.calc.interest.AppTestSupport.click;
import static com.bellatia.calc.interest.AppTestSupport.idle;
import static com.bellatia.calc.interest.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.interest.db.DbHelper;
import com.bellatia.calc.interest.db.DiscountHistoryTable;
import com.bellatia.calc.interest.db.LoanHistoryTable;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.adapter.ScheduleHolder;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The loan calculator (suffix loan): payments, the schedule of each repayment type, and its history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class LoanTest {

    private MainActivity activity;
    private View root;

    /**
     * Starts the screen as a phone shows it to a finger (in touch mode), with a new database: the
     * helper and the tables are process-wide singletons.
     */
    static MainActivity launch(String suffix) {
        try {
            for (Class<?> c : new Class<?>[] {DbHelper.class, LoanHistoryTable.class, DiscountHistoryTable.class}) {
                Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        return AppTestSupport.start(suffix).get();
    }

    private void start() {
        activity = launch("loan");
        root = activity.findViewById(R.id.content_layout);
    }

    /** Types on the keypad: digits, '=' for the result key, 'C' for the clear key. */
    static void type(View root, String keys) {
        for (char c : keys.toCharArray()) {
            String name = c == '=' ? "calc_result_button" : c == 'C' ? "calc_clear_button" : "calc_num_" + c + "_button";
            click(root, root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
        }
        // the keypad's slide-out animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Touches a field as a finger does, which focuses it. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void loan(String principal, String months, String rate) {
        tap(root.findViewById(R.id.principal_edittext));
        type(root, principal);
        tap(root.findViewById(R.id.period_edittext));
        type(root, months);
        tap(root.findViewById(R.id.int_rate_edittext));
        type(root, rate + "=");
    }

    /** The schedule rows shown under the results: no, payment, principal, interest, balance. */
    private List<List<String>> schedule() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = root.findViewById(R.id.listview);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getTag() instanceof ScheduleHolder) {
                rows.add(texts(row));
            }
        }
        return rows.subList(1, rows.size());
    }

    private static double sum(List<List<String>> rows, int column) {
        double sum = 0;
        for (List<String> row : rows) {
            sum += NumberUtils.parseDouble(row.get(column));
        }
        return sum;
    }

    @Test
    public void levelPaymentShowsTotalsAndScheduleAndKeepsHistory() {
        start();
        loan("12000000", "12", "6");

        assertEquals("$1,032,797.16", text(R.id.monthly_payment_textview));
        assertEquals("$12,393,565.86", text(R.id.total_payment_textview));
        assertEquals("$393,565.86", text(R.id.total_interest_textview));
        List<List<String>> rows = schedule();
        assertEquals(12, rows.size());
        assertEquals("1", rows.get(0).get(0));
        assertEquals("$1,032,797.16", rows.get(0).get(1));
        assertEquals("$0.00", rows.get(11).get(4));

        LoanHistoryTable.LoanHistoryRow saved = LoanHistoryTable.getInstance(activity).getList().get(0);
        assertEquals("12000000", saved.principal);
        assertEquals("1032797.16", saved.monthlyPayment);
    }

    @Test
    public void reopeningRestoresInputsAndResultsWithoutANewHistoryRow() {
        start();
        loan("12000000", "12", "6");
        start();
        assertEquals("$12,000,000", text(R.id.principal_edittext));
        assertEquals("$1,032,797.16", text(R.id.monthly_payment_textview));
        assertEquals(12, schedule().size());
        assertEquals(1, LoanHistoryTable.getInstance(activity).getCount(activity));
    }

    @Test
    public void eachRepaymentTypeEndsAtZeroAndAddsUp() {
        start();
        loan("12000000", "12", "6");
        String[][] firstAndLast = {
                {"$1,032,797.16", "$1,032,797.10"},
                {"$1,060,000.00", "$1,005,000.00"},
                {"$60,000.00", "$12,060,000.00"}};
        Spinner type = root.findViewById(R.id.repay_type_spinner);
        for (int t = 0; t < 3; t++) {
            // with the results shown, picking another type recomputes them
            type.setSelection(t);
            idle();
            List<List<String>> rows = schedule();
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
    public void interestOnlyMonthsPayInterestThenAmortize() {
        start();
        tap(root.findViewById(R.id.interest_only_period_edittext));
        type(root, "3");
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
        start();
        type(root, "=");
        assertEquals(activity.getString(R.string.alert_deposit_amount), ShadowToast.getTextOfLatestToast());
        tap(root.findViewById(R.id.principal_edittext));
        type(root, "1000=");
        assertEquals(activity.getString(R.string.alert_period), ShadowToast.getTextOfLatestToast());
        tap(root.findViewById(R.id.interest_only_period_edittext));
        type(root, "12");
        tap(root.findViewById(R.id.period_edittext));
        type(root, "12");
        tap(root.findViewById(R.id.int_rate_edittext));
        type(root, "5=");
        assertEquals(activity.getString(R.string.alert_interest_only_period), ShadowToast.getTextOfLatestToast());
        assertFalse(root.findViewById(R.id.result_layout).isShown());
        assertEquals(0, LoanHistoryTable.getInstance(activity).getCount(activity));
        // the clear key empties the focused field, then (with it empty) every field
        type(root, "C");
        assertEquals("$1,000", text(R.id.principal_edittext));
        type(root, "C");
        assertEquals("", text(R.id.principal_edittext) + text(R.id.period_edittext) + text(R.id.int_rate_edittext));
    }

    private View historyRow(int position) {
        ListView list = activity.findViewById(R.id.history_listview);
        return list.getAdapter().getView(position, null, list).findViewById(R.id.item_touch_view);
    }

    private void menu(int position, int item) {
        historyRow(position).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    @Test
    public void historyRowsAreSentBackGivenAMemoDeletedAndCleared() {
        start();
        loan("12000000", "12", "6");
        click(root, R.id.keypad_back_imageview);
        tap(root.findViewById(R.id.principal_edittext));
        type(root, "0=");
        LoanHistoryTable table = LoanHistoryTable.getInstance(activity);
        assertEquals(2, table.getCount(activity));

        // memo
        menu(0, 0);
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("car");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("car", table.getList().get(0).memo);
        assertTrue(texts((ViewGroup) historyRow(0).getParent()).contains("car"));

        // send the older row back: its inputs return, the keypad comes back
        menu(1, 1);
        assertEquals("$12,000,000", text(R.id.principal_edittext));
        assertTrue(root.findViewById(R.id.keypad_view).isShown());

        // copy and share the row's text
        menu(0, 2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("[car]") && copied.contains("Monthly payment: $"));
        menu(0, 3);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(copied, share.getStringExtra(Intent.EXTRA_TEXT));

        // delete one, then clear the rest after confirming
        menu(0, 4);
        assertEquals(1, table.getCount(activity));
        menu(0, 5);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, table.getCount(activity));
        assertTrue(activity.findViewById(R.id.history_empty_textview).getVisibility() == View.VISIBLE);
    }
}
