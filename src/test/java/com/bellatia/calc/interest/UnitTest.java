/*
 * Tests the unit converter, started with suffix unit. page finds the UnitPageView the view pager
 * shows, row builds a list row through the page's adapter, and value reads that row's converted
 * value. Checks therefore locate units by their index in the kind's unit array. Input reaches the
 * live screen through keys and the sign button. In convert, it reaches a UnitPageView built on its
 * own through setValueKey. Spinner and pager changes are followed by 100 ms of main-looper time so
 * they apply before values are read.
 */
package com.bellatia.calc.interest;

import static com.bellatia.calc.interest.AppTestSupport.activity;
import static com.bellatia.calc.interest.AppTestSupport.click;
import static com.bellatia.calc.interest.AppTestSupport.clipboard;
import static com.bellatia.calc.interest.AppTestSupport.idle;
import static com.bellatia.calc.interest.AppTestSupport.keys;
import static com.bellatia.calc.interest.AppTestSupport.pick;
import static com.bellatia.calc.interest.AppTestSupport.settle;
import static com.bellatia.calc.interest.AppTestSupport.start;
import static com.bellatia.calc.interest.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.ui.view.KeypadKey;
import com.bellatia.calc.interest.ui.view.UnitPageView;
import com.bellatia.calc.interest.ui.view.UnitType;
import com.bellatia.calc.interest.units.FuelEfficiencyUnit;
import com.bellatia.calc.interest.units.FuelEfficiencyUnits;
import com.bellatia.calc.interest.units.LengthUnit;
import com.bellatia.calc.interest.units.LengthUnits;
import com.bellatia.calc.interest.units.TemperatureUnit;
import com.bellatia.calc.interest.units.TemperatureUnits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** The unit converter (suffix unit). */
@RunWith(RobolectricTestRunner.class)
public class UnitTest {
    /** The page the pager shows now. */
    private UnitPageView page() {
        // Runs 100 ms of looper time so layout is done; the width check fails early if the pager
        // was never laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.viewpager);
        assertTrue(pager.getWidth() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i);
            // The shown page is the visible child whose left edge, less the pager's scroll offset,
            // is 0.
            if (v.getLeft() - pager.getScrollX() == 0 && v.getVisibility() == View.VISIBLE) {
                return (UnitPageView) v;
            }
        }
        throw new AssertionError("no page shown");
    }

    private static View row(UnitPageView page, int i) {
        ListView list = (ListView) page.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        // The adapter builds a fresh view with nothing to recycle, so any row can be read whether
        // or not it is on screen, with the data as of this call.
        return adapter.getView(i, null, list);
    }

    private static String value(UnitPageView page, int i) {
        return ((TextView) row(page, i).findViewById(R.id.value_textview)).getText().toString();
    }

    private static void select(UnitPageView page, int position) {
        ((Spinner) page.findViewById(R.id.unit_spinner)).setSelection(position);
        // idle runs the spinner's posted selection callback, and the 100 ms idle lets delayed work
        // after it run too.
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static int indexOf(Object[] units, Object unit) {
        return Arrays.asList(units).indexOf(unit);
    }

    @Test
    public void oneKilometreInMetresAndMiles() {
        start("unit");
        UnitPageView page = page();
        LengthUnit[] units = LengthUnits.getLengthUnits();
        // With km as the source, C clears the entry and 1 is typed: 1 km is 1,000 m and about
        // 0.6214 mile, checked to within 0.00005.
        select(page, indexOf(units, LengthUnit.KM));
        keys("C1");
        assertEquals("1,000", value(page, indexOf(units, LengthUnit.M)));
        assertEquals(0.6214, NumberUtils.parseDouble(value(page, indexOf(units, LengthUnit.MILE))), 0.00005);
    }

    @Test
    public void dividingByZeroShowsInfinityAndTakesTheSignKey() {
        start("unit");
        UnitPageView page = page();
        keys("C");
        // The sign is pressed on the cleared entry before 5/0, so the metre row shows -∞.
        click(R.id.calc_plusminus_button);
        keys("5/0");
        assertEquals("-∞", value(page, indexOf(LengthUnits.getLengthUnits(), LengthUnit.M)));

        // After =, the entry holds the division's result, and the sign key still acts on it; the
        // edit text then reads Infinity.
        keys("C5/0=");
        click(R.id.calc_plusminus_button);
        assertEquals("Infinity", text(page, R.id.value_edittext));
    }

    @Test
    public void tabSwitchesTheKindAndIsKept() {
        start("unit");
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildAt(0);
        // Tabs are children of the strip's first child, in UnitType ordinal order.
        tabs.getChildAt(UnitType.TEMP.ordinal()).performClick();
        idle();
        UnitPageView page = page();
        keys("C100");
        TemperatureUnit[] units = TemperatureUnits.getTemperatureUnits();
        // 100 on the temperature page converts to 212 in Fahrenheit.
        assertEquals("212", value(page, indexOf(units, TemperatureUnit.F)));

        // After a new start, row 1 names Fahrenheit, so the temperature kind was kept.
        start("unit");
        assertEquals("Fahrenheit", ((TextView) row(page(), 1).findViewById(R.id.unit_textview)).getText().toString());
    }

    @Test
    public void menuMovesUnitToTopAndCopies() {
        start("unit");
        UnitPageView page = page();
        keys("C2");
        int ft = indexOf(LengthUnits.getLengthUnits(), LengthUnit.FT);
        // A long click opens the row menu, and pick(0) makes feet the spinner's unit while keeping
        // the value 2; 2 ft × 0.3048 gives 0.6096 m.
        row(page, ft).performLongClick();
        pick(0);
        assertEquals(ft, ((Spinner) page.findViewById(R.id.unit_spinner)).getSelectedItemPosition());
        assertEquals("2", value(page, ft));
        assertEquals("0.6096", value(page, indexOf(LengthUnits.getLengthUnits(), LengthUnit.M)));

        // After a plain click, pick(1) copies the row as its value followed by the unit name.
        row(page, ft).performClick();
        pick(1);
        assertEquals("2 Foot (ft)", clipboard());
    }

    @Test
    public void backHidesTheKeypadFirst() {
        start("unit");
        View keypad = activity.findViewById(R.id.keypad_view);
        // The back key's up event only hides the keypad, leaving it INVISIBLE; the keypad back
        // image shows it again.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals(View.INVISIBLE, keypad.getVisibility());

        click(R.id.keypad_back_imageview);
        assertEquals(View.VISIBLE, keypad.getVisibility());
    }

    /** A page of kind type showing value in unit (its index among the kind's units). */
    private UnitPageView convert(UnitType type, int unit, KeypadKey... keys) {
        // The page is never attached to the activity's window, so conversions are checked without
        // the pager.
        UnitPageView page = new UnitPageView(activity);
        page.setUnitEntry(type);
        ((Spinner) page.findViewById(R.id.unit_spinner)).setSelection(unit);
        // CLEAR goes first, so the given keys build the value from an empty entry.
        page.setValueKey(KeypadKey.CLEAR);
        for (KeypadKey key : keys) {
            page.setValueKey(key);
        }
        return page;
    }

    @Test
    public void temperatureOffsets() {
        start("unit");
        TemperatureUnit[] units = TemperatureUnits.getTemperatureUnits();
        int c = indexOf(units, TemperatureUnit.C);
        int f = indexOf(units, TemperatureUnit.F);
        int k = indexOf(units, TemperatureUnit.K);
        int r = indexOf(units, TemperatureUnit.R);

        // 32 °F is 0 °C, 273.15 K, and 32 + 459.67 = 491.67 °R.
        UnitPageView page = convert(UnitType.TEMP, f, KeypadKey.NUM3, KeypadKey.NUM2);
        assertEquals("0", value(page, c));
        assertEquals("273.15", value(page, k));
        assertEquals("491.67", value(page, r));

        // 0 K is -273.15 °C and -459.67 °F.
        page = convert(UnitType.TEMP, k, KeypadKey.NUM0);
        assertEquals("-273.15", value(page, c));
        assertEquals("-459.67", value(page, f));

        // 0 °R is absolute zero exactly
        page = convert(UnitType.TEMP, r, KeypadKey.NUM0);
        assertEquals("0", value(page, k));
    }

    @Test
    public void fuelEfficiencyInverseUnits() {
        start("unit");
        FuelEfficiencyUnit[] units = FuelEfficiencyUnits.getFuelEfficiencyUnits();
        int kml = indexOf(units, FuelEfficiencyUnit.KML);
        int l100 = indexOf(units, FuelEfficiencyUnit.L100KM);

        // 5 L/100 km gives 100 / 5 = 20 km/L; in US gallons per 100 miles, 5 × 1.609344 /
        // 3.785411784 ≈ 2.1257.
        UnitPageView page = convert(UnitType.FUEL, l100, KeypadKey.NUM5);
        assertEquals("20", value(page, kml));
        assertEquals(2.1257, NumberUtils.parseDouble(value(page, indexOf(units, FuelEfficiencyUnit.GAL100MI_US))), 0.0001);

        // 20 km/L gives back 100 / 20 = 5 L/100 km.
        page = convert(UnitType.FUEL, kml, KeypadKey.NUM2, KeypadKey.NUM0);
        assertEquals("5", value(page, l100));

        // zero stays zero instead of dividing by it
        page = convert(UnitType.FUEL, l100, KeypadKey.NUM0);
        assertEquals("0", value(page, kml));
    }
}
