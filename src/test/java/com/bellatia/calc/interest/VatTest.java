package com.bellatia.calc.interest;

import static com.bellatia.calc.interest.AppTestSupport.click;
import static com.bellatia.calc.interest.AppTestSupport.idle;
import static com.bellatia.calc.interest.AppTestSupport.start;
import static com.bellatia.calc.interest.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.interest.db.VatHistoryTable;
import com.bellatia.calc.interest.db.VatHistoryTable.VatHistoryRow;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.calc.RoundingType;
import com.bellatia.calc.interest.ui.calc.UnitSlot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The VAT calculator (job 25) and its history (job 26), started through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class VatTest {

    private MainActivity activity;
    private View root;

    @Before
    public void setUp() {
        table().deleteAll(RuntimeEnvironment.getApplication()); // the cache outlives each test's database
        activity = start("vat").get();
        root = activity.findViewById(R.id.content_layout);
    }

    @Test
    public void grossAt10PercentSplitsIntoNetAndVatAndHistoryKeepsEachSum() {
        assertEquals("0%", text(R.id.vat_rate_edittext)); // en-US has no listed rate
        for (int i = 0; i < 10; i++) {
            click(root, R.id.vat_rate_up_imageview);
        }
        keys("110");
        assertEquals("$100", text(R.id.vat_net_amount_edittext));
        assertEquals("$10", text(R.id.vat_vat_amount_edittext));
        keys("=");
        tap(R.id.vat_net_amount_edittext);
        keys("C200");
        assertEquals("$220", text(R.id.vat_gross_amount_edittext));
        keys("=");

        List<VatHistoryRow> rows = table().getRows();
        assertEquals(2, rows.size());
        assertEquals("220 200 20 10", rows.get(0).grossAmount + " " + rows.get(0).netAmount + " "
                + rows.get(0).vatAmount + " " + rows.get(0).rate);
        assertEquals("110 100 10", rows.get(1).grossAmount + " " + rows.get(1).netAmount + " " + rows.get(1).vatAmount);
        click(root, R.id.history_list_btn_layout);
        assertTrue(activity.isRightDrawerOpen());
        List<String> shown = texts(activity.findViewById(R.id.right_drawer));
        assertTrue(shown.toString(), shown.contains("Gross amount: 220") && shown.contains("Net amount: 100"));
    }

    @Test
    public void eachAmountFieldDrivesTheOtherTwo() {
        keys("110");
        assertEquals("", text(R.id.vat_net_amount_edittext)); // a 0% rate solves nothing
        tap(R.id.vat_rate_edittext);
        keys("C10");
        tap(R.id.vat_net_amount_edittext);
        keys("C100");
        assertEquals("$110", text(R.id.vat_gross_amount_edittext));
        assertEquals("$10", text(R.id.vat_vat_amount_edittext));
        tap(R.id.vat_vat_amount_edittext);
        keys("C15");
        assertEquals("$150", text(R.id.vat_net_amount_edittext));
        assertEquals("$165", text(R.id.vat_gross_amount_edittext));
        // net is rounded to the currency's cents and VAT takes the rest, so the sum holds
        tap(R.id.vat_rate_edittext);
        keys("C20");
        tap(R.id.vat_gross_amount_edittext);
        keys("C100");
        assertEquals("$83.33", text(R.id.vat_net_amount_edittext));
        assertEquals("$16.67", text(R.id.vat_vat_amount_edittext));
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void koreanUnitAndRoundingChoicesRoundTheVat() {
        assertEquals("10%", text(R.id.vat_rate_edittext));
        keys("12380");
        assertEquals("₩11,255", text(R.id.vat_net_amount_edittext));
        assertEquals("₩1,125", text(R.id.vat_vat_amount_edittext));
        select(R.id.vat_unit_spinner, 1); // tens, rounded down
        assertEquals("₩1,120", text(R.id.vat_vat_amount_edittext));
        assertEquals("₩11,260", text(R.id.vat_net_amount_edittext));
        select(R.id.vat_round_spinner, 1); // tens, rounded off
        assertEquals("₩1,130", text(R.id.vat_vat_amount_edittext));
        assertEquals("₩11,250", text(R.id.vat_net_amount_edittext));
        keys("=");
        VatHistoryRow row = table().getRows().get(0);
        assertEquals(UnitSlot.UNIT_B, row.unit);
        assertEquals(RoundingType.ROUNDING, row.roundType);
    }

    @Test
    public void keypadClearDeleteAndRateSteps() {
        assertEquals(View.VISIBLE, root.findViewById(R.id.keypad_view).getVisibility());
        click(root, R.id.vat_rate_up_imageview);
        click(root, R.id.vat_rate_up_imageview);
        click(root, R.id.vat_rate_down_imageview);
        assertEquals("1%", text(R.id.vat_rate_edittext));
        keys("1234D");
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
        openRowMenu(0, 0);
        EditText memo = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        memo.setText("Shop");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Shop", table().getRows().get(0).memo);
        assertTrue(texts(activity.findViewById(R.id.right_drawer)).contains("Shop"));

        openRowMenu(0, 2);
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("[Shop]\n") && copied.endsWith(
                "VAT rate: 10%, Gross amount: 110, Net amount: 100, VAT: 10"));

        keys("C");
        keys("C");
        openRowMenu(0, 1);
        assertTrue(!activity.isRightDrawerOpen());
        assertEquals("$110", text(R.id.vat_gross_amount_edittext));
        assertEquals("$10", text(R.id.vat_vat_amount_edittext));
        assertEquals("10%", text(R.id.vat_rate_edittext));
    }

    @Test
    public void historyRowsAreDeletedAndCleared() {
        addRow("110");
        keys("C220=");
        keys("C330=");
        openRowMenu(1, 4);
        assertEquals(2, table().getRows().size());
        assertEquals("330", table().getRows().get(0).grossAmount);
        openRowMenu(0, 5);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, table().getCount(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_empty_textview).getVisibility());
    }

    /** Sets a 10% rate and saves the given gross amount to the history. */
    private void addRow(String gross) {
        tap(R.id.vat_rate_edittext);
        keys("C10");
        tap(R.id.vat_gross_amount_edittext);
        keys(gross + "=");
    }

    private void openRowMenu(int index, int item) {
        openRowMenu(activity, index, item);
    }

    /** Opens the history, taps row index and picks the menu item. */
    static void openRowMenu(MainActivity activity, int index, int item) {
        click(activity.findViewById(R.id.content_layout), R.id.history_list_btn_layout);
        ListView list = (ListView) activity.findViewById(R.id.history_listview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.getChildAt(index).findViewById(R.id.item_touch_view).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    private static VatHistoryTable table() {
        return VatHistoryTable.getInstance(RuntimeEnvironment.getApplication());
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void select(int spinnerId, int position) {
        ((Spinner) root.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    private void tap(int id) {
        tap(root.findViewById(id));
    }

    private void keys(String keys) {
        keys(root, keys);
    }

    /** A finger tap on a field: it takes the focus as on a device. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** Presses keypad keys: digits, '.', 'C' clear, 'D' delete, '=' result. */
    static void keys(View root, String keys) {
        for (char c : keys.toCharArray()) {
            click(root, KEYS[c]);
        }
    }

    static final int[] KEYS = new int[128];

    static {
        int[] digits = { R.id.calc_num_0_button, R.id.calc_num_1_button, R.id.calc_num_2_button,
                R.id.calc_num_3_button, R.id.calc_num_4_button, R.id.calc_num_5_button, R.id.calc_num_6_button,
                R.id.calc_num_7_button, R.id.calc_num_8_button, R.id.calc_num_9_button };
        for (int i = 0; i < 10; i++) {
            KEYS['0' + i] = digits[i];
        }
        KEYS['.'] = R.id.calc_dot_button;
        KEYS['C'] = R.id.calc_clear_button;
        KEYS['D'] = R.id.calc_del_button;
        KEYS['='] = R.id.calc_result_button;
    }
}
