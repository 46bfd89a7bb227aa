/*
 * Shows one unit category as an editable value, a spinner that picks the unit the value is in, and
 * a list that shows the same amount in every unit of that category. setUnitEntry has to run first:
 * it stores the UnitType, restores the saved value text and unit name from AppPrefs by the type's
 * ordinal, loads the spinner from a string-array resource and then calls updateUnits. updateUnits
 * saves the field text back to AppPrefs and passes the spinner position and parsed value to the
 * calc method for the type. That method refills the shared mList with one UnitItem per unit by
 * converting through a single base unit. setValueKey drives this on each key press, and
 * commitValue evaluates the field before saving it.
 */
package com.bellatia.calc.interest.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.units.AreaUnit;
import com.bellatia.calc.interest.units.AreaUnits;
import com.bellatia.calc.interest.units.AngleUnit;
import com.bellatia.calc.interest.units.AngleUnits;
import com.bellatia.calc.interest.units.DataUnit;
import com.bellatia.calc.interest.units.DataUnits;
import com.bellatia.calc.interest.units.EnergyUnit;
import com.bellatia.calc.interest.units.EnergyUnits;
import com.bellatia.calc.interest.units.ForceUnit;
import com.bellatia.calc.interest.units.ForceUnits;
import com.bellatia.calc.interest.units.FuelEfficiencyUnit;
import com.bellatia.calc.interest.units.FuelEfficiencyUnits;
import com.bellatia.calc.interest.units.LengthUnit;
import com.bellatia.calc.interest.units.LengthUnits;
import com.bellatia.calc.interest.units.PowerUnit;
import com.bellatia.calc.interest.units.PowerUnits;
import com.bellatia.calc.interest.units.PressureUnit;
import com.bellatia.calc.interest.units.PressureUnits;
import com.bellatia.calc.interest.units.SpeedUnit;
import com.bellatia.calc.interest.units.SpeedUnits;
import com.bellatia.calc.interest.units.TemperatureUnit;
import com.bellatia.calc.interest.units.TemperatureUnits;
import com.bellatia.calc.interest.units.TimeUnit;
import com.bellatia.calc.interest.units.TimeUnits;
import com.bellatia.calc.interest.units.VolumeUnit;
import com.bellatia.calc.interest.units.VolumeUnits;
import com.bellatia.calc.interest.units.WeightUnit;
import com.bellatia.calc.interest.units.WeightUnits;
import com.bellatia.calc.interest.ui.adapter.UnitItem;
import com.bellatia.calc.interest.ui.adapter.UnitListAdapter;
import com.bellatia.calc.interest.ui.control.MultiEditText;

import java.util.ArrayList;

public class UnitPageView extends LinearLayout {

    /**
     * Holds the user's input; its raw text is what gets written to AppPrefs, and its getValue
     * supplies the number that updateUnits converts.
     */
    protected MultiEditText mValueEditText;
    /**
     * The selected position indexes both the spinner's string array and the matching getXUnits()
     * enum array, so those two must list units in the same order and with the same length.
     */
    protected Spinner mUnitSpinner;
    protected ListView mListView;

    /**
     * Null until setUnitEntry runs; updateUnits and commitValue call ordinal() on it, so both need
     * setUnitEntry to have been called first.
     */
    protected UnitType mUnitType;
    /**
     * Receives mList through setUnitList in setUnitEntry, and is told to refresh through
     * updateList after each recomputation.
     */
    protected UnitListAdapter mAdapter;
    /**
     * Shared by setUnitEntry, updateUnits and every calc method: updateUnits empties it, and the
     * calc method appends one UnitItem per unit in enum-array order.
     */
    protected ArrayList<UnitItem> mList;
    protected View mFootView;
    /**
     * Optional; setValueKey checks it for null before calling onText.
     */
    private TextCallback valueChangeListener;

    public void setOnValueChangeListener(TextCallback listener) {
        valueChangeListener = listener;
    }

    /**
     * All three constructors call init right after super, so the child views and list exist
     * however the view is created.
     */
    public UnitPageView(Context context) {
        super(context);
        init();
    }

    /**
     * Android layout inflation calls this two-argument form for a view declared in XML.
     */
    public UnitPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UnitPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the child views and wires the adapter, listeners and footer. It runs from every
     * constructor, so the other methods can rely on these fields.
     */
    private void init() {
        Context context = getContext();
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_unit_page, this);

        mValueEditText = (MultiEditText) findViewById(R.id.value_edittext);
        mValueEditText.setFocusOnly();
        mValueEditText.setDigitLimit(20, 10);

