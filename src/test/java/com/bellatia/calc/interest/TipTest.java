package com.bellatia.calc.interest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellatia.calc.interest.db.DbHelper;
import com.bellatia.calc.interest.db.TipHistoryTable;
import com.bellatia.calc.interest.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/** The tip calculator (suffix tip) and its history drawer, driven through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class TipTest {
    private MainActivity activity;
    private View root;

    @Before
    public void setUp() throws Exception {
        HealthTest.resetSingletons(DbHelper.class, TipHistoryTable.class);
    }

    private void start() {
        activity = AppTestSupport.start("tip").get();
        root = activity.findViewById(R.id.content_layout);
    }

    private void enter(int field, String keys) {
        HealthTest.enter(root, field, keys);
    }

    private void tap(int id, int times) {
        for (int i = 0; i < times; i++) {
            AppTestSupport.click(root, id);
        }
        HealthTest.settle();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private List<String> results() {
        return List.of(text(R.id.result_tip_basis_textview), text(R.id.result_tip_amount_textview),
                text(R.id.result_tax_amount_textview), text(R.id.result_total_to_pay_textview),
                text(R.id.result_bill_per_person_textview), text(R.id.result_tip_per_person_textview),
                text(R.id.result_total_per_person_textview));
    }

    @Test
    public void billOf100At15PercentForFourIsShownAndKept() {
        start();
        assertEquals("15%", text(R.id.tip_percent_edittext));
        enter(R.id.bill_amount_edittext, "100");
        tap(R.id.num_people_up_imageview, 3);
        assertEquals("4", text(R.id.num_people_edittext));
        assertEquals(View.VISIBLE, root.findViewById(R.id.result_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.keypad_view).getVisibility());
        enter(R.id.bill_amount_edittext, "=");

        assertEquals(List.of("$100.00", "$15.00", "$0.00", "$115.00", "$25.00", "$3.75", "$28.75"), results());
        assertEquals(1, HealthTest.history(activity).getAdapter().getCount());
        List<String> row = HealthTest.historyRow(activity, 0);
        assertTrue(row.toString(), row.containsAll(List.of("Bill amount: $100", "Tip rate: 15%",
                "Number of people: 4", "Tip", "$15.00", "$115.00", "$28.75")));
    }

    @Test
    public void salesTaxIsLeftOutOfTheTipBasis() {
        start();
        enter(R.id.bill_amount_edittext, "110");
        enter(R.id.sales_tax_edittext, "10=");
        assertEquals(List.of("$100.00", "$15.00", "$10.00", "$125.00", "$110.00", "$15.00", "$125.00"), results());
        assertTrue(HealthTest.historyRow(activity, 0).containsAll(List.of("Sales tax: $10", "$100.00", "$125.00")));
    }

    @Test
    public void sharesAreRoundedToTheCurrencyDigits() {
        start();
        enter(R.id.bill_amount_edittext, "100");
        tap(R.id.num_people_up_imageview, 2);
        assertEquals(List.of("$33.33", "$5.00", "$38.33"), results().subList(4, 7));
    }

    @Test
    public void currencyWithoutCentsRoundsToWholeUnits() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.JAPAN);
        try {
            start();
            enter(R.id.bill_amount_edittext, "1001");
            tap(R.id.num_people_up_imageview, 2);
            List<String> shares = results().subList(4, 7);
            assertTrue(shares.toString(), shares.get(0).endsWith("334") && shares.get(1).endsWith("50")
                    && shares.get(2).endsWith("384"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void buttonsRecalculateZeroesAreRefusedAndClearEmptiesAll() {
        start();
        HealthTest.type(root, "=");
        assertEquals(activity.getString(R.string.alert_tip_bill_amount), ShadowToast.getTextOfLatestToast());
        enter(R.id.bill_amount_edittext, "100");
        tap(R.id.num_people_down_imageview, 1);
        assertEquals(activity.getString(R.string.alert_tip_num_people), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, root.findViewById(R.id.result_layout).getVisibility());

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
        start();
        enter(R.id.bill_amount_edittext, "100=");
        enter(R.id.bill_amount_edittext, "C50=");
        assertEquals(2, HealthTest.history(activity).getAdapter().getCount());

        HealthTest.historyMenu(activity, 1, 1);
        assertEquals("$100", text(R.id.bill_amount_edittext));
        assertEquals(View.VISIBLE, root.findViewById(R.id.keypad_view).getVisibility());

        AlertDialog memo = HealthTest.historyMenu(activity, 0, 0);
        ((EditText) shadowOf(memo).getView()).setText("dinner");
        memo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HealthTest.settle();
        assertTrue(HealthTest.historyRow(activity, 0).contains("dinner"));

        HealthTest.historyMenu(activity, 0, 2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("[dinner]\n") && copied.contains("Total to pay: $57.50"));

        HealthTest.historyMenu(activity, 0, 3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(copied, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        HealthTest.historyMenu(activity, 0, 4);
        assertEquals(1, HealthTest.history(activity).getAdapter().getCount());
        HealthTest.historyMenu(activity, 0, 5).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HealthTest.settle();
        assertEquals(0, HealthTest.history(activity).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_empty_textview).getVisibility());
    }
}
