/*
 * Robolectric tests of the fuel calculator, which has three modes chosen by calc_type_spinner.
 * Mode 0 gives the economy from fuel and distance. Mode 1 gives the fuel used and its cost from
 * distance, economy and price. Mode 2 gives the distance from fuel and economy. Each test types
 * into the three fields through inputs, presses "=" and reads the result lines, the keypad state
 * and the rows FuelHistoryTable keeps, while fuel_unit_spinner switches between kilometre-litre
 * and mile-gallon units and converts what is already typed. Drawer menu items 1 to 4 send a row
 * back, copy it, share it and delete it.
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
import static com.bellatia.calc.interest.AppTestSupport.selected;
import static com.bellatia.calc.interest.AppTestSupport.sharedText;
import static com.bellatia.calc.interest.AppTestSupport.start;
import static com.bellatia.calc.interest.AppTestSupport.text;
import static com.bellatia.calc.interest.AppTestSupport.texts;
import static com.bellatia.calc.interest.AppTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bellatia.calc.interest.db.FuelHistoryTable;
import com.bellatia.calc.interest.db.FuelHistoryTable.FuelHistoryRow;
import com.bellatia.calc.interest.ui.calc.FuelInputType;
import com.bellatia.calc.interest.ui.calc.FuelUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The fuel calculator (job 27) and its history (job 28), started through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class FuelTest {

    @Before
    public void setUp() {
        start("fuel");
    }

    @Test
    public void economyOf500kmOn40LitresIsSavedAndFollowsTheUnit() {
        // 500 km on 40 litres is 500 / 40 = 12.5 km/l; after "=" the keypad hides and the back
        // image takes its place.
        inputs("40", "500", null);
        keys("=");
        assertEquals("12.50 ㎞/ℓ", result1());
        assertEquals(View.GONE, view(R.id.keypad_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.keypad_back_imageview).getVisibility());
        // Unit item 1 re-expresses the same result as 100 / 12.5 = 8 litres per 100 km.
        select(R.id.fuel_unit_spinner, 1);
        assertEquals("8.00 ℓ/100㎞", result1());

        // The row keeps the typed inputs and the unit in use when it was saved, not the unit
        // picked afterwards.
        FuelHistoryRow row = table().getList().get(0);
        assertEquals(FuelInputType.FUEL_ECONOMY, row.calcType);
        assertEquals(FuelUnit.FUEL_KMPL, row.unit);
        assertEquals("40 500", row.amount + " " + row.distance);
        click(R.id.history_list_btn_layout);
        // The drawer shows the result without the space used on the calculator screen.
        assertTrue(texts(view(R.id.right_drawer)).contains("12.50㎞/ℓ"));
        click(R.id.keypad_back_imageview);
        assertEquals(View.VISIBLE, view(R.id.keypad_view).getVisibility());
    }

    @Test
    public void fuelUsedGivesTheCostAtThePriceTyped() {
        // In mode 1 the first field takes the distance, and the price field appears.
        select(R.id.calc_type_spinner, 1);
        assertEquals(View.VISIBLE, view(R.id.fuel_price_layout).getVisibility());
        inputs("500", "12.5", "1.5");
        keys("=");
        // 500 km at 12.5 km/l needs 40 litres, and 40 × 1.5 gives the $60.00 cost, which is split
        // over prefix, value and suffix views.
        assertEquals("40.00 ℓ", result1());
        assertEquals("$60.00", text(R.id.result2_pre_unit_textview) + text(R.id.result2_value_textview)
                + text(R.id.result2_post_unit_textview));
        assertEquals("1.5", table().getList().get(0).price);
        // no price, no cost
        click(R.id.keypad_back_imageview);
        inputs(null, null, "C");
        keys("=");
        // With the price field emptied by "C", the whole second result layout is gone rather than
        // showing an empty cost.
        assertEquals(View.GONE, view(R.id.result2_layout).getVisibility());
    }

    @Test
    public void distanceFromFuelAndEconomyInBothKindsOfUnit() {
        select(R.id.calc_type_spinner, 2);
        inputs("40", "12.5", null);
        keys("=");
        // 40 litres at 12.5 km/l cover 40 × 12.5 = 500 km.
        assertEquals("500.00 ㎞", result1());
        click(R.id.keypad_back_imageview);
        select(R.id.fuel_unit_spinner, 1); // 12.5 km/l is 8 l/100km
        // The switch rewrites the typed economy in the new unit, so the recalculated distance is
        // unchanged.
        assertEquals("8 ℓ/100㎞", text(R.id.fuel_distance_edittext));
        keys("=");
        assertEquals("500.00 ㎞", result1());
    }

    @Test
    public void aMissingInputIsAskedForAndNothingIsSaved() {
        // Only the fuel is typed: "=" names the missing distance, moves focus to its field and
        // keeps the keypad shown.
        inputs("40", null, null);
        keys("=");
        assertEquals(activity.getString(R.string.alert_fuel_distance), ShadowToast.getTextOfLatestToast());
        assertTrue(view(R.id.fuel_distance_edittext).isFocused());
        assertEquals(View.VISIBLE, view(R.id.keypad_view).getVisibility());
        assertEquals(0, table().getCount(activity));
    }

    @Test
    public void unitSwitchesConvertTheInputs() {
        select(R.id.calc_type_spinner, 1);
        inputs("500", "12.5", null);
        // Each expected entry pairs the first and second fields after switching to the unit at the
        // same index of units. The walk goes through all four units and back to 0, where the
        // economy returns as 12.4998 rather than the 12.5 typed.
        String[] expected = { "500 ㎞|8 ℓ/100㎞", "310.6856 mi|29.4018 mi/gal", "310.6856 mi|3.4012 g/100mi",
                "500 ㎞|12.4998 ㎞/ℓ" };
        int[] units = { 1, 2, 3, 0 };
        for (int i = 0; i < units.length; i++) {
            select(R.id.fuel_unit_spinner, units[i]);
            assertEquals(expected[i], text(R.id.fuel_amount_edittext) + "|" + text(R.id.fuel_distance_edittext));
        }
        select(R.id.calc_type_spinner, 0);
        // Back in mode 0 the first field holds litres: 40 litres read as 10.5669 gallons under
        // unit 2.
        inputs("40", null, null);
        select(R.id.fuel_unit_spinner, 2);
        assertEquals("10.5669 gal", text(R.id.fuel_amount_edittext));
    }

    @Test
    public void historyRowTakesMemoIsCopiedSharedAndGoesBack() {
        // Saved under unit 1, the row carries 8ℓ/100㎞, so 500 km uses 500 / 100 × 8 = 40 litres,
        // which costs $60.00 at $1.5.
        select(R.id.fuel_unit_spinner, 1);
        select(R.id.calc_type_spinner, 1);
        inputs("500", "8", "1.5");
        keys("=");
        memo(0, "Trip");
        assertEquals("Trip", table().getList().get(0).memo);

        // The copied text starts with the memo in brackets and ends with the inputs line, a blank
        // line, then the results line; sharing with item 3 sends the same text.
        historyMenu(0, 2);
        String copied = clipboard();
        assertTrue(copied, copied.startsWith("[Trip]\n") && copied.endsWith(
                "Distance: 500㎞, Fuel economy: 8ℓ/100㎞, Price per liter: $1.5\n\nFuel used: 40.00ℓ, Fuel cost: $60.00"));
        historyMenu(0, 3);
        assertEquals(copied, sharedText());

        // Mode and unit are reset before the row is sent back, so the asserts below pass only if
        // the row restores both.
        select(R.id.calc_type_spinner, 0);
        select(R.id.fuel_unit_spinner, 0);
        click(R.id.history_list_btn_layout);
        historyMenu(0, 1);
        // Sending a row back closes the drawer.
        assertTrue(!activity.isRightDrawerOpen());
        assertEquals(1, selected(R.id.calc_type_spinner));
        assertEquals("500 ㎞|8 ℓ/100㎞|$1.5", text(R.id.fuel_amount_edittext) + "|"
                + text(R.id.fuel_distance_edittext) + "|" + text(R.id.fuel_price_edittext));
    }

    @Test
    public void historyRowsAreDeletedAndCleared() {
        // Two rows are saved, 500 km and then 600 km; the newer one sits at position 0, so
        // deleting position 1 removes the 500 km row.
        inputs("40", "500", null);
        keys("=");
        click(R.id.keypad_back_imageview);
        inputs(null, "C600", null);
        keys("=");
        historyMenu(1, 4);
        assertEquals(1, table().getList().size());
        assertEquals("600", table().getList().get(0).distance);
        clearHistory();
        assertEquals(0, table().getCount(activity));
        // An empty history shows the empty-list text.
        assertEquals(View.VISIBLE, view(R.id.history_empty_textview).getVisibility());
    }

    /** Types into the first, second and price fields; null skips a field. */
    private void inputs(String first, String second, String price) {
        // The two arrays are read by the same index, so the n-th argument always goes to the n-th
        // field id.
        String[] keys = { first, second, price };
        int[] ids = { R.id.fuel_amount_edittext, R.id.fuel_distance_edittext, R.id.fuel_price_edittext };
        for (int i = 0; i < 3; i++) {
            if (keys[i] != null) {
                enter(ids[i], keys[i]);
            }
        }
    }

    private String result1() {
        // Joins value and unit with one space, e.g. "12.50 ㎞/ℓ".
        return text(R.id.result1_value_textview) + " " + text(R.id.result1_unit_textview);
    }

    private static FuelHistoryTable table() {
        // Gets the table from the application rather than from the activity.
        return FuelHistoryTable.getInstance(RuntimeEnvironment.getApplication());
    }
}
