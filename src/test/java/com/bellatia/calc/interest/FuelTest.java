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
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.interest.db.FuelHistoryTable;
import com.bellatia.calc.interest.db.FuelHistoryTable.FuelHistoryRow;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.calc.FuelInputType;
import com.bellatia.calc.interest.ui.calc.FuelUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The fuel calculator (job 27) and its history (job 28), started through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class FuelTest {

    private MainActivity activity;
    private View root;

    @Before
    public void setUp() {
        table().deleteAll(RuntimeEnvironment.getApplication()); // the cache outlives each test's database
        activity = start("fuel").get();
        root = activity.findViewById(R.id.content_layout);
    }

    @Test
    public void economyOf500kmOn40LitresIsSavedAndFollowsTheUnit() {
        enter("40", "500", null);
        keys("=");
        assertEquals("12.50 ㎞/ℓ", result1());
        assertEquals(View.GONE, root.findViewById(R.id.keypad_view).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.keypad_back_imageview).getVisibility());
        select(R.id.fuel_unit_spinner, 1);
        assertEquals("8.00 ℓ/100㎞", result1());

        FuelHistoryRow row = table().getList().get(0);
        assertEquals(FuelInputType.FUEL_ECONOMY, row.calcType);
        assertEquals(FuelUnit.FUEL_KMPL, row.unit);
        assertEquals("40 500", row.amount + " " + row.distance);
        click(root, R.id.history_list_btn_layout);
        assertTrue(texts(activity.findViewById(R.id.right_drawer)).contains("12.50㎞/ℓ"));
        click(root, R.id.keypad_back_imageview);
        assertEquals(View.VISIBLE, root.findViewById(R.id.keypad_view).getVisibility());
    }

    @Test
    public void fuelUsedGivesTheCostAtThePriceTyped() {
        select(R.id.calc_type_spinner, 1);
        assertEquals(View.VISIBLE, root.findViewById(R.id.fuel_price_layout).getVisibility());
        enter("500", "12.5", "1.5");
        keys("=");
        assertEquals("40.00 ℓ", result1());
        assertEquals("$60.00", text(R.id.result2_pre_unit_textview) + text(R.id.result2_value_textview)
                + text(R.id.result2_post_unit_textview));
        assertEquals("1.5", table().getList().get(0).price);
        // no price, no cost
        click(root, R.id.keypad_back_imageview);
        enter(null, null, "C");
        keys("=");
        assertEquals(View.GONE, root.findViewById(R.id.result2_layout).getVisibility());
    }

    @Test
    public void distanceFromFuelAndEconomyInBothKindsOfUnit() {
        select(R.id.calc_type_spinner, 2);
        enter("40", "12.5", null);
        keys("=");
        assertEquals("500.00 ㎞", result1());
        click(root, R.id.keypad_back_imageview);
        select(R.id.fuel_unit_spinner, 1); // 12.5 km/l is 8 l/100km
        assertEquals("8 ℓ/100㎞", text(R.id.fuel_distance_edittext));
        keys("=");
        assertEquals("500.00 ㎞", result1());
    }

    @Test
    public void aMissingInputIsAskedForAndNothingIsSaved() {
        enter("40", null, null);
        keys("=");
        assertEquals(activity.getString(R.string.alert_fuel_distance), ShadowToast.getTextOfLatestToast());
        assertTrue(root.findViewById(R.id.fuel_distance_edittext).isFocused());
        assertEquals(View.VISIBLE, root.findViewById(R.id.keypad_view).getVisibility());
        assertEquals(0, table().getCount(activity));
    }

    @Test
    public void unitSwitchesConvertTheInputs() {
        select(R.id.calc_type_spinner, 1);
        enter("500", "12.5", null);
        String[] expected = { "500 ㎞|8 ℓ/100㎞", "310.6856 mi|29.4018 mi/gal", "310.6856 mi|3.4012 g/100mi",
                "500 ㎞|12.4998 ㎞/ℓ" };
        int[] units = { 1, 2, 3, 0 };
        for (int i = 0; i < units.length; i++) {
            select(R.id.fuel_unit_spinner, units[i]);
            assertEquals(expected[i], text(R.id.fuel_amount_edittext) + "|" + text(R.id.fuel_distance_edittext));
        }
        select(R.id.calc_type_spinner, 0);
        enter("40", null, null);
        select(R.id.fuel_unit_spinner, 2);
        assertEquals("10.5669 gal", text(R.id.fuel_amount_edittext));
    }

    @Test
    public void historyRowTakesMemoIsCopiedSharedAndGoesBack() {
        select(R.id.fuel_unit_spinner, 1);
        select(R.id.calc_type_spinner, 1);
        enter("500", "8", "1.5");
        keys("=");
        VatTest.openRowMenu(activity, 0, 0);
        EditText memo = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        memo.setText("Trip");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Trip", table().getList().get(0).memo);

        VatTest.openRowMenu(activity, 0, 2);
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("[Trip]\n") && copied.endsWith(
                "Distance: 500㎞, Fuel economy: 8ℓ/100㎞, Price per liter: $1.5\n\nFuel used: 40.00ℓ, Fuel cost: $60.00"));
        VatTest.openRowMenu(activity, 0, 3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(copied, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        select(R.id.calc_type_spinner, 0);
        select(R.id.fuel_unit_spinner, 0);
        VatTest.openRowMenu(activity, 0, 1);
        assertTrue(!activity.isRightDrawerOpen());
        assertEquals(1, ((Spinner) root.findViewById(R.id.calc_type_spinner)).getSelectedItemPosition());
        assertEquals("500 ㎞|8 ℓ/100㎞|$1.5", text(R.id.fuel_amount_edittext) + "|"
                + text(R.id.fuel_distance_edittext) + "|" + text(R.id.fuel_price_edittext));
    }

    @Test
    public void historyRowsAreDeletedAndCleared() {
        enter("40", "500", null);
        keys("=");
        click(root, R.id.keypad_back_imageview);
        enter(null, "C600", null);
        keys("=");
        VatTest.openRowMenu(activity, 1, 4);
        assertEquals(1, table().getList().size());
        assertEquals("600", table().getList().get(0).distance);
        VatTest.openRowMenu(activity, 0, 5);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, table().getCount(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_empty_textview).getVisibility());
    }

    /** Types into the first, second and price fields; null skips a field. */
    private void enter(String first, String second, String price) {
        String[] keys = { first, second, price };
        int[] ids = { R.id.fuel_amount_edittext, R.id.fuel_distance_edittext, R.id.fuel_price_edittext };
        for (int i = 0; i < 3; i++) {
            if (keys[i] != null) {
                VatTest.tap(root.findViewById(ids[i]));
                keys(keys[i]);
            }
        }
    }

    private void keys(String keys) {
        VatTest.keys(root, keys);
    }

    private String result1() {
        return text(R.id.result1_value_textview) + " " + text(R.id.result1_unit_textview);
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void select(int spinnerId, int position) {
        ((Spinner) root.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    private static FuelHistoryTable table() {
        return FuelHistoryTable.getInstance(RuntimeEnvironment.getApplication());
    }
}