        mUnitSpinner = (Spinner) findViewById(R.id.unit_spinner);

        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new UnitListAdapter(getContext());
        // The unit-selection listener, the scroll handler, and later the spinner and touch
        // handlers are each constructed with this view as an argument.
        mAdapter.setOnUnitSelectedListener(new UnitSelectListener(this));
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new ListScrollHandler(this));

        // Starts empty; setUnitEntry seeds it and hands it to the adapter, and updateUnits refills
        // it in place.
        mList = new ArrayList<UnitItem>();

        // An empty View used as a list footer, so the list ends with blank space as tall as the
        // keypad_show_button_padding dimension. Its layout params are ListView.LayoutParams
        // because a ListView's rows and footers need AbsListView.LayoutParams.
        mFootView = new View(context);
        AbsListView.LayoutParams params = new ListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.keypad_show_button_padding));
        mFootView.setLayoutParams(params);
        mListView.addFooterView(mFootView);
    }

    /**
     * Only stores the callback in listScrollListener; nothing is invoked here.
     */
    public void setOnListScrollListener(SimpleCallback listener) {
        listScrollListener = listener;
    }

    /**
     * Package-private, unlike valueChangeListener, so classes in this package can read it
     * directly.
     */
    SimpleCallback listScrollListener;

    /**
     * Each call builds a new ValueTouchHandler from this view and the callback; setOnTouchListener
     * replaces any touch listener the field had before.
     */
    public void setOnValueTouchListener(EventCallback callback) {
        mValueEditText.setOnTouchListener(new ValueTouchHandler(this, callback));
    }

    /**
     * Returns the field's raw text, not a parsed number; the null check returns null when the
     * field is unset.
     */
    public final String getValue() {
        if (mValueEditText == null)
            return null;

        return mValueEditText.getRawText();
    }

    /**
     * Switches the page to a category: records the type, restores the saved value and unit, builds
     * the spinner from the category's string array, seeds the list and then computes it. The
     * AppPrefs arrays are indexed by type.ordinal(), so each needs an entry for every UnitType.
     */
    public void setUnitEntry(UnitType type) {
        mUnitType = type;
        int selection = 0;
        Context context = getContext();

        // Both arrays are read fresh from AppPrefs; the unit name stored for a type is the name()
        // of an enum constant written by updateUnits.
        String[] values = AppPrefs.getUnitValues(context);
        String[] units = AppPrefs.getUnitNames(context);

        String value = values[type.ordinal()];
        String unit = units[type.ordinal()];

        // The stored text goes into the field here so that updateUnits, called at the end of this
        // method, reads it back and converts it.
        mValueEditText.setTextWithFormat(value);

        // LENGTH keeps this default because its case never assigns arrayId; every other case
        // replaces it.
        int arrayId = R.array.unit_length_array;

        // a stored unit that is not in the list falls back to the first entry
        switch (type) {
            case LENGTH: {
                // Enum valueOf needs an exact constant name: a null name throws
                // NullPointerException and an unknown one throws IllegalArgumentException, so the
                // stored name must be one produced by name() on this enum. Example: a stored "KM"
                // returns LengthUnit.KM.
                LengthUnit lengthUnit = LengthUnit.valueOf(unit);
                LengthUnit[] lengthUnits = LengthUnits.getLengthUnits();
                // The linear search stops at the index of the matching constant, or runs to the
                // array length when nothing matches, which the next check catches. Example: if KM
                // is the fifth entry, selection ends at 4.
                for (selection = 0; selection < lengthUnits.length; selection++) {
                    if (lengthUnit == lengthUnits[selection])
                        break;
                }
                if (selection == lengthUnits.length)
                    selection = 0;
                break;
            }

            // Each remaining case repeats the LENGTH pattern; only the string-array resource and
            // the enum type with its unit list change.
            case AREA: {
                arrayId = R.array.unit_area_array;
                AreaUnit areaUnit = AreaUnit.valueOf(unit);
                AreaUnit[] areaUnits = AreaUnits.getAreaUnits();
                for (selection = 0; selection < areaUnits.length; selection++) {
                    if (areaUnit == areaUnits[selection])
                        break;
                }
                if (selection == areaUnits.length)
                    selection = 0;
                break;
            }

            case WEIGHT: {
                arrayId = R.array.unit_weight_array;
                WeightUnit weightUnit = WeightUnit.valueOf(unit);
                WeightUnit[] weightUnits = WeightUnits.getWeightUnits();
                for (selection = 0; selection < weightUnits.length; selection++) {
                    if (weightUnit == weightUnits[selection])
                        break;
                }
                if (selection == weightUnits.length)
                    selection = 0;
                break;
            }

            case VOLUME: {
                arrayId = R.array.unit_volume_array;
                VolumeUnit volumeUnit = VolumeUnit.valueOf(unit);
                VolumeUnit[] volumeUnits = VolumeUnits.getVolumeUnits();
                for (selection = 0; selection < volumeUnits.length; selection++) {
                    if (volumeUnit == volumeUnits[selection])
                        break;
                }
                if (selection == volumeUnits.length)
                    selection = 0;

                break;
            }

            case TEMP: {
                arrayId = R.array.unit_temp_array;
                TemperatureUnit temperatureUnit = TemperatureUnit.valueOf(unit);
                TemperatureUnit[] temperatureUnits = TemperatureUnits.getTemperatureUnits();
                for (selection = 0; selection < temperatureUnits.length; selection++) {
                    if (temperatureUnit == temperatureUnits[selection])
                        break;
                }
                if (selection == temperatureUnits.length)
                    selection = 0;

                break;
            }

            case TIME: {
                arrayId = R.array.unit_time_array;
                TimeUnit timeUnit = TimeUnit.valueOf(unit);
                TimeUnit[] timeUnits = TimeUnits.getTimeUnits();
                for (selection = 0; selection < timeUnits.length; selection++) {
                    if (timeUnit == timeUnits[selection])
                        break;
                }
                if (selection == timeUnits.length)
                    selection = 0;

                break;
            }

            case SPEED: {
                arrayId = R.array.unit_speed_array;
                SpeedUnit speedUnit = SpeedUnit.valueOf(unit);
                SpeedUnit[] speedUnits = SpeedUnits.getSpeedUnits();
                for (selection = 0; selection < speedUnits.length; selection++) {
                    if (speedUnit == speedUnits[selection])
                        break;
                }
                if (selection == speedUnits.length)
                    selection = 0;

                break;
            }

            case PRESSURE: {
                arrayId = R.array.unit_pressure_array;
                PressureUnit pressureUnit = PressureUnit.valueOf(unit);
                PressureUnit[] pressureUnits = PressureUnits.getPressureUnits();
                for (selection = 0; selection < pressureUnits.length; selection++) {
                    if (pressureUnit == pressureUnits[selection])
                        break;
                }
                if (selection == pressureUnits.length)
                    selection = 0;

                break;
            }

            case FORCE: {
                arrayId = R.array.unit_force_array;
                ForceUnit forceUnit = ForceUnit.valueOf(unit);
                ForceUnit[] forceUnits = ForceUnits.getForceUnits();
                for (selection = 0; selection < forceUnits.length; selection++) {
                    if (forceUnit == forceUnits[selection])
                        break;
                }
                if (selection == forceUnits.length)
                    selection = 0;

                break;
            }

            case WORK: {
                arrayId = R.array.unit_work_array;
                EnergyUnit energyUnit = EnergyUnit.valueOf(unit);
                EnergyUnit[] energyUnits = EnergyUnits.getEnergyUnits();
                for (selection = 0; selection < energyUnits.length; selection++) {
                    if (energyUnit == energyUnits[selection])
                        break;
                }
                if (selection == energyUnits.length)
                    selection = 0;

                break;
            }

            case POWER: {
                arrayId = R.array.unit_power_array;
                PowerUnit powerUnit = PowerUnit.valueOf(unit);
                PowerUnit[] powerUnits = PowerUnits.getPowerUnits();
                for (selection = 0; selection < powerUnits.length; selection++) {
                    if (powerUnit == powerUnits[selection])
                        break;
                }
                if (selection == powerUnits.length)
                    selection = 0;

                break;
            }

            case ANGLE: {
                arrayId = R.array.unit_angle_array;
                AngleUnit angleUnit = AngleUnit.valueOf(unit);
                AngleUnit[] angleUnits = AngleUnits.getAngleUnits();
                for (selection = 0; selection < angleUnits.length; selection++) {
                    if (angleUnit == angleUnits[selection])
                        break;
                }
                if (selection == angleUnits.length)
                    selection = 0;
                break;
            }

            case DATA: {
                arrayId = R.array.unit_data_array;
                DataUnit dataUnit = DataUnit.valueOf(unit);
                DataUnit[] dataUnits = DataUnits.getDataUnits();
                for (selection = 0; selection < dataUnits.length; selection++) {
                    if (dataUnit == dataUnits[selection])
                        break;
                }
                if (selection == dataUnits.length)
                    selection = 0;
                break;
            }

            case FUEL: {
                arrayId = R.array.unit_fuel_array;
                FuelEfficiencyUnit fuelUnit = FuelEfficiencyUnit.valueOf(unit);
                FuelEfficiencyUnit[] fuelUnits = FuelEfficiencyUnits.getFuelEfficiencyUnits();
                for (selection = 0; selection < fuelUnits.length; selection++) {
                    if (fuelUnit == fuelUnits[selection])
                        break;
                }
                if (selection == fuelUnits.length)
                    selection = 0;
                break;
            }
        }

        // The spinner entries come from the same arrayId whose length also sizes the placeholder
        // list below, so this string array and the getXUnits() array for the type must match in
        // length and order for positions to line up.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, arrayId, R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        mUnitSpinner.setAdapter(adapter);

        // The position is set before UnitSpinnerListener is attached, and that listener is built
        // with this view.
        mUnitSpinner.setSelection(selection);
        mUnitSpinner.setOnItemSelectedListener(new UnitSpinnerListener(this));

        // Placeholder items, one per string-array entry with index i and value 0.0, so the adapter
        // has a list for this type before updateUnits replaces them with computed values.
        mList.clear();
        String[] arr = getResources().getStringArray(arrayId);
        for (int i = 0; i < arr.length; i++) {
            UnitItem item = new UnitItem(i, 0.0);
            mList.add(item);
        }
        // The type is passed along with the list, so the adapter learns which category the rows
        // belong to.
        mAdapter.setUnitList(type, mList);

        // Computes the real rows and re-saves the value and unit name; it comes last because it
        // reads the spinner position and field text set above.
        updateUnits();
    }

    /**
     * Hands a keypad key to the field, reports the resulting raw text to the value listener, then
     * recomputes the rows. Because updateUnits saves state, each key press also writes the value
     * and unit name to AppPrefs.
     */
    public void setValueKey(KeypadKey key) {
        mValueEditText.setKey(key);

        if (valueChangeListener != null) {
            valueChangeListener.onText(mValueEditText.getRawText());
        }
        updateUnits();
    }

    /**
     * Evaluates the field first, so the text saved under this type's ordinal is the text after
     * evaluation. It neither recomputes the rows nor saves the unit name.
     */
    public final void commitValue() {
        mValueEditText.evaluate();

        Context context = getContext();
        String[] values = AppPrefs.getUnitValues(context);
        // Only this type's slot changes; the saved values of the other categories are written back
        // as they were read.
        values[mUnitType.ordinal()] = mValueEditText.getRawText();
        AppPrefs.setUnitValues(context, values);
    }

    /**
     * Recomputes every row from the field and the spinner, saving state on the way: save the value
     * text, read the spinner position, parse the number, empty mList, run the calc method for
     * mUnitType, record the selected unit's enum name, highlight the source row, refresh the
     * adapter, then save the unit names.
     */
    public final void updateUnits() {
        Context context = getContext();

        // The current text is saved for this type before converting, so the stored value follows
        // every update.
        String[] values = AppPrefs.getUnitValues(context);
        values[mUnitType.ordinal()] = mValueEditText.getRawText();
        AppPrefs.setUnitValues(context, values);

        String[] units = AppPrefs.getUnitNames(context);
        // Read once and passed to the calc method and setHighlightPosition; the name lookups in
        // the switch read the spinner again.
        int position = mUnitSpinner.getSelectedItemPosition();

        String valueText = mValueEditText.getRawText();
        // An empty or null field converts 1.0 instead of 0, so the rows show what one of the
        // selected unit equals. Example: a blank field with KM selected shows 1000 in the M row.
        double value = (valueText == null || valueText.length() == 0) ? 1.0 : mValueEditText.getValue();
        // Recreates mList if it is null and empties it otherwise, so the calc method appends to an
        // empty list and rows are not duplicated across updates.
        if (mList == null) {
            mList = new ArrayList<UnitItem>();
        } else {
            mList.clear();
        }

        // Each case runs the category's calc method, then stores the selected constant's name()
        // under this type's ordinal; setUnitEntry reads that name back with valueOf the next time.
        switch (mUnitType) {
            case LENGTH: {
                calcLength(position, value);

                units[mUnitType.ordinal()] = LengthUnits.getLengthUnits()[mUnitSpinner.getSelectedItemPosition()].name();
                break;
            }

            case AREA: {
                calcArea(position, value);

                units[mUnitType.ordinal()] = AreaUnits.getAreaUnits()[mUnitSpinner.getSelectedItemPosition()].name();
                break;
            }

            case WEIGHT: {
                calcWeight(position, value);

                units[mUnitType.ordinal()] = WeightUnits.getWeightUnits()[mUnitSpinner.getSelectedItemPosition()].name();
                break;
            }

            case VOLUME: {
                calcVolume(position, value);

                units[mUnitType.ordinal()] = VolumeUnits.getVolumeUnits()[mUnitSpinner.getSelectedItemPosition()].name();
                break;
            }

            case TEMP: {
                calcTemp(position, value);

                units[mUnitType.ordinal()] = TemperatureUnits.getTemperatureUnits()[mUnitSpinner.getSelectedItemPosition()].name();
                break;
            }

            case TIME: {
                calcTime(position, value);

                units[mUnitType.ordinal()] = TimeUnits.getTimeUnits()[mUnitSpinner.getSelectedItemPosition()].name();
                break;
            }

            case SPEED: {
                calcSpeed(position, value);

                units[mUnitType.ordinal()] = SpeedUnits.getSpeedUnits()[mUnitSpinner.getSelectedItemPosition()].name();
                break;
            }

            case PRESSURE: {
                calcPressure(position, value);

                units[mUnitType.ordinal()] = PressureUnits.getPressureUnits()[mUnitSpinner.getSelectedItemPosition()].name();
                break;
            }

            case FORCE: {
                calcForce(position, value);

                units[mUnitType.ordinal()] = ForceUnits.getForceUnits()[mUnitSpinner.getSelectedItemPosition()].name();
                break;
            }

            case WORK: {
                calcWork(position, value);

                units[mUnitType.ordinal()] = EnergyUnits.getEnergyUnits()[mUnitSpinner.getSelectedItemPosition()].name();
                break;
            }

            case POWER: {
                calcPower(position, value);

                units[mUnitType.ordinal()] = PowerUnits.getPowerUnits()[mUnitSpinner.getSelectedItemPosition()].name();
                break;
            }

            case ANGLE: {
                calcAngle(position, value);

                units[mUnitType.ordinal()] = AngleUnits.getAngleUnits()[mUnitSpinner.getSelectedItemPosition()].name();
                break;
            }

            case DATA: {
                calcData(position, value);

                units[mUnitType.ordinal()] = DataUnits.getDataUnits()[mUnitSpinner.getSelectedItemPosition()].name();
                break;
            }

            case FUEL: {
                calcFuel(position, value);

                units[mUnitType.ordinal()] = FuelEfficiencyUnits.getFuelEfficiencyUnits()[mUnitSpinner.getSelectedItemPosition()].name();
                break;
            }
        }

        // Marks the row at the spinner position, which is the source unit's row because each calc
        // method appends rows in the same enum order the spinner indexes.
        mAdapter.setHighlightPosition(position);
        mAdapter.updateList();

        // Unit names are written last, after the rows are rebuilt and the adapter refreshed.
        AppPrefs.setUnitNames(context, units);
    }

    /**
     * Converts value from the LengthUnit at position into m, the amount in LengthUnit.M, then
     * appends one UnitItem per LengthUnit in array order with m converted into that unit. The
     * input and output ladders are inverses, so the row at position shows the input again, up to
     * rounding. Example: 2 FT gives m = 2 × 304.8 / 1000 = 0.6096, the IN row is 0.6096 / 25.4 ×
     * 1000 = 24 and the CM row 60.96.
     */
    private void calcLength(int position, double value) {
        DebugLog.info("UnitPageView", "calcLength");
        LengthUnit unit = LengthUnits.getLengthUnits()[position];

        double m;
        LengthUnit[] lengthUnits = LengthUnits.getLengthUnits();

        // A zero input fills every row with 0 and skips the conversion; every length factor is a
        // plain multiplier, so this equals what the conversion would produce.
        if (value == 0) {
            for (int i = 0; i < lengthUnits.length; i++) {
                UnitItem item = new UnitItem(i, value);
                mList.add(item);
            }
            return;
        } else if (unit == LengthUnit.MM) {
            // Units smaller than M divide by their count per M. Example: 250 MM gives m = 0.25,
            // which the KM row shows as 0.00025.
            m = value / 1000;
        } else if (unit == LengthUnit.CM) {
            m = value / 100;
        } else if (unit == LengthUnit.DM) {
            m = value / 10;
        } else if (unit == LengthUnit.M) {
            m = value / 1;
        } else if (unit == LengthUnit.KM) {
            m = value * 1000;
        } else if (unit == LengthUnit.IN) {
            m = value * 25.4 / 1000;
        } else if (unit == LengthUnit.FT) {
            m = value * 304.8 / 1000;
        } else if (unit == LengthUnit.YD) {
            m = value * 914.4000000000001 / 1000;
        } else if (unit == LengthUnit.MILE) {
            m = value * 1609.344;
        } else if (unit == LengthUnit.NMILE) {
            m = value * 1852;
        } else if (unit == LengthUnit.JA) {
            // JA and GAN are tied by a factor of 6: one GAN gives m = 6 / 3.3, about 1.818, and
            // the JA row then shows 1.818 × 3.3 = 6.
            m = value / 3.3;
        } else if (unit == LengthUnit.GAN) {
            m = value / 3.3 * 6.0;
        } else if (unit == LengthUnit.JEONG) {
            // JEONG and LI divide by their factor here and multiply by it on output, the reverse
            // of the metric branches. Example: 0.0091667 JEONG gives m = 1.
            m = value / 0.0091667;
        } else if (unit == LengthUnit.LI) {
            m = value / 0.0025463;
        } else if (unit == LengthUnit.LIEUE) {
            m = value * 4444.8;
        } else if (unit == LengthUnit.LEGUA) {
            m = value * 5572.0;
        } else if (unit == LengthUnit.MIL) {
            m = value * 10000.0;
        } else {
            m = value;
        }

        // Index i is the position in getLengthUnits(), the same index the spinner uses, so the row
        // at position is the source unit.
        for (int i = 0; i < lengthUnits.length; ++i) {
            UnitItem item;

            if (lengthUnits[i] == LengthUnit.MM) {
                item = new UnitItem(i, m * 1000);

            } else if (lengthUnits[i] == LengthUnit.CM) {
                item = new UnitItem(i, m * 100);

            } else if (lengthUnits[i] == LengthUnit.DM) {
                item = new UnitItem(i, m * 10);

            } else if (lengthUnits[i] == LengthUnit.M) {
                item = new UnitItem(i, m * 1);

            } else if (lengthUnits[i] == LengthUnit.KM) {
                item = new UnitItem(i, m / 1000);

            } else if (lengthUnits[i] == LengthUnit.IN) {
                item = new UnitItem(i, m / 25.4 * 1000);

            } else if (lengthUnits[i] == LengthUnit.FT) {
                item = new UnitItem(i, m / 304.8 * 1000);

            } else if (lengthUnits[i] == LengthUnit.YD) {
                item = new UnitItem(i, m / 914.4000000000001 * 1000);

            } else if (lengthUnits[i] == LengthUnit.MILE) {
                item = new UnitItem(i, m / 1609.344);

            } else if (lengthUnits[i] == LengthUnit.NMILE) {
                item = new UnitItem(i, m / 1852);

            } else if (lengthUnits[i] == LengthUnit.JA) {
                item = new UnitItem(i, m * 3.3);

            } else if (lengthUnits[i] == LengthUnit.GAN) {
                item = new UnitItem(i, m * 3.3 / 6.0);

            } else if (lengthUnits[i] == LengthUnit.JEONG) {
                item = new UnitItem(i, m * 0.0091667);

            } else if (lengthUnits[i] == LengthUnit.LI) {
                item = new UnitItem(i, m * 0.0025463);

            } else if (lengthUnits[i] == LengthUnit.LIEUE) {
                item = new UnitItem(i, m / 4444.8);

            } else if (lengthUnits[i] == LengthUnit.LEGUA) {
                item = new UnitItem(i, m / 5572.0);

            } else if (lengthUnits[i] == LengthUnit.MIL) {
                item = new UnitItem(i, m / 10000.0);

            } else {
                item = new UnitItem(i, m);
            }
            mList.add(item);
        }
    }

    /**
     * Same scheme as calcLength with m2, the amount in AreaUnit.M2, as the base. Example: 1 HA
     * gives m2 = 10000, so the A row is 100, the KM2 row 0.01 and the CM2 row 100000000.
     */
    private void calcArea(int position, double value) {
        DebugLog.info("UnitPageView", "calcArea");
        AreaUnit unit = AreaUnits.getAreaUnits()[position];

        double m2;
        AreaUnit[] areaUnits = AreaUnits.getAreaUnits();

        if (value == 0) {
            for (int i = 0; i < areaUnits.length; i++) {
                UnitItem item = new UnitItem(i, value);
                mList.add(item);
            }
            return;
        } else if (unit == AreaUnit.CM2) {
            m2 = value / 10000;
        } else if (unit == AreaUnit.DM2) {
            m2 = value / 100;
        } else if (unit == AreaUnit.M2) {
            m2 = value / 1;
        } else if (unit == AreaUnit.A) {
            m2 = value * 100;
        } else if (unit == AreaUnit.HA) {
            m2 = value * 10000;
        } else if (unit == AreaUnit.KM2) {
            m2 = value * 1000000;
        } else if (unit == AreaUnit.MM2) {
            m2 = value / 1000000;
        } else if (unit == AreaUnit.IN2) {
            // The IN2, FT2 and YD2 factors are 25.4, 304.8 and 914.4 squared, the same numbers
            // calcLength uses for IN, FT and YD, each divided by 1000000 to land in M2.
            m2 = value * 645.16 / 1000000;
        } else if (unit == AreaUnit.FT2) {
            m2 = value * 92903.04000000001 / 1000000;
        } else if (unit == AreaUnit.YD2) {
            m2 = value * 836127.36 / 1000000;
        } else if (unit == AreaUnit.AC) {
            // AC is the FT2 amount times 43560. Example: 1 AC gives 0.09290304 × 43560 =
            // 4046.8564224 m2.
            m2 = value * 92903.04000000001 / 1000000 * 43560.0;
        } else if (unit == AreaUnit.PY) {
            // PY, DAN and JEONG share the 0.3025 factor, with DAN as 300 PY and JEONG as 3000 PY.
            // Example: 1 DAN gives 300 / 0.3025, about 991.74 m2, and the PY row shows 300.
            m2 = value / 0.3025;
        } else if (unit == AreaUnit.PYJA) {
            m2 = value / 10.89;
        } else if (unit == AreaUnit.DAN) {
            m2 = value / 0.3025 * 300.0;
        } else if (unit == AreaUnit.JEONG) {
            m2 = value / 0.3025 * 3000.0;
        } else if (unit == AreaUnit.TARANG) {
            // TARANG is 4 M2 and RAI is 400 TARANG, so 1 RAI gives 1600 m2 and the TARANG row
            // shows 400.
            m2 = value * 4.0;
        } else if (unit == AreaUnit.RAI) {
            m2 = value * 4.0 * 400.0;
        } else if (unit == AreaUnit.ROOD) {
            // ROOD and PERCH2 are the AC amount divided by 4 and by 160; on output they multiply
            // the AC count by 4 and by 160, so 1 AC shows 4 in the ROOD row and 160 in the PERCH2
            // row.
            m2 = value * 92903.04000000001 / 1000000 * 43560.0 / 4.0;
        } else if (unit == AreaUnit.PERCH2) {
            m2 = value * 92903.04000000001 / 1000000 * 43560.0 / 160.0;
        } else if (unit == AreaUnit.NOL) {
            m2 = value * 3.59665;
        } else {
            m2 = value;
        }
        // Logs the input, the source unit and the converted base amount before the rows are built.
        DebugLog.info("UnitPageView", "calcArea, v: " + value + ", unit: " + unit + ", m: " + m2);

        for (int i = 0; i < areaUnits.length; ++i) {
            UnitItem item;

            if (areaUnits[i] == AreaUnit.CM2) {
                item = new UnitItem(i, m2 * 10000);

            } else if (areaUnits[i] == AreaUnit.DM2) {
                item = new UnitItem(i, m2 * 100);

            } else if (areaUnits[i] == AreaUnit.M2) {
                item = new UnitItem(i, m2 * 1);

            } else if (areaUnits[i] == AreaUnit.A) {
                item = new UnitItem(i, m2 / 100);

            } else if (areaUnits[i] == AreaUnit.HA) {
                item = new UnitItem(i, m2 / 10000);

            } else if (areaUnits[i] == AreaUnit.KM2) {
                item = new UnitItem(i, m2 / 1000000);

            } else if (areaUnits[i] == AreaUnit.MM2) {
                item = new UnitItem(i, m2 * 1000000);

            } else if (areaUnits[i] == AreaUnit.IN2) {
                item = new UnitItem(i, m2 / 645.16 * 1000000);

            } else if (areaUnits[i] == AreaUnit.FT2) {
                item = new UnitItem(i, m2 / 92903.04000000001 * 1000000);

            } else if (areaUnits[i] == AreaUnit.YD2) {
                item = new UnitItem(i, m2 / 836127.36 * 1000000);

            } else if (areaUnits[i] == AreaUnit.AC) {
                item = new UnitItem(i, m2 / 92903.04000000001 * 1000000 / 43560.0);

            } else if (areaUnits[i] == AreaUnit.PY) {
                item = new UnitItem(i, m2 * 0.3025);

            } else if (areaUnits[i] == AreaUnit.PYJA) {
                item = new UnitItem(i, m2 * 10.89);

            } else if (areaUnits[i] == AreaUnit.DAN) {
                item = new UnitItem(i, m2 * 0.3025 / 300.0);

            } else if (areaUnits[i] == AreaUnit.JEONG) {
                item = new UnitItem(i, m2 * 0.3025 / 3000.0);

            } else if (areaUnits[i] == AreaUnit.TARANG) {
                item = new UnitItem(i, m2 / 4.0);

            } else if (areaUnits[i] == AreaUnit.RAI) {
                item = new UnitItem(i, m2 / 4.0 / 400.0);

            } else if (areaUnits[i] == AreaUnit.ROOD) {
                item = new UnitItem(i, m2 / 92903.04000000001 * 1000000 / 43560.0 * 4.0);

            } else if (areaUnits[i] == AreaUnit.PERCH2) {
                item = new UnitItem(i, 160.0 * (m2 / 92903.04000000001 * 1000000 / 43560.0));

            } else if (areaUnits[i] == AreaUnit.NOL) {
                item = new UnitItem(i, m2 / 3.59665);

            } else {
                item = new UnitItem(i, m2);
            }
            mList.add(item);
        }
    }

    /**
     * Converts through kg, the amount in WeightUnit.KG, and appends one row per WeightUnit in
     * array order. Example: 1 LB gives kg = 0.45359237, the G row 453.59237 and the OZ row
     * 0.45359237 / 28.349523125 × 1000 = 16.
     */
    private void calcWeight(int position, double value) {
        DebugLog.info("UnitPageView", "calcWeight");
        WeightUnit unit = WeightUnits.getWeightUnits()[position];

        double kg;
        WeightUnit[] weightUnits = WeightUnits.getWeightUnits();

        // A zero input fills every row with 0; all weight factors are multipliers, so the result
        // matches the full conversion.
        if (value == 0) {
            for (int i = 0; i < weightUnits.length; i++) {
                UnitItem item = new UnitItem(i, value);
                mList.add(item);
            }
            return;
        } else if (unit == WeightUnit.MG) {
            kg = value / 1000000.0;
        } else if (unit == WeightUnit.G) {
            kg = value / 1000.0;
        } else if (unit == WeightUnit.KG) {
            kg = value * 1.0;
        } else if (unit == WeightUnit.T) {
            kg = value * 1000.0;
        } else if (unit == WeightUnit.T_UK) {
            // T_UK and T_US are 2240 and 2000 times the LB amount. Example: 1 T_US gives
            // 0.45359237 × 2000 = 907.18474 kg.
            kg = value * 453.59237 / 1000.0 * 2240.0;
        } else if (unit == WeightUnit.T_US) {
            kg = value * 453.59237 / 1000.0 * 2000.0;
        } else if (unit == WeightUnit.GR) {
            // GR is the LB amount divided by 7000, and OZ_T further down is 480 GR. Example: 7000
            // GR gives back 0.45359237 kg.
            kg = value * 453.59237 / (7.0 * 1000000.0);
        } else if (unit == WeightUnit.OZ) {
            kg = value * 28.349523125 / 1000.0;
        } else if (unit == WeightUnit.LB) {
            kg = value * 453.59237 / 1000.0;
        } else if (unit == WeightUnit.CARAT) {
            kg = value * 0.2 / 1000.0;
        } else if (unit == WeightUnit.DON) {
            // DON, NYANG, GEUN and GWAN divide by their count per KG on input and multiply by it
            // on output. Example: 1 GWAN gives about 3.75 kg and 1 GEUN about 0.6 kg.
            kg = value / 266.666666666667;
        } else if (unit == WeightUnit.NYANG) {
            kg = value / 26.666666666667;
        } else if (unit == WeightUnit.GEUN) {
            kg = value / 1.666666666667;
        } else if (unit == WeightUnit.GWAN) {
            kg = value / 0.266666666667;
        } else if (unit == WeightUnit.STONE_UK) {
            kg = value * 6350.293180000001 / 1000.0;
        } else if (unit == WeightUnit.OZ_T) {
            kg = value * 453.59237 / (7.0 * 1000000.0) * 480.0;
        } else {
            kg = value;
        }

        for (int i = 0; i < weightUnits.length; ++i) {
            UnitItem item;

            if (weightUnits[i] == WeightUnit.MG) {
                item = new UnitItem(i, kg * 1000000);

            } else if (weightUnits[i] == WeightUnit.G) {
                item = new UnitItem(i, kg * 1000);

            } else if (weightUnits[i] == WeightUnit.KG) {
                item = new UnitItem(i, kg * 1);

            } else if (weightUnits[i] == WeightUnit.T) {
                item = new UnitItem(i, kg / 1000);

            } else if (weightUnits[i] == WeightUnit.T_UK) {
                item = new UnitItem(i, kg / 453.59237 * 1000 / 2240);

            } else if (weightUnits[i] == WeightUnit.T_US) {
                item = new UnitItem(i, kg / 453.59237 * 1000 / 2000);

            } else if (weightUnits[i] == WeightUnit.GR) {
                item = new UnitItem(i, kg / 453.59237 * (7 * 1000000));

            } else if (weightUnits[i] == WeightUnit.OZ) {
                item = new UnitItem(i, kg / 28.349523125 * 1000);

            } else if (weightUnits[i] == WeightUnit.LB) {
                item = new UnitItem(i, kg / 453.59237 * 1000);

            } else if (weightUnits[i] == WeightUnit.CARAT) {
                item = new UnitItem(i, kg / 0.2 * 1000);

            } else if (weightUnits[i] == WeightUnit.DON) {
                item = new UnitItem(i, kg * 266.666666666667);

            } else if (weightUnits[i] == WeightUnit.NYANG) {
                item = new UnitItem(i, kg * 26.666666666667);

            } else if (weightUnits[i] == WeightUnit.GEUN) {
                item = new UnitItem(i, kg * 1.666666666667);

            } else if (weightUnits[i] == WeightUnit.GWAN) {
                item = new UnitItem(i, kg * 0.266666666667);

            } else if (weightUnits[i] == WeightUnit.STONE_UK) {
                item = new UnitItem(i, kg / 6350.293180000001 * 1000);

            } else if (weightUnits[i] == WeightUnit.OZ_T) {
                item = new UnitItem(i, kg / 453.59237 * (7.0 * 1000000.0) / 480.0);

            } else {
                item = new UnitItem(i, kg);
            }
            mList.add(item);
        }
    }

    /**
     * Converts through l, the amount in VolumeUnit.L, and appends one row per VolumeUnit in array
     * order. Example: 1 GAL_US gives l = 3.785411784, so the ML row is 3785.411784 and the M3 row
     * 0.003785411784.
     */
    private void calcVolume(int position, double value) {
        DebugLog.info("UnitPageView", "calcVolume");
        VolumeUnit unit = VolumeUnits.getVolumeUnits()[position];

        double l;
        VolumeUnit[] volumeUnits = VolumeUnits.getVolumeUnits();

        if (value == 0) {
            for (int i = 0; i < volumeUnits.length; i++) {
                UnitItem item = new UnitItem(i, value);
                mList.add(item);
            }
            return;
        } else if (unit == VolumeUnit.ML || unit == VolumeUnit.CM3) {
            l = value / 1000;
        } else if (unit == VolumeUnit.DL) {
            l = value / 10;
        } else if (unit == VolumeUnit.L || unit == VolumeUnit.DM3) {
            l = value * 1;
        } else if (unit == VolumeUnit.HL) {
            l = value * 100;
        } else if (unit == VolumeUnit.M3) {
            l = value * 1000;
        } else if (unit == VolumeUnit.IN3) {
            // The IN3 factor is 2.54 cubed, and the FT3 and YD3 factors are 304.8 and 914.4 cubed,
            // scaled by 1000 or 1000000 to land in L. Example: 1 FT3 gives 28.316846592 l.
            l = value * 16.387064 / 1000;
        } else if (unit == VolumeUnit.FT3) {
            l = value * 2.8316846592000004E07 / 1000000;
        } else if (unit == VolumeUnit.YD3) {
            l = value * 764554857.984 / 1000000;
        } else if (unit == VolumeUnit.GAL_UK) {
            l = value * 4546.089987027647 / 1000;
        } else if (unit == VolumeUnit.GAL_US) {
            l = value * 3785.411784 / 1000;
        } else if (unit == VolumeUnit.BBL) {
            l = value * 158987.294928 / 1000;
        } else if (unit == VolumeUnit.HOP) {
            // HOP, DOE and MAL step by factors of 10: 1 MAL gives 18.039 l and shows 10 in the DOE
            // row and 100 in the HOP row.
            l = value * 0.18039;
        } else if (unit == VolumeUnit.DOE) {
            l = value * 1.8039;
        } else if (unit == VolumeUnit.MAL) {
            l = value * 18.038999999999998;
        } else if (unit == VolumeUnit.FL_OZ_UK) {
            // The fluid-ounce, spoon, pint and quart units divide by their count per L, while the
            // CUP units multiply by their size in L. Example: 1 l shows 4 in the CUP row and 5 in
            // the CUP_KR row.
            l = value / 35.19507972785405;
        } else if (unit == VolumeUnit.FL_OZ_US) {
            l = value / 33.814022701843;
        } else if (unit == VolumeUnit.CUP) {
            l = value * 0.25;
        } else if (unit == VolumeUnit.CUP_KR) {
            l = value * 0.2;
        } else if (unit == VolumeUnit.CUP_UK) {
            l = value * 0.284;
        } else if (unit == VolumeUnit.CUP_US) {
            l = value * 0.236588227417121;
        } else if (unit == VolumeUnit.TBLS) {
            l = value / 67.628045403686;
        } else if (unit == VolumeUnit.TEAS) {
            l = value / 202.884136211058;
        } else if (unit == VolumeUnit.PT_UK) {
            l = value / 1.759753986392702;
        } else if (unit == VolumeUnit.PT_US) {
            l = value / 2.113376418865187;
        } else if (unit == VolumeUnit.QT_UK) {
            l = value / 0.8798769931963512;
        } else if (unit == VolumeUnit.QT_US) {
            l = value / 1.056688209432594;
        } else if (unit == VolumeUnit.BUSEL) {
            // One BUSEL is 36 L here, and its output row divides l by 36.
            l = value * 36.0;
        } else {
            l = value;
        }

        for (int i = 0; i < volumeUnits.length; ++i) {
            UnitItem item;

            if (volumeUnits[i] == VolumeUnit.ML || volumeUnits[i] == VolumeUnit.CM3) {
                item = new UnitItem(i, l * 1000);

            } else if (volumeUnits[i] == VolumeUnit.DL) {
                item = new UnitItem(i, l * 10);

            } else if (volumeUnits[i] == VolumeUnit.L || volumeUnits[i] == VolumeUnit.DM3) {
                item = new UnitItem(i, l * 1);

            } else if (volumeUnits[i] == VolumeUnit.HL) {
                item = new UnitItem(i, l / 100);

            } else if (volumeUnits[i] == VolumeUnit.M3) {
                item = new UnitItem(i, l / 1000);

            } else if (volumeUnits[i] == VolumeUnit.IN3) {
                item = new UnitItem(i, l / 16.387064 * 1000);

            } else if (volumeUnits[i] == VolumeUnit.FT3) {
                item = new UnitItem(i, l / 2.8316846592000004E07 * 1000000);

            } else if (volumeUnits[i] == VolumeUnit.YD3) {
                item = new UnitItem(i, l / 764554857.984 * 1000000);

            } else if (volumeUnits[i] == VolumeUnit.GAL_UK) {
                item = new UnitItem(i, l / 4546.089987027647 * 1000);

            } else if (volumeUnits[i] == VolumeUnit.GAL_US) {
                item = new UnitItem(i, l / 3785.411784 * 1000);

            } else if (volumeUnits[i] == VolumeUnit.BBL) {
                item = new UnitItem(i, l / 158987.294928 * 1000);

            } else if (volumeUnits[i] == VolumeUnit.HOP) {
                item = new UnitItem(i, l / 0.18039);

            } else if (volumeUnits[i] == VolumeUnit.DOE) {
                item = new UnitItem(i, l / 1.8039);

            } else if (volumeUnits[i] == VolumeUnit.MAL) {
                item = new UnitItem(i, l / 18.038999999999998);

            } else if (volumeUnits[i] == VolumeUnit.FL_OZ_UK) {
                item = new UnitItem(i, l * 35.19507972785405);

            } else if (volumeUnits[i] == VolumeUnit.FL_OZ_US) {
                item = new UnitItem(i, l * 33.814022701843);

            } else if (volumeUnits[i] == VolumeUnit.CUP) {
                item = new UnitItem(i, l / 0.25);

            } else if (volumeUnits[i] == VolumeUnit.CUP_KR) {
                item = new UnitItem(i, l / 0.2);

            } else if (volumeUnits[i] == VolumeUnit.CUP_UK) {
                item = new UnitItem(i, l / 0.284);

            } else if (volumeUnits[i] == VolumeUnit.CUP_US) {
                item = new UnitItem(i, l / 0.236588227417121);

            } else if (volumeUnits[i] == VolumeUnit.TBLS) {
                item = new UnitItem(i, l * 67.628045403686);

            } else if (volumeUnits[i] == VolumeUnit.TEAS) {
                item = new UnitItem(i, l * 202.884136211058);

            } else if (volumeUnits[i] == VolumeUnit.PT_UK) {
                item = new UnitItem(i, l * 1.759753986392702);

            } else if (volumeUnits[i] == VolumeUnit.PT_US) {
                item = new UnitItem(i, l * 2.113376418865187);

            } else if (volumeUnits[i] == VolumeUnit.QT_UK) {
                item = new UnitItem(i, l * 0.8798769931963512);

            } else if (volumeUnits[i] == VolumeUnit.QT_US) {
                item = new UnitItem(i, l * 1.056688209432594);

            } else if (volumeUnits[i] == VolumeUnit.BUSEL) {
                item = new UnitItem(i, l / 36.0);

            } else {
                item = new UnitItem(i, l);
            }
            mList.add(item);
        }
    }

    /**
     * Converts through c, the amount in TemperatureUnit.C. There is no zero shortcut, because F, K
     * and R involve offsets: 0 C has to show 32 in the F row and 273.15 in the K row. Example: 212
     * F gives c = 180 × 5 / 9 = 100, so the K row is 373.15 and the R row 373.15 × 9 / 5 = 671.67.
     */
    private void calcTemp(int position, double value) {
        DebugLog.info("UnitPageView", "calcTemp");
        TemperatureUnit unit = TemperatureUnits.getTemperatureUnits()[position];

        double c;
        TemperatureUnit[] temperatureUnits = TemperatureUnits.getTemperatureUnits();

        if (unit == TemperatureUnit.C) {
            c = value * 1;
        } else if (unit == TemperatureUnit.F) {
            c = (value - 32.0) * (5.0 / 9.0);
        } else if (unit == TemperatureUnit.K) {
            c = value - 273.15;
        } else if (unit == TemperatureUnit.R) {
            // Zero R maps straight to -273.15, the value the general formula gives in exact
            // arithmetic, so the result does not depend on rounding in (0 − 491.67) × 5 / 9.
            if (value == 0) {
                c = -273.15;
            } else {
                c = (value - 491.67) * (5.0 / 9.0);
            }
        } else {
            c = value;
        }

        for (int i = 0; i < temperatureUnits.length; ++i) {
            UnitItem item;

            if (temperatureUnits[i] == TemperatureUnit.C) {
                item = new UnitItem(i, c * 1);

            } else if (temperatureUnits[i] == TemperatureUnit.F) {
                item = new UnitItem(i, c * (9.0 / 5.0) + 32.0);

            } else if (temperatureUnits[i] == TemperatureUnit.K) {
                item = new UnitItem(i, c + 273.15);

            } else if (temperatureUnits[i] == TemperatureUnit.R) {
                // Adds 273.15 and then scales by 9/5, so -273.15 C shows 0 in the R row.
                item = new UnitItem(i, (c + 273.15) * (9.0 / 5.0));

            } else {
                item = new UnitItem(i, c * 1);
            }
            mList.add(item);
        }
    }

    /**
     * Time via hours. 1 DAY = 24 h, which gives 1440 MIN and 86400 SEC.
     */
    private void calcTime(int position, double value) {
        DebugLog.info("UnitPageView", "calcTime");
        TimeUnit unit = TimeUnits.getTimeUnits()[position];

        // h is the amount in TimeUnit.HOUR. Example: 90 MIN gives h = 1.5, so the SEC row is 5400
        // and the DAY row 0.0625.
        double h;
        TimeUnit[] timeUnits = TimeUnits.getTimeUnits();

        // A zero input fills every row with 0 and skips the conversion, matching the purely
        // multiplicative factors below.
        if (value == 0) {
            for (int i = 0; i < timeUnits.length; i++) {
                UnitItem item = new UnitItem(i, value);
                mList.add(item);
            }
            return;
        } else if (unit == TimeUnit.SEC) {
            h = value / 3600;
        } else if (unit == TimeUnit.MIN) {
            h = value / 60;
        } else if (unit == TimeUnit.HOUR) {
            h = value * 1;
        } else if (unit == TimeUnit.DAY) {
            h = value * 24;
        } else if (unit == TimeUnit.WEEK) {
            // WEEK is 7 × 24 hours, and DECADE, CENT and MILL are 10, 100 and 1000 times the YEAR
            // factor.
            h = value * 168;
        } else if (unit == TimeUnit.MONTH) {
            h = value * 730; // 30.41666667 days
        } else if (unit == TimeUnit.YEAR) {
            h = value * 8760; // 365 days
        } else if (unit == TimeUnit.DECADE) {
            h = value * 87600;
        } else if (unit == TimeUnit.CENT) {
            h = value * 876000;
        } else if (unit == TimeUnit.MILL) {
            h = value * 8760000;
        } else if (unit == TimeUnit.MS) {
            // An hour holds 3600000 MS, so 7200000 MS gives h = 2; US, NS, PS and FS each add
            // another factor of 1000.
            h = value / 3600000;
        } else if (unit == TimeUnit.US) {
            h = value / 3600000000.0;
        } else if (unit == TimeUnit.NS) {
            h = value / 3600000000000.0;
        } else if (unit == TimeUnit.PS) {
            h = value / 3600000000000000.0;
        } else if (unit == TimeUnit.FS) {
            h = value / 3600000000000000000.0;
        } else {
            h = value;
        }

        for (int i = 0; i < 15; ++i) {
            UnitItem item;

            // Each output branch undoes its input branch, so the row at the spinner position shows
            // the entered value again.
            if (timeUnits[i] == TimeUnit.SEC) {
                item = new UnitItem(i, h * 3600);

            } else if (timeUnits[i] == TimeUnit.MIN) {
                item = new UnitItem(i, h * 60);

            } else if (timeUnits[i] == TimeUnit.HOUR) {
                item = new UnitItem(i, h * 1);

            } else if (timeUnits[i] == TimeUnit.DAY) {
                item = new UnitItem(i, h / 24);

            } else if (timeUnits[i] == TimeUnit.WEEK) {
                item = new UnitItem(i, h / 168);

            } else if (timeUnits[i] == TimeUnit.MONTH) {
                item = new UnitItem(i, h / 730);

            } else if (timeUnits[i] == TimeUnit.YEAR) {
                item = new UnitItem(i, h / 8760);

            } else if (timeUnits[i] == TimeUnit.DECADE) {
                item = new UnitItem(i, h / 87600);

            } else if (timeUnits[i] == TimeUnit.CENT) {
                item = new UnitItem(i, h / 876000);

            } else if (timeUnits[i] == TimeUnit.MILL) {
                item = new UnitItem(i, h / 8760000);

            } else if (timeUnits[i] == TimeUnit.MS) {
                item = new UnitItem(i, h * 3600000);

            } else if (timeUnits[i] == TimeUnit.US) {
                item = new UnitItem(i, h * 3600000000.0);

            } else if (timeUnits[i] == TimeUnit.NS) {
                item = new UnitItem(i, h * 3600000000000.0);

            } else if (timeUnits[i] == TimeUnit.PS) {
                item = new UnitItem(i, h * 3600000000000000.0);

            } else if (timeUnits[i] == TimeUnit.FS) {
                item = new UnitItem(i, h * 3600000000000000000.0);

            } else {
                item = new UnitItem(i, h);
            }
            mList.add(item);
        }
    }

    /**
     * Converts through m, the amount in SpeedUnit.MS, and appends one row per SpeedUnit in array
     * order. Example: 72 KMH gives m = 72 / 3.6 = 20, so the MM row is 1200, the MH row 72000 and
     * the KMS row 0.02.
     */
    private void calcSpeed(int position, double value) {
        DebugLog.info("UnitPageView", "calcSpeed");
        SpeedUnit unit = SpeedUnits.getSpeedUnits()[position];

        double m;
        SpeedUnit[] speedUnits = SpeedUnits.getSpeedUnits();

        // A zero input fills every row with 0; all speed factors are multipliers, so the result
        // matches the full conversion.
        if (value == 0) {
            for (int i = 0; i < speedUnits.length; i++) {
                UnitItem item = new UnitItem(i, value);
                mList.add(item);
            }
            return;
        } else if (unit == SpeedUnit.MS) {
            m = value * 1;
        } else if (unit == SpeedUnit.MM) {
            // MM and MH divide by 60 and 3600; the units from KMS to KN divide by their count per
            // MS and multiply by it on output.
            m = value / 60.0;
        } else if (unit == SpeedUnit.MH) {
            m = value / 3600.0;
        } else if (unit == SpeedUnit.KMS) {
            m = value / 0.001;
        } else if (unit == SpeedUnit.KMM) {
            m = value / 0.06;
        } else if (unit == SpeedUnit.KMH) {
            m = value / 3.6;
        } else if (unit == SpeedUnit.INS) {
            m = value / 39.37007874;
        } else if (unit == SpeedUnit.INM) {
            m = value / 2362.204724409;
        } else if (unit == SpeedUnit.INH) {
            m = value / 141732.283;
        } else if (unit == SpeedUnit.FTS) {
            m = value / 3.280839895;
        } else if (unit == SpeedUnit.FTM) {
            m = value / 196.850393701;
        } else if (unit == SpeedUnit.FTH) {
            m = value / 11811.023622047;
        } else if (unit == SpeedUnit.MIS) {
            m = value / 0.0006213712;
        } else if (unit == SpeedUnit.MIM) {
            m = value / 0.037282272;
        } else if (unit == SpeedUnit.MIH) {
            m = value / 2.236936292;
        } else if (unit == SpeedUnit.KN) {
            m = value / 1.943844492;
        } else if (unit == SpeedUnit.MACH) {
            // MACH uses a fixed 340 MS. Example: 2 MACH gives 680, which the KMH row shows as
            // 2448.
            m = value * 340.0;
        } else {
            m = value;
        }

        for (int i = 0; i < speedUnits.length; ++i) {
            UnitItem item;

            if (speedUnits[i] == SpeedUnit.MS) {
                item = new UnitItem(i, m * 1);

            } else if (speedUnits[i] == SpeedUnit.MM) {
                item = new UnitItem(i, m * 60.0);

            } else if (speedUnits[i] == SpeedUnit.MH) {
                item = new UnitItem(i, m * 3600.0);

            } else if (speedUnits[i] == SpeedUnit.KMS) {
                item = new UnitItem(i, m * 0.001);

            } else if (speedUnits[i] == SpeedUnit.KMM) {
                item = new UnitItem(i, m * 0.06);

            } else if (speedUnits[i] == SpeedUnit.KMH) {
                item = new UnitItem(i, m * 3.6);

            } else if (speedUnits[i] == SpeedUnit.INS) {
                item = new UnitItem(i, m * 39.37007874);

            } else if (speedUnits[i] == SpeedUnit.INM) {
                item = new UnitItem(i, m * 2362.204724409);

            } else if (speedUnits[i] == SpeedUnit.INH) {
                item = new UnitItem(i, m * 141732.283);

            } else if (speedUnits[i] == SpeedUnit.FTS) {
                item = new UnitItem(i, m * 3.280839895);

            } else if (speedUnits[i] == SpeedUnit.FTM) {
                item = new UnitItem(i, m * 196.850393701);

            } else if (speedUnits[i] == SpeedUnit.FTH) {
                item = new UnitItem(i, m * 11811.023622047);

            } else if (speedUnits[i] == SpeedUnit.MIS) {
                item = new UnitItem(i, m * 0.0006213712);

            } else if (speedUnits[i] == SpeedUnit.MIM) {
                item = new UnitItem(i, m * 0.037282272);

            } else if (speedUnits[i] == SpeedUnit.MIH) {
                item = new UnitItem(i, m * 2.236936292);

            } else if (speedUnits[i] == SpeedUnit.KN) {
                item = new UnitItem(i, m * 1.943844492);

            } else if (speedUnits[i] == SpeedUnit.MACH) {
                item = new UnitItem(i, m / 340.0);

            } else {
                item = new UnitItem(i, m * 1);
            }
            mList.add(item);
        }
    }

    /**
     * Converts through atm, the amount in PressureUnit.ATM, and appends one row per PressureUnit
     * in array order. Example: 1 BAR gives atm = 1 / 1.01325, about 0.986923, so the PA row shows
     * 100000.
     */
    private void calcPressure(int position, double value) {
        DebugLog.info("UnitPageView", "calcPressure");
        PressureUnit unit = PressureUnits.getPressureUnits()[position];

        double atm;
        PressureUnit[] pressureUnits = PressureUnits.getPressureUnits();

        // A zero input fills every row with 0; all pressure factors are multipliers, so this
        // matches the full conversion.
        if (value == 0) {
            for (int i = 0; i < pressureUnits.length; i++) {
                UnitItem item = new UnitItem(i, value);
                mList.add(item);
            }
            return;
        } else if (unit == PressureUnit.ATM) {
            atm = value / 1;
        } else if (unit == PressureUnit.PA) {
            atm = value / 101325;
        } else if (unit == PressureUnit.HPA) {
            // HPA and MB use the same 1013.25 factor both ways, so their rows always match.
            atm = value / 1013.25;
        } else if (unit == PressureUnit.KPA) {
            atm = value / 101.325;
        } else if (unit == PressureUnit.MPA) {
            atm = value / 0.101325;
        } else if (unit == PressureUnit.DYNECM2) {
            atm = value / 1013250.0;
        } else if (unit == PressureUnit.MB) {
            atm = value / 1013.25;
        } else if (unit == PressureUnit.BAR) {
            atm = value / 1.01325;
        } else if (unit == PressureUnit.KGFCM2) {
            atm = value / 1.033227;
        } else if (unit == PressureUnit.PSI) {
            atm = value / 14.695948775;
        } else if (unit == PressureUnit.TORR) {
            // TORR and MMHG use separate factors, 760.0 and 760.001, so their rows differ
            // slightly.
            atm = value / 760.0;
        } else if (unit == PressureUnit.MMHG) {
            atm = value / 760.001;
        } else if (unit == PressureUnit.INHG) {
            atm = value / 29.921259842519685;
        } else if (unit == PressureUnit.MMH2O) {
            atm = value / 10332.2676;
        } else if (unit == PressureUnit.INH2O) {
            atm = value / 406.78218897637794;
        } else {
            atm = value;
        }

        for (int i = 0; i < pressureUnits.length; ++i) {
            UnitItem item;

            if (pressureUnits[i] == PressureUnit.ATM) {
                item = new UnitItem(i, atm * 1);

            } else if (pressureUnits[i] == PressureUnit.PA) {
                item = new UnitItem(i, atm * 101325);

            } else if (pressureUnits[i] == PressureUnit.HPA) {
                item = new UnitItem(i, atm * 1013.25);

            } else if (pressureUnits[i] == PressureUnit.KPA) {
                item = new UnitItem(i, atm * 101.325);

            } else if (pressureUnits[i] == PressureUnit.MPA) {
                item = new UnitItem(i, atm * 0.101325);

            } else if (pressureUnits[i] == PressureUnit.DYNECM2) {
                item = new UnitItem(i, atm * 1013250.0);

            } else if (pressureUnits[i] == PressureUnit.MB) {
                item = new UnitItem(i, atm * 1013.25);

            } else if (pressureUnits[i] == PressureUnit.BAR) {
                item = new UnitItem(i, atm * 1.01325);

            } else if (pressureUnits[i] == PressureUnit.KGFCM2) {
                item = new UnitItem(i, atm * 1.033227);

            } else if (pressureUnits[i] == PressureUnit.PSI) {
                item = new UnitItem(i, atm * 14.695948775);

            } else if (pressureUnits[i] == PressureUnit.TORR) {
                item = new UnitItem(i, atm * 760.0);

            } else if (pressureUnits[i] == PressureUnit.MMHG) {
                item = new UnitItem(i, atm * 760.001);

            } else if (pressureUnits[i] == PressureUnit.INHG) {
                item = new UnitItem(i, atm * 29.921259842519685);

            } else if (pressureUnits[i] == PressureUnit.MMH2O) {
                item = new UnitItem(i, atm * 10332.2676);

            } else if (pressureUnits[i] == PressureUnit.INH2O) {
                item = new UnitItem(i, atm * 406.78218897637794);

            } else {
                item = new UnitItem(i, atm * 1);
            }
            mList.add(item);
        }
    }

    /**
     * Converts through n, the amount in ForceUnit.N, and appends one row per ForceUnit in array
     * order. Example: 1 KGF gives n = 1 / 0.101971621297793, about 9.80665, so the GF row shows
     * about 1000 and the DYN row about 980665.
     */
    private void calcForce(int position, double value) {
        DebugLog.info("UnitPageView", "calcForce");
        ForceUnit unit = ForceUnits.getForceUnits()[position];

        double n;
        ForceUnit[] forceUnits = ForceUnits.getForceUnits();

        // A zero input fills every row with 0; all force factors are multipliers, so this matches
        // the full conversion.
        if (value == 0) {
            for (int i = 0; i < forceUnits.length; i++) {
                UnitItem item = new UnitItem(i, value);
                mList.add(item);
            }
            return;
        } else if (unit == ForceUnit.N) {
            n = value / 1;
        } else if (unit == ForceUnit.KN) {
            n = value / 0.001;
        } else if (unit == ForceUnit.DYN) {
            n = value / 100000.0;
        } else if (unit == ForceUnit.GF) {
            n = value / 101.971621297793;
        } else if (unit == ForceUnit.KGF) {
            n = value / 0.101971621297793;
        } else if (unit == ForceUnit.LBF) {
            n = value / 0.224808943099711;
        } else if (unit == ForceUnit.PDL) {
            n = value / 7.233;
        } else {
            n = value;
        }

        for (int i = 0; i < forceUnits.length; ++i) {
            UnitItem item;

            if (forceUnits[i] == ForceUnit.N) {
                item = new UnitItem(i, n * 1);

            } else if (forceUnits[i] == ForceUnit.KN) {
                item = new UnitItem(i, n * 0.001);

            } else if (forceUnits[i] == ForceUnit.DYN) {
                item = new UnitItem(i, n * 100000.0);

            } else if (forceUnits[i] == ForceUnit.GF) {
                item = new UnitItem(i, n * 101.971621297793);

            } else if (forceUnits[i] == ForceUnit.KGF) {
                item = new UnitItem(i, n * 0.101971621297793);

            } else if (forceUnits[i] == ForceUnit.LBF) {
                item = new UnitItem(i, n * 0.224808943099711);

            } else if (forceUnits[i] == ForceUnit.PDL) {
                item = new UnitItem(i, n * 7.233);

            } else {
                item = new UnitItem(i, n);
            }
            mList.add(item);
        }
    }

    /**
     * Converts through j, the amount in EnergyUnit.J, and appends one row per EnergyUnit in array
     * order. Example: 1 KWH gives j = 3600000, so the WH row is 1000, the KJ row 3600 and the MJ
     * row 3.6.
     */
    private void calcWork(int position, double value) {
        DebugLog.info("UnitPageView", "calcWork");
        EnergyUnit unit = EnergyUnits.getEnergyUnits()[position];

        double j;
        EnergyUnit[] energyUnits = EnergyUnits.getEnergyUnits();

        // A zero input fills every row with 0; all energy factors are multipliers, so this matches
        // the full conversion.
        if (value == 0) {
            for (int i = 0; i < energyUnits.length; i++) {
                UnitItem item = new UnitItem(i, value);
                mList.add(item);
            }
            return;
        } else if (unit == EnergyUnit.J) {
            j = value / 1;
        } else if (unit == EnergyUnit.KJ) {
            j = value / 0.001;
        } else if (unit == EnergyUnit.MJ) {
            j = value / 0.000001;
        } else if (unit == EnergyUnit.GJ) {
            j = value / 0.000000001;
        } else if (unit == EnergyUnit.CAL) {
            j = value / 0.239;
        } else if (unit == EnergyUnit.KCAL) {
            j = value / 0.00023901;
        } else if (unit == EnergyUnit.WS) {
            // WS uses the factor 1 both ways, so its row always equals the J row.
            j = value / 1;
        } else if (unit == EnergyUnit.WH) {
            j = value * 3600.0;
        } else if (unit == EnergyUnit.KWH) {
            j = value * 3600000.0;
        } else if (unit == EnergyUnit.MWH) {
            j = value * 3600000000.0;
        } else if (unit == EnergyUnit.GWH) {
            j = value * 3600000000000.0;
        } else if (unit == EnergyUnit.GFM) {
            // GFM and KGFM reuse the GF and KGF factors from calcForce, so 1 KGFM gives about
            // 9.80665 j.
            j = value / 101.971621297793;
        } else if (unit == EnergyUnit.KGFM) {
            j = value / 0.101971621297793;
        } else if (unit == EnergyUnit.FTLB) {
            j = value / 0.7375621493;
        } else if (unit == EnergyUnit.FTPDL) {
            j = value / 23.7303604571;
        } else if (unit == EnergyUnit.BTU) {
            j = value / 0.00094781712;
        } else if (unit == EnergyUnit.ERG) {
            j = value / 10000000.0;
        } else if (unit == EnergyUnit.EV) {
            // EV, KEV, MEV and GEV differ by factors of 1000 each, so 1 GEV shows 1000 in the MEV
            // row.
            j = value / 6.24150947960771E18;
        } else if (unit == EnergyUnit.KEV) {
            j = value / 6.24150947960771E15;
        } else if (unit == EnergyUnit.MEV) {
            j = value / 6.24150947960771E12;
        } else if (unit == EnergyUnit.GEV) {
            j = value / 6.24150947960771E9;
        } else {
            j = value;
        }

        for (int i = 0; i < energyUnits.length; ++i) {
            UnitItem item;

            if (energyUnits[i] == EnergyUnit.J) {
                item = new UnitItem(i, j * 1);

            } else if (energyUnits[i] == EnergyUnit.KJ) {
                item = new UnitItem(i, j * 0.001);

            } else if (energyUnits[i] == EnergyUnit.MJ) {
                item = new UnitItem(i, j * 0.000001);

            } else if (energyUnits[i] == EnergyUnit.GJ) {
                item = new UnitItem(i, j * 0.000000001);

            } else if (energyUnits[i] == EnergyUnit.CAL) {
                item = new UnitItem(i, j * 0.239);

            } else if (energyUnits[i] == EnergyUnit.KCAL) {
                item = new UnitItem(i, j * 0.00023901);

            } else if (energyUnits[i] == EnergyUnit.WS) {
                item = new UnitItem(i, j * 1);

            } else if (energyUnits[i] == EnergyUnit.WH) {
                item = new UnitItem(i, j / 3600.0);

            } else if (energyUnits[i] == EnergyUnit.KWH) {
                item = new UnitItem(i, j / 3600000.0);

            } else if (energyUnits[i] == EnergyUnit.MWH) {
                item = new UnitItem(i, j / 3600000000.0);

            } else if (energyUnits[i] == EnergyUnit.GWH) {
                item = new UnitItem(i, j / 3600000000000.0);

            } else if (energyUnits[i] == EnergyUnit.GFM) {
                item = new UnitItem(i, j * 101.971621297793);

            } else if (energyUnits[i] == EnergyUnit.KGFM) {
                item = new UnitItem(i, j * 0.101971621297793);

            } else if (energyUnits[i] == EnergyUnit.FTLB) {
                item = new UnitItem(i, j * 0.7375621493);

            } else if (energyUnits[i] == EnergyUnit.FTPDL) {
                item = new UnitItem(i, j * 23.7303604571);

            } else if (energyUnits[i] == EnergyUnit.BTU) {
                item = new UnitItem(i, j * 0.00094781712);

            } else if (energyUnits[i] == EnergyUnit.ERG) {
                item = new UnitItem(i, j * 10000000.0);

            } else if (energyUnits[i] == EnergyUnit.EV) {
                item = new UnitItem(i, j * 6.24150947960771E18);

            } else if (energyUnits[i] == EnergyUnit.KEV) {
                item = new UnitItem(i, j * 6.24150947960771E15);

            } else if (energyUnits[i] == EnergyUnit.MEV) {
                item = new UnitItem(i, j * 6.24150947960771E12);

            } else if (energyUnits[i] == EnergyUnit.GEV) {
                item = new UnitItem(i, j * 6.24150947960771E9);

            } else {
                item = new UnitItem(i, j * 1);
            }
            mList.add(item);
        }
    }

    /**
     * Converts through w, the amount in PowerUnit.W, and appends one row per PowerUnit in array
     * order; DBM and DBW are logarithmic, the others linear. Example: 30 DBM gives w = 10³ / 1000
     * = 1, so the DBW row is 0, the DBM row 30 and the KW row 0.001.
     */
    private void calcPower(int position, double value) {
        DebugLog.info("UnitPageView", "calcPower");
        PowerUnit unit = PowerUnits.getPowerUnits()[position];

        double w;
        PowerUnit[] powerUnits = PowerUnits.getPowerUnits();

        // A zero input fills every row with 0 and returns before any logarithm runs, the DBM and
        // DBW rows included.
        if (value == 0) {
            for (int i = 0; i < powerUnits.length; i++) {
                UnitItem item = new UnitItem(i, value);
                mList.add(item);
            }
            return;
        } else if (unit == PowerUnit.MILW) {
            w = value / 1000;
        } else if (unit == PowerUnit.W) {
            w = value / 1;
        } else if (unit == PowerUnit.KW) {
            w = value / 0.001;
        } else if (unit == PowerUnit.MW) {
            w = value / 0.000001;
        } else if (unit == PowerUnit.GW) {
            w = value / 0.000000001;
        } else if (unit == PowerUnit.DBM) {
            // Decibels are turned into a linear amount with 10 to the power value / 10. Example:
            // 20 DBW gives 100 w, and the DBM row then shows 50.
            w = Math.pow(10, value / 10) / 1000.0;
        } else if (unit == PowerUnit.DBW) {
            w = Math.pow(10, value / 10);
        } else if (unit == PowerUnit.HPI) {
            // HPI, HPM, HPE and HPS each multiply by their own fixed number of W and divide by it
            // on output.
            w = value * 745.699872;
        } else if (unit == PowerUnit.HPM) {
            w = value * 735.49875;
        } else if (unit == PowerUnit.HPE) {
            w = value * 746.0;
        } else if (unit == PowerUnit.HPS) {
            w = value * 9812.5;
        } else if (unit == PowerUnit.BTUH) {
            w = value / 3.412141633;
        } else if (unit == PowerUnit.KCALS) {
            w = value / 0.000239005736137667;
        } else if (unit == PowerUnit.KCALH) {
            w = value / 0.860420650095602;
        } else {
            w = value;
        }

        for (int i = 0; i < powerUnits.length; ++i) {
            UnitItem item;

            if (powerUnits[i] == PowerUnit.MILW) {
                item = new UnitItem(i, w * 1000);

            } else if (powerUnits[i] == PowerUnit.W) {
                item = new UnitItem(i, w * 1);

            } else if (powerUnits[i] == PowerUnit.KW) {
                item = new UnitItem(i, w * 0.001);

            } else if (powerUnits[i] == PowerUnit.MW) {
                item = new UnitItem(i, w * 0.000001);

            } else if (powerUnits[i] == PowerUnit.GW) {
                item = new UnitItem(i, w * 0.000000001);

            } else if (powerUnits[i] == PowerUnit.DBM) {
                // Math.log10 of a negative number is NaN, so a negative entry in a linear unit
                // shows NaN in the DBM and DBW rows.
                item = new UnitItem(i, Math.log10(w * 1000) * 10);

            } else if (powerUnits[i] == PowerUnit.DBW) {
                item = new UnitItem(i, Math.log10(w) * 10);

            } else if (powerUnits[i] == PowerUnit.HPI) {
                item = new UnitItem(i, w / 745.699872);

            } else if (powerUnits[i] == PowerUnit.HPM) {
                item = new UnitItem(i, w / 735.49875);

            } else if (powerUnits[i] == PowerUnit.HPE) {
                item = new UnitItem(i, w / 746.0);

            } else if (powerUnits[i] == PowerUnit.HPS) {
                item = new UnitItem(i, w / 9812.5);

            } else if (powerUnits[i] == PowerUnit.BTUH) {
                item = new UnitItem(i, w * 3.412141633);

            } else if (powerUnits[i] == PowerUnit.KCALS) {
                item = new UnitItem(i, w * 0.000239005736137667);

            } else if (powerUnits[i] == PowerUnit.KCALH) {
                item = new UnitItem(i, w * 0.860420650095602);

            } else {
                item = new UnitItem(i, w * 1);
            }
            mList.add(item);
        }
    }

    /**
     * Converts through deg, the amount in AngleUnit.DEG, and appends one row per AngleUnit in
     * array order. Example: 100 GRAD gives deg = 100 / 1.1111111111, about 90, so the MIN row is
     * about 5400 and the RAD row about 1.5708.
     */
    private void calcAngle(int position, double value) {
        DebugLog.info("UnitPageView", "calcAngle");
        AngleUnit unit = AngleUnits.getAngleUnits()[position];

        double deg;
        AngleUnit[] angleUnits = AngleUnits.getAngleUnits();

        // A zero input fills every row with 0; tan(0) is 0, so the PERCENT row agrees with the
        // full conversion.
        if (value == 0) {
            for (int i = 0; i < angleUnits.length; i++) {
                UnitItem item = new UnitItem(i, value);
                mList.add(item);
            }
            return;
        } else if (unit == AngleUnit.DEG) {
            deg = value / 1;
        } else if (unit == AngleUnit.MIN) {
            deg = value / 60;
        } else if (unit == AngleUnit.SEC) {
            deg = value / 3600;
        } else if (unit == AngleUnit.DMS) {
            // DMS passes through as plain degrees both on input and on output.
            deg = value / 1;
        } else if (unit == AngleUnit.CIRCLE) {
            deg = value / 0.002777778;
        } else if (unit == AngleUnit.PERCENT) {
            // PERCENT goes through the arctangent of value / 100 converted from radians. Example:
            // 100 gives atan(1) = π / 4, which is 45 deg.
            deg = (Math.atan(value / 100.0) / Math.PI) * 180.0;
        } else if (unit == AngleUnit.RAD) {
            deg = value / 0.0174532925199433;
        } else if (unit == AngleUnit.GRAD) {
            deg = value / 1.1111111111;
        } else if (unit == AngleUnit.QUAD) {
            // QUAD, MILS6400 and MILS6000 divide by their count per DEG. Example: 6400 MILS6400
            // gives 6400 / 17.7777777777778, about 360 deg.
            deg = value / 0.01111111;
        } else if (unit == AngleUnit.MILS6400) {
            deg = value / 17.7777777777778;
        } else if (unit == AngleUnit.MILS6000) {
            deg = value / 16.6666666666667;
        } else {
            deg = value;
        }

        for (int i = 0; i < angleUnits.length; ++i) {
            UnitItem item;
            // Starts at 0.0, so the PERCENT row stays 0 whenever its tangent is skipped.
            double val = 0.0;

            if (angleUnits[i] == AngleUnit.DEG) {
                val = deg * 1;
            } else if (angleUnits[i] == AngleUnit.MIN) {
                val = deg * 60;
            } else if (angleUnits[i] == AngleUnit.SEC) {
                val = deg * 3600;
            } else if (angleUnits[i] == AngleUnit.DMS) {
                val = deg * 1;
            } else if (angleUnits[i] == AngleUnit.CIRCLE) {
                val = deg * 0.002777778;
            } else if (angleUnits[i] == AngleUnit.PERCENT) {
                // For a multiple of 180 degrees the tangent is skipped and the row keeps 0.0; 45
                // deg shows 100, and angles close to 90 give very large values.
                if (deg % 180 != 0)
                    val = Math.tan((deg * Math.PI) / 180.0) * 100.0;
            } else if (angleUnits[i] == AngleUnit.RAD) {
                val = deg * 0.0174532925199433;
            } else if (angleUnits[i] == AngleUnit.GRAD) {
                val = deg * 1.1111111111;
            } else if (angleUnits[i] == AngleUnit.QUAD) {
                val = deg * 0.01111111;
            } else if (angleUnits[i] == AngleUnit.MILS6400) {
                val = deg * 17.7777777777778;
            } else if (angleUnits[i] == AngleUnit.MILS6000) {
                val = deg * 16.6666666666667;
            } else {
                val = deg;
            }

            item = new UnitItem(i, val);
            mList.add(item);
        }
    }

    /**
     * Converts through mb, the amount in DataUnit.MB, using steps of 1024 between BIT-based and
     * byte-based units, and appends one row per DataUnit in array order. Example: 1 GB gives mb =
     * 1024, so the KB row is 1048576, the B row 1073741824 and the BIT row 8589934592.
     */
    private void calcData(int position, double value) {
        DebugLog.info("UnitPageView", "calcData");
        DataUnit unit = DataUnits.getDataUnits()[position];

        double mb;
        DataUnit[] dataUnits = DataUnits.getDataUnits();

        // A zero input fills every row with 0; all data factors are multipliers, so this matches
        // the full conversion.
        if (value == 0) {
            for (int i = 0; i < dataUnits.length; i++) {
                UnitItem item = new UnitItem(i, value);
                mList.add(item);
            }
            return;
        } else if (unit == DataUnit.BIT) {
            // 8388608 is 8 × 1048576, so BIT counts eight per B.
            mb = value / 8388608;
        } else if (unit == DataUnit.B) {
            mb = value / 1048576;
        } else if (unit == DataUnit.KB) {
            mb = value / 1024;
        } else if (unit == DataUnit.MB) {
            mb = value / 1;
        } else if (unit == DataUnit.GB) {
            mb = value * 1024;
        } else if (unit == DataUnit.TB) {
            mb = value * 1048576;
        } else if (unit == DataUnit.PB) {
            mb = value * 1073741824;
        } else if (unit == DataUnit.EB) {
            mb = value * 1099511627776.0;
        } else if (unit == DataUnit.KBPS) {
            // The KBPS to TBPS factors are 8388608 divided by 1000, 1000000 and so on. Example:
            // 8.388608 MBPS gives 1 mb.
            mb = value / 8388.608;
        } else if (unit == DataUnit.MBPS) {
            mb = value / 8.388608;
        } else if (unit == DataUnit.GBPS) {
            mb = value / 0.008388608;
        } else if (unit == DataUnit.TBPS) {
            mb = value / 0.000008388608;
        } else if (unit == DataUnit.PACKET) {
            // 8192 PACKET make 1 mb, and the PACKET row multiplies mb by 8192.
            mb = value / 8192;
        } else {
            mb = value;
        }

        for (int i = 0; i < dataUnits.length; ++i) {
            UnitItem item;

            if (dataUnits[i] == DataUnit.BIT) {
                item = new UnitItem(i, mb * 8388608);
            } else if (dataUnits[i] == DataUnit.B) {
                item = new UnitItem(i, mb * 1048576);
            } else if (dataUnits[i] == DataUnit.KB) {
                item = new UnitItem(i, mb * 1024);
            } else if (dataUnits[i] == DataUnit.MB) {
                item = new UnitItem(i, mb * 1);
            } else if (dataUnits[i] == DataUnit.GB) {
                item = new UnitItem(i, mb / 1024);
            } else if (dataUnits[i] == DataUnit.TB) {
                item = new UnitItem(i, mb / 1048576);
            } else if (dataUnits[i] == DataUnit.PB) {
                item = new UnitItem(i, mb / 1073741824);
            } else if (dataUnits[i] == DataUnit.EB) {
                item = new UnitItem(i, mb / 1099511627776.0);
            } else if (dataUnits[i] == DataUnit.KBPS) {
                item = new UnitItem(i, mb * 8388.608);
            } else if (dataUnits[i] == DataUnit.MBPS) {
                item = new UnitItem(i, mb * 8.388608);
            } else if (dataUnits[i] == DataUnit.GBPS) {
                item = new UnitItem(i, mb * 0.008388608);
            } else if (dataUnits[i] == DataUnit.TBPS) {
                item = new UnitItem(i, mb * 0.000008388608);
            } else if (dataUnits[i] == DataUnit.PACKET) {
                item = new UnitItem(i, mb * 8192);
            } else {
                item = new UnitItem(i, mb * 1);
            }
            mList.add(item);
        }
    }

    /**
     * Converts through kml, the amount in FuelEfficiencyUnit.KML, and appends one row per unit in
     * array order; L100KM and the GAL100MI units are reciprocal, so larger inputs mean smaller
     * kml. Example: 5 L100KM gives kml = 100 / 5 = 20, so the KMGAL_US row is 75.70824 and the
     * L100KM row shows 5 again.
     */
    private void calcFuel(int position, double value) {
        DebugLog.info("UnitPageView", "calcFuel");
        FuelEfficiencyUnit unit = FuelEfficiencyUnits.getFuelEfficiencyUnits()[position];

        double kml;
        FuelEfficiencyUnit[] fuelUnits = FuelEfficiencyUnits.getFuelEfficiencyUnits();

        // Returning here means 1 / value and 100.0 / (value × factor) never run with zero; double
        // division by zero would give Infinity rather than throwing.
        if (value == 0) {
            for (int i = 0; i < fuelUnits.length; i++) {
                UnitItem item = new UnitItem(i, value);
                mList.add(item);
            }
            return;
        } else if (unit == FuelEfficiencyUnit.KML) {
            kml = value / 1;
        } else if (unit == FuelEfficiencyUnit.KMGAL_UK) {
            kml = value / 4.54609;
        } else if (unit == FuelEfficiencyUnit.KMGAL_US) {
            kml = value / 3.785412;
        } else if (unit == FuelEfficiencyUnit.MIGAL_UK) {
            kml = value / 2.82481060606061;
        } else if (unit == FuelEfficiencyUnit.MIGAL_US) {
            kml = value / 2.35214596754951;
        } else if (unit == FuelEfficiencyUnit.L100KM) {
            // Reciprocal of litres per 100 km scaled by 100. Example: 8 L100KM gives 12.5 kml.
            kml = 1 / value * 100.0;
        } else if (unit == FuelEfficiencyUnit.GAL100MI_UK) {
            // The GAL100MI units reuse the MIGAL factors inside a reciprocal. Example: 4
            // GAL100MI_US gives 100 / (4 × 2.35214596754951), about 10.63 kml.
            kml = 100.0 / (value * 2.82481060606061);
        } else if (unit == FuelEfficiencyUnit.GAL100MI_US) {
            kml = 100.0 / (value * 2.35214596754951);
        } else {
            kml = value;
        }

        for (int i = 0; i < fuelUnits.length; ++i) {
            UnitItem item;

            if (fuelUnits[i] == FuelEfficiencyUnit.KML) {
                item = new UnitItem(i, kml * 1);
            } else if (fuelUnits[i] == FuelEfficiencyUnit.KMGAL_UK) {
                item = new UnitItem(i, kml * 4.54609);
            } else if (fuelUnits[i] == FuelEfficiencyUnit.KMGAL_US) {
                item = new UnitItem(i, kml * 3.785412);
            } else if (fuelUnits[i] == FuelEfficiencyUnit.MIGAL_UK) {
                item = new UnitItem(i, kml * 2.82481060606061);
            } else if (fuelUnits[i] == FuelEfficiencyUnit.MIGAL_US) {
                item = new UnitItem(i, kml * 2.35214596754951);
            } else if (fuelUnits[i] == FuelEfficiencyUnit.L100KM) {
                // The reciprocal rows mirror their input branches, so a kml of 20 shows 5 in the
                // L100KM row.
                item = new UnitItem(i, 1 / kml * 100.0);
            } else if (fuelUnits[i] == FuelEfficiencyUnit.GAL100MI_UK) {
                item = new UnitItem(i, 100.0 / (kml * 2.82481060606061));
            } else if (fuelUnits[i] == FuelEfficiencyUnit.GAL100MI_US) {
                item = new UnitItem(i, 100.0 / (kml * 2.35214596754951));
            } else {
                item = new UnitItem(i, kml * 1);
            }
            mList.add(item);
        }
    }
}
