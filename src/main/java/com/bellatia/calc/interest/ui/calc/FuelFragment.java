/*
 * Fuel calculator screen with three modes (economy from amount and distance, fuel and cost for a
 * distance, distance from amount and economy) and four units, chosen by two spinners. Only three
 * edit fields exist: the per-mode field names are aliases of the same two views plus the price
 * field, and updateInputs relabels them and reloads their text from the inputs stored in AppPrefs.
 * calcFuel reads the fields for the current mode, validates them, writes the result views, hides
 * the keypad and can add a history row; showKeypad reverses the view change. The keypad state is
 * persisted, so a reopened screen can recalculate at once. loadHistory pushes a stored row back
 * into the spinners and fields, and a unit change converts the stored inputs before they are
 * reloaded.
 */
package com.bellatia.calc.interest.ui.calc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.FuelHistoryTable;
import com.bellatia.calc.interest.db.FuelHistoryTable.FuelHistoryRow;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.control.FormatType;
import com.bellatia.calc.interest.ui.control.MultiEditText;
import com.bellatia.calc.interest.ui.control.NumberFormatTextView;
import com.bellatia.calc.interest.ui.control.ValueChangeListener;
import com.bellatia.calc.interest.ui.view.KeypadCurrencyView;

import java.util.Arrays;

/**
 * Registers itself as the listener for clicks, for touches on the three fields and for both
 * spinners; onNothingSelected and onValueChanged do nothing.
 */
public final class FuelFragment extends Fragment
        implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener, ValueChangeListener {

    /**
     * The selection position equals the FuelInputType ordinal, so the entries of
     * R.array.fuel_calc_type_array must stay in enum declaration order.
     */
    private Spinner calcTypeSpinner;
    /**
     * The position equals the FuelUnit ordinal, so R.array.fuel_unit_array must list the units in
     * enum order.
     */
    private Spinner fuelUnitSpinner;

    KeypadCurrencyView keypadView;
    View keypadBackView;

    /**
     * These are the first and second input views; usedDistanceEdit and distanceAmountEdit are set
     * to the first view, and usedEconomyEdit and distanceEconomyEdit to the second.
     */
    MultiEditText economyAmountEdit, economyDistanceEdit;
    private TextView amountTitleView, distanceTitleView;

    /**
     * These are aliases assigned in onViewCreated: usedDistanceEdit is the first field and
     * usedEconomyEdit is the second.
     */
    MultiEditText usedDistanceEdit, usedEconomyEdit;
    private TextView usedDistanceTitleView, usedEconomyTitleView;

    /**
     * These are aliases as well: distanceAmountEdit is the first field and distanceEconomyEdit is
     * the second.
     */
    MultiEditText distanceAmountEdit, distanceEconomyEdit;
    private TextView distanceAmountTitleView, distanceEconomyTitleView;

    MultiEditText priceEdit;
    private TextView priceTitleView;
    private ViewGroup priceLayout;

    /**
     * Holds both result rows; it is shown while the keypad is hidden and faded out by showKeypad.
     */
    ViewGroup resultLayout;
    private ViewGroup result1Layout;
    private TextView result1TitleView;
    private NumberFormatTextView result1ValueView;
    private TextView result1UnitView;

    private ViewGroup result2Layout;
    private TextView result2TitleView;
    private NumberFormatTextView result2ValueView;
    private TextView result2PreUnitView;
    private TextView result2PostUnitView;

    /**
     * The current mode and unit, first read from AppPrefs in onViewCreated and later changed by
     * the spinners or by loadHistory.
     */
    FuelInputType calcType;
    private FuelUnit fuelUnit;

    private FuelHistoryFragment historyFragment;

    Activity activity;
    Context context;
    /**
     * Bound to the looper of the thread that constructs the fragment; postRefresh queues work on
     * it.
     */
    private Handler handler = new Handler();

    // Calculates with the keypad animation and stores the result in the history.
    static void calcFuelAndSave(final FuelFragment fragment) {
        fragment.calcFuel(true, true);
    }

    @Override
    public final void onAttach(final Activity activity) {
        DebugLog.info("FuelFragment", "onAttach");

        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Prefers the activity kept by onAttach and falls back to getActivity(), which returns null
     * while the fragment is detached.
     */
    private Activity getSafeActivity() {
        if (activity != null) {
            return activity;
        } else {
            return getActivity();
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState) {

        // The application context is kept for preferences, toasts, animations and the history
        // table, so those calls do not hold the activity.
        context = getSafeActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_fuel, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        DebugLog.info("FuelFragment", "onViewCreated");

        ((MainActivity) getSafeActivity()).setRightDrawerListener(null);
        // A new history fragment is created on every view creation and installed as the right
        // drawer, after the drawer listener has been cleared.
        historyFragment = new FuelHistoryFragment();
        ((MainActivity) getSafeActivity()).setRightDrawerFragment(historyFragment);

        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

        // The array holds, in order, the calc type name, the unit name, amount, distance, economy
        // and price, going by the indexes read here and in updateInputs.
        final String[] prevInputs = AppPrefs.getFuelInputs(context);
        DebugLog.info("FuelFragment", "prevInputs: " + Arrays.toString(prevInputs));

        // Enum.valueOf throws IllegalArgumentException if the stored name matches no constant.
        calcType = FuelInputType.valueOf(prevInputs[0]);
        calcTypeSpinner = (Spinner) view.findViewById(R.id.calc_type_spinner);
        ArrayAdapter<CharSequence> calcTypeAdapter = ArrayAdapter.createFromResource(context,
                R.array.fuel_calc_type_array, android.R.layout.simple_spinner_item);
        calcTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        calcTypeSpinner.setAdapter(calcTypeAdapter);
        // The selection is set before the listener is attached; updateInputs relies on calcType
        // and fuelUnit already matching the stored values.
        calcTypeSpinner.setSelection(calcType.ordinal());
        calcTypeSpinner.setOnItemSelectedListener(this);

        fuelUnit = FuelUnit.valueOf(prevInputs[1]);
        fuelUnitSpinner = (Spinner) view.findViewById(R.id.fuel_unit_spinner);
        ArrayAdapter<CharSequence> unitAdapter = ArrayAdapter.createFromResource(context,
                R.array.fuel_unit_array, android.R.layout.simple_spinner_item);
        unitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        fuelUnitSpinner.setAdapter(unitAdapter);
        fuelUnitSpinner.setSelection(fuelUnit.ordinal());
        fuelUnitSpinner.setOnItemSelectedListener(this);

        priceLayout = (ViewGroup) view.findViewById(R.id.fuel_price_layout);

        amountTitleView = (TextView) view.findViewById(R.id.fuel_amount_title_textview);
        // All modes share one title view and one edit field per row; the aliases only let the
        // per-mode code use names that fit each mode.
        usedDistanceTitleView = amountTitleView;
        distanceAmountTitleView = amountTitleView;

        distanceTitleView = (TextView) view.findViewById(R.id.fuel_distance_title_textview);
        usedEconomyTitleView = distanceTitleView;
        distanceEconomyTitleView = distanceTitleView;

        priceTitleView = (TextView) view.findViewById(R.id.fuel_price_title_textview);

        economyAmountEdit = (MultiEditText) view.findViewById(R.id.fuel_amount_edittext);
        usedDistanceEdit = economyAmountEdit;
        distanceAmountEdit = economyAmountEdit;
        economyAmountEdit.setFocusOnly();
        economyAmountEdit.setDigitLimit(10, 2);
        economyAmountEdit.setOnTouchListener(this);
        economyAmountEdit.addTextChangedListener(new FuelAmountFieldWatcher(this));

        economyDistanceEdit = (MultiEditText) view.findViewById(R.id.fuel_distance_edittext);
        usedEconomyEdit = economyDistanceEdit;
        distanceEconomyEdit = economyDistanceEdit;
        economyDistanceEdit.setFocusOnly();
        economyDistanceEdit.setDigitLimit(10, 2);
        economyDistanceEdit.setOnTouchListener(this);
        economyDistanceEdit.addTextChangedListener(new FuelDistanceFieldWatcher(this));

        priceEdit = (MultiEditText) view.findViewById(R.id.fuel_price_edittext);
        priceEdit.setFocusOnly();
        priceEdit.setFormatType(FormatType.CURRENCY);
        priceEdit.setDigitLimit(12, 2);
        // The hint shows zero, formatted as currency with no decimals.
        priceEdit.setHint(NumberUtils.formatCurrency(0.0, 0));
        priceEdit.setOnTouchListener(this);
        priceEdit.addTextChangedListener(new FuelPriceFieldWatcher(this));

        resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);

        result1Layout = (ViewGroup) view.findViewById(R.id.result1_layout);
        result1TitleView = (TextView) view.findViewById(R.id.result1_title_textview);
        result1ValueView = (NumberFormatTextView) view.findViewById(R.id.result1_value_textview);
        result1UnitView = (TextView) view.findViewById(R.id.result1_unit_textview);

        result2Layout = (ViewGroup) view.findViewById(R.id.result2_layout);
        result2TitleView = (TextView) view.findViewById(R.id.result2_title_textview);
        result2ValueView = (NumberFormatTextView) view.findViewById(R.id.result2_value_textview);
        result2PreUnitView = (TextView) view.findViewById(R.id.result2_pre_unit_textview);
        result2PostUnitView = (TextView) view.findViewById(R.id.result2_post_unit_textview);

        // Must run after every view has been found, because it writes titles, hints, field text
        // and result units for the current mode.
        updateInputs();

        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new FuelKeypadListener(this));
        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // If the keypad was hidden at the last visit, the results are recomputed without animation
        // or history, so the screen reopens showing them. A null context counts as not hidden.
        boolean isKeypadHiddenOnLast = context == null ? false : PreferenceManager.getDefaultSharedPreferences(context).getBoolean("last_fuel_keypad_state", false);
        if (isKeypadHiddenOnLast) {
            calcFuel(false, false);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onResume() {
        // Focuses the first empty required field: the first row, then the second row, then the
        // price only in FUEL_USED mode. If all are filled, the first row gets focus.
        if (economyAmountEdit.getRawText().length() == 0) {
            economyAmountEdit.requestFocus();
        } else if (economyDistanceEdit.getRawText().length() == 0) {
            economyDistanceEdit.requestFocus();
        } else if (calcType == FuelInputType.FUEL_USED && priceEdit.getRawText().length() == 0) {
            priceEdit.requestFocus();
        } else {
            economyAmountEdit.requestFocus();
        }

        // Queues FuelClearButtonUpdater after the focus change.
        postRefresh();
        super.onResume();
    }

    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
            case R.id.history_list_btn_layout:
                ((MainActivity) getSafeActivity()).openRightDrawerMenu();
                break;

            case R.id.menu_button_layout:
            case R.id.title_textview:
                ((MainActivity) getSafeActivity()).openLeftDrawer();
                break;

            // The back button on the result panel brings the keypad back.
            case R.id.keypad_back_imageview:
                showKeypad();
                break;

            default:
                break;
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        final int action = motionEvent.getAction();
        // Acts only when a finger lifts on one of the three fields: it queues a refresh and slides
        // the keypad in if it is hidden.
        if (action == MotionEvent.ACTION_UP) {
            int id = view.getId();
            if (id == R.id.fuel_amount_edittext ||
                    id == R.id.fuel_distance_edittext ||
                    id == R.id.fuel_price_edittext) {

                postRefresh();

                if (keypadView != null && keypadView.isShown() == false) {
                    showKeypad();
                }
            }
        }
        // Returning false leaves the event to the field's own handling.
        return false;
    }

    @Override
    public final void onItemSelected(final AdapterView parent, final View view,
                                     final int position, final long id) {

        DebugLog.info("FuelFragment", "onItemSelected, parent: " + parent + ", view: " + view +
                ", position: " + position + ", id: " + id);

        // The parent is only used for its id, so a null parent ends here.
        if (parent == null) {
            return;
        }

        double fromAmount, fromUsed, fromEconomy, toAmount, toUsed, toEconomy;
        FuelUnit prevUnit;

        switch (parent.getId()) {
            case R.id.calc_type_spinner:
                calcType = FuelInputType.values()[position];
                // Stores only the new type. updateInputs then reloads the stored amount, distance,
                // economy and price into the fields under the new mode's mapping.
                AppPrefs.setFuelValues(context, calcType, null, null, null, null, null);
                updateInputs();

                // A keypad that is not shown means the result panel is visible, so the results are
                // refreshed for the new mode without animation or a history entry.
                if (keypadView != null && keypadView.isShown() == false) {
                    calcFuel(false, false);
                }
                break;

            case R.id.fuel_unit_spinner:
                fuelUnit = FuelUnit.values()[position];

                // The conversion works from the stored inputs, which still carry the previous unit
                // at index 1.
                String[] prevInputs = AppPrefs.getFuelInputs(context);
                prevUnit = FuelUnit.valueOf(prevInputs[1]);
                fromAmount = NumberUtils.parseDouble(prevInputs[2]);
                fromUsed = NumberUtils.parseDouble(prevInputs[3]);
                fromEconomy = NumberUtils.parseDouble(prevInputs[4]);
                toAmount = fromAmount;
                toUsed = fromUsed;
                toEconomy = fromEconomy;

                // Amount and distance change only when the unit moves between the KMPL/LP100KM
                // pair and the MIPG/GP100MI pair; within a pair they are kept as they are.
                if ((fuelUnit == FuelUnit.FUEL_KMPL || fuelUnit == FuelUnit.FUEL_LP100KM) &&
                        (prevUnit == FuelUnit.FUEL_MIPG || prevUnit == FuelUnit.FUEL_GP100MI)) {  // mpg -> kpl
                    // Moving to the KMPL/LP100KM pair divides by these constants and the opposite
                    // direction multiplies by the same ones, so a round trip restores the value up
                    // to the 4-decimal rounding.
                    toAmount = fromAmount / 0.264172052358148;
                    toUsed = fromUsed / 0.621371192237334;

                } else if ((fuelUnit == FuelUnit.FUEL_MIPG || fuelUnit == FuelUnit.FUEL_GP100MI) &&
                        (prevUnit == FuelUnit.FUEL_KMPL || prevUnit == FuelUnit.FUEL_LP100KM)) {  // kpl -> mpg
                    toAmount = fromAmount * 0.264172052358148;
                    toUsed = fromUsed * 0.621371192237334;
                }

                // Economy is converted on any unit change. A zero economy stays zero, which also
                // keeps the reciprocal formulas below from dividing by zero.
                if (fuelUnit != prevUnit) {
                    if (fromEconomy != 0.0) {
                        if (prevUnit == FuelUnit.FUEL_KMPL) {   // km/l -> l/100km mi/gal g/100mi
                            if (fuelUnit == FuelUnit.FUEL_LP100KM) {
                                // This is the reciprocal times 100: 8 km/l becomes 1.0 / 8 * 100 =
                                // 12.5, and the same formula maps 12.5 back to 8.
                                toEconomy = 1.0 / fromEconomy * 100.0;
                            } else if (fuelUnit == FuelUnit.FUEL_MIPG) {
                                toEconomy = fromEconomy * 2.35214596754951;
                            } else if (fuelUnit == FuelUnit.FUEL_GP100MI) {
                                toEconomy = 100.0 / (fromEconomy * 2.35214596754951);
                            }

                        } else if (prevUnit == FuelUnit.FUEL_LP100KM) {    // l/100km -> km/l mi/gal g/100mi
                            if (fuelUnit == FuelUnit.FUEL_KMPL) {
                                toEconomy = 1.0 / fromEconomy * 100.0;
                            } else if (fuelUnit == FuelUnit.FUEL_MIPG) {
                                toEconomy = 100.0 / (fromEconomy / 2.35214596754951);
                            } else if (fuelUnit == FuelUnit.FUEL_GP100MI) {
                                toEconomy = fromEconomy / 2.35214596754951;
                            }

                        } else if (prevUnit == FuelUnit.FUEL_MIPG) {    // mi/gal -> km/l l/100km g/100mi
                            if (fuelUnit == FuelUnit.FUEL_KMPL) {
                                toEconomy = fromEconomy / 2.35214596754951;
                            } else if (fuelUnit == FuelUnit.FUEL_LP100KM) {
                                toEconomy = 100.0 / (fromEconomy / 2.35214596754951);
                            } else if (fuelUnit == FuelUnit.FUEL_GP100MI) {
                                // This is also a reciprocal times 100: 25 mi/gal becomes 1.0 / 25
                                // * 100 = 4 g/100mi.
                                toEconomy = 1.0 / fromEconomy * 100.0;
                            }

                        } else if (prevUnit == FuelUnit.FUEL_GP100MI) {    // g/100mi -> km/l l/100km mi/gal
                            if (fuelUnit == FuelUnit.FUEL_KMPL) {
                                toEconomy = 100.0 / (fromEconomy * 2.35214596754951);
                            } else if (fuelUnit == FuelUnit.FUEL_LP100KM) {
                                toEconomy = fromEconomy * 2.35214596754951;
                            } else if (fuelUnit == FuelUnit.FUEL_MIPG) {
                                toEconomy = 1.0 / fromEconomy * 100.0;
                            }
                        }
                    }
                }

                // All three numbers are rounded to 4 decimals before they are stored, even when
                // the unit did not change. The type argument is null while the unit is stored.
                AppPrefs.setFuelValues(context, null, fuelUnit,
                        NumberUtils.doubleToString(NumberUtils.round(toAmount, 4)),
                        NumberUtils.doubleToString(NumberUtils.round(toUsed, 4)),
                        NumberUtils.doubleToString(NumberUtils.round(toEconomy, 4)), null);

                // Reloads the fields from the converted values, with the new unit labels.
                updateInputs();

                if (keypadView != null && keypadView.isShown() == false) {
                    calcFuel(false, false);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public final void onNothingSelected(final AdapterView parent) {
    }

    @Override
    public final void onValueChanged(final int id, final String value) {
    }

    /**
     * anim picks the slide-out animation over an instant switch, and history adds a row. Each
     * invalid-input path returns early with the keypad shown and a toast, leaving the results and
     * history untouched.
     */
    private void calcFuel(boolean anim, boolean history) {
        DebugLog.info("FuelFragment", "calcFuel: " + anim + ", " + history);

        // When the focused field's evaluate() returns true, the calculation stops here. Because
        // the aliases cover both rows, these three checks cover whichever field has focus.
        if (usedDistanceEdit.isFocused() && usedDistanceEdit.evaluate()) {
            return;
        }
        if (usedEconomyEdit.isFocused() && usedEconomyEdit.evaluate()) {
            return;
        }
        if (priceEdit.isFocused() && priceEdit.evaluate()) {
            return;
        }

        // This decimal count is used only for the cost; the other results use 2.
        final int decimals = NumberUtils.getDecimalDigits();

        double amount = 0.0;
        double distance = 0.0;
        double economy = 0.0;
        double price = 0.0;

        // In every mode a value of 0.0 is treated as missing. The required values are checked in
        // order, so the first missing one gets focus.
        if (calcType == FuelInputType.FUEL_ECONOMY) {
            amount = economyAmountEdit.getValue();
            if (amount == 0.0) {
                economyAmountEdit.requestFocus();
                showKeypadIfHidden();
                Toast.makeText(context, R.string.alert_fuel_amount, Toast.LENGTH_SHORT).show();
                return;
            }
            distance = economyDistanceEdit.getValue();
            if (distance == 0.0) {
                economyDistanceEdit.requestFocus();
                showKeypadIfHidden();
                Toast.makeText(context, R.string.alert_fuel_distance, Toast.LENGTH_SHORT).show();
                return;
            }

            // The per-volume units (KMPL, MIPG) give distance / amount, e.g. 400 / 40 = 10. The
            // per-100 units give 100 * amount / distance, e.g. 100 * 40 / 400 = 10.
            if (fuelUnit == FuelUnit.FUEL_KMPL || fuelUnit == FuelUnit.FUEL_MIPG) {
                economy = distance / amount;
            } else {
                economy = 100.0 * amount / distance;
            }

            // Only the cost uses result2, so that row is hidden in this mode.
            result2Layout.setVisibility(View.GONE);
            result1TitleView.setText(R.string.fuel_economy);
            result1ValueView.setDoubleWithFormatStripZeros(economy, 2);

        } else if (calcType == FuelInputType.FUEL_USED) {
            distance = usedDistanceEdit.getValue();
            if (distance == 0.0) {
                usedDistanceEdit.requestFocus();
                showKeypadIfHidden();
                Toast.makeText(context, R.string.alert_fuel_distance, Toast.LENGTH_SHORT).show();
                return;
            }
            economy = usedEconomyEdit.getValue();
            if (economy == 0.0) {
                usedEconomyEdit.requestFocus();
                showKeypadIfHidden();
                Toast.makeText(context, R.string.alert_fuel_economy, Toast.LENGTH_SHORT).show();
                return;
            }
            // Price is optional; a zero price hides the cost row further down.
            price = priceEdit.getValue();

            // A distance of 300 at 10 per unit gives 300 / 10 = 30. With a per-100 unit at 8, it
            // gives 300 / 100 * 8 = 24.
            if (fuelUnit == FuelUnit.FUEL_KMPL || fuelUnit == FuelUnit.FUEL_MIPG) {
                amount = distance / economy;
            } else {
                amount = distance / 100.0 * economy;
            }

            result1TitleView.setText(R.string.fuel_expected);
            result1ValueView.setDoubleWithFormatStripZeros(amount, 2);

            if (price != 0.0) {
                result2Layout.setVisibility(View.VISIBLE);
                result2TitleView.setText(R.string.fuel_cost);
                // The cost is price times amount, e.g. 1.5 * 24 = 36, shown with the currency's
                // decimal count.
                result2ValueView.setDoubleWithFormatStripZeros(price * amount, decimals);
            } else {
                result2Layout.setVisibility(View.GONE);
            }

        } else {
            // The remaining mode computes distance; it reads the first field as amount and the
            // second field as economy.
            amount = distanceAmountEdit.getValue();
            if (amount == 0.0) {
                distanceAmountEdit.requestFocus();
                showKeypadIfHidden();
                Toast.makeText(context, R.string.alert_fuel_amount, Toast.LENGTH_SHORT).show();
                return;
            }
            economy = distanceEconomyEdit.getValue();
            if (economy == 0.0) {
                distanceEconomyEdit.requestFocus();
                showKeypadIfHidden();
                Toast.makeText(context, R.string.alert_fuel_economy, Toast.LENGTH_SHORT).show();
                return;
            }

            // An amount of 40 at 10 per unit gives 40 * 10 = 400. With a per-100 unit at 8, it
            // gives 100 * 40 / 8 = 500.
            if (fuelUnit == FuelUnit.FUEL_KMPL || fuelUnit == FuelUnit.FUEL_MIPG) {
                distance = amount * economy;
            } else {
                distance = 100.0 * amount / economy;
            }

            result2Layout.setVisibility(View.GONE);
            result1TitleView.setText(R.string.fuel_distance);
            result1ValueView.setDoubleWithFormatStripZeros(distance, 2);
        }

        // Reached only after all checks pass, so a history row never holds a zero required value.
        hideKeypad(anim);

        // Price is stored as 0 in the modes that do not read it.
        if (history)
            addToHistory(calcType, fuelUnit, amount, distance, economy, price);
    }

    /**
     * With anim, only the slide-out animation is started here, with a ShowResultAnimationListener
     * attached. Without it, the keypad is removed from the layout and the back button and results
     * are shown at once.
     */
    private void hideKeypad(boolean anim) {
        if (anim) {
            Animation an = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            an.setAnimationListener(new ShowResultAnimationListener(this));
            keypadView.startAnimation(an);
        } else {
            keypadView.setVisibility(View.GONE);
            keypadBackView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        }
        // true is stored here and false in showKeypad; onViewCreated checks the saved keypad state
        // to decide whether to recompute on start.
        AppPrefs.setFuelKeypadState(context, true);
    }

    private void showKeypadIfHidden() {
        // isShown() also returns false when an ancestor view is not visible.
        if (keypadView.isShown())
            return;
        showKeypad();
    }

    private void showKeypad() {
        // The keypad is made visible before its slide-in starts. The result panel fades from full
        // to zero opacity over 300 ms, with FuelResultFadeOutListener attached to the fade.
        keypadBackView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);
        Animation an = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        an.setAnimationListener(new FuelKeypadSlideInListener(this));
        keypadView.startAnimation(an);

        AlphaAnimation anim2 = new AlphaAnimation(1.0f, 0.0f);
        anim2.setDuration(300);
        anim2.setAnimationListener(new FuelResultFadeOutListener(this));
        resultLayout.startAnimation(anim2);
        AppPrefs.setFuelKeypadState(context, false);
    }

    public final void applyBgColors() {
        // keypadView is null until onViewCreated runs, so calls made before then do nothing.
        if (keypadView == null)
            return;

        keypadView.tintBackground();
    }

    private void updateInputs() {
        // The three unit labels depend only on fuelUnit, so they are computed once and then
        // assigned per mode.
        String unitLabel = "";
        String mUnit = FuelFragment.volumeUnitLabel(fuelUnit);
        String dUnit = FuelFragment.distanceUnitLabel(fuelUnit);
        String eUnit = FuelFragment.economyUnitLabel(fuelUnit);

        // The fields are refilled from the stored inputs rather than keeping their current text,
        // so a mode or unit change shows what AppPrefs holds.
        final String[] prevInputs = AppPrefs.getFuelInputs(context);

        if (calcType == FuelInputType.FUEL_ECONOMY) {
            unitLabel = mUnit;
            amountTitleView.setText(R.string.fuel_amount);
            economyAmountEdit.setFormatType(FormatType.NUMBER, null, unitLabel);
            economyAmountEdit.setHint("0 " + unitLabel);
            // Index 2 is amount, 3 is distance, 4 is economy and 5 is price; each mode loads only
            // the two or three values it uses.
            economyAmountEdit.setTextWithFormatStripZeros(prevInputs[2]);

            unitLabel = dUnit;
            distanceTitleView.setText(R.string.fuel_distance);
            economyDistanceEdit.setFormatType(FormatType.NUMBER, null, unitLabel);
            economyDistanceEdit.setHint("0 " + unitLabel);
            economyDistanceEdit.setTextWithFormatStripZeros(prevInputs[3]);

            priceLayout.setVisibility(View.GONE);
            result1UnitView.setText(eUnit);

        } else if (calcType == FuelInputType.FUEL_USED) {
            unitLabel = dUnit;
            usedDistanceTitleView.setText(R.string.fuel_distance);
            usedDistanceEdit.setFormatType(FormatType.NUMBER, null, unitLabel);
            usedDistanceEdit.setHint("0 " + unitLabel);
            usedDistanceEdit.setTextWithFormatStripZeros(prevInputs[3]);

            unitLabel = eUnit;
            usedEconomyTitleView.setText(R.string.fuel_economy);
            usedEconomyEdit.setFormatType(FormatType.NUMBER, null, unitLabel);
            usedEconomyEdit.setHint("0 " + unitLabel);
            usedEconomyEdit.setTextWithFormatStripZeros(prevInputs[4]);

            // The price title follows the volume unit: the per-liter string for KMPL and LP100KM,
            // and the per-gallon string otherwise.
            priceTitleView.setText(fuelUnit == FuelUnit.FUEL_KMPL || fuelUnit == FuelUnit.FUEL_LP100KM ?
                    R.string.fuel_price_per_liter : R.string.fuel_price_per_gallon);
            priceEdit.setHint(NumberUtils.formatCurrency(0.0, 0));
            priceEdit.setTextWithFormatStripZeros(prevInputs[5]);
            priceLayout.setVisibility(View.VISIBLE);

            // The cost value sits between two currency symbol strings, with index 0 placed before
            // it and index 1 after it.
            final String[] resultUnits = AppPrefs.getCurrencySymbols(context);
            result1UnitView.setText(mUnit);
            result2PreUnitView.setText(resultUnits[0]);
            result2PostUnitView.setText(resultUnits[1]);

        } else {
            unitLabel = mUnit;
            distanceAmountTitleView.setText(R.string.fuel_amount);
            distanceAmountEdit.setFormatType(FormatType.NUMBER, null, unitLabel);
            distanceAmountEdit.setHint("0 " + unitLabel);
            distanceAmountEdit.setTextWithFormatStripZeros(prevInputs[2]);

            unitLabel = eUnit;
            distanceEconomyTitleView.setText(R.string.fuel_economy);
            distanceEconomyEdit.setFormatType(FormatType.NUMBER, null, unitLabel);
            distanceEconomyEdit.setHint("0 " + unitLabel);
            distanceEconomyEdit.setTextWithFormatStripZeros(prevInputs[4]);

            priceLayout.setVisibility(View.GONE);
            result1UnitView.setText(dUnit);
        }

        postRefresh();
    }

    /**
     * The updater is posted to the handler, so FuelClearButtonUpdater runs after the current call
     * returns rather than inside it.
     */
    final void postRefresh() {
        handler.post(new FuelClearButtonUpdater(this));
    }

    /**
     * Values are stored as unrounded strings. A row that FuelHistoryTable.exists reports as
     * present is not inserted again, but the history view is refreshed either way.
     */
    private void addToHistory(FuelInputType fit, FuelUnit fu, double amount, double distance, double eco, double price) {
        FuelHistoryTable table = FuelHistoryTable.getInstance(context);
        FuelHistoryRow row = new FuelHistoryRow();
        row.id = -1;
        row.calcType = fit;
        row.unit = fu;
        row.amount = NumberUtils.doubleToString(amount);
        row.distance = NumberUtils.doubleToString(distance);
        row.economy = NumberUtils.doubleToString(eco);
        row.price = NumberUtils.doubleToString(price);
        if (!FuelHistoryTable.exists(context, row)) {
            table.insert(context, row);
            DebugLog.info("FuelFragment", "addToHistory, insert success");
        } else {
            DebugLog.info("FuelFragment", "addToHistory, already exists");
        }

        if (historyFragment != null) {
            historyFragment.refreshView();
        }
    }

    /**
     * id is a history table row id; an unknown id leaves the screen unchanged.
     */
    public final void loadHistory(int id) {
        FuelHistoryRow row = FuelHistoryTable.getInstance(context).getRow(id);
        if (row == null) {
            return;
        }

        // The keypad is shown first, so the loaded inputs appear ready for editing rather than
        // under the old results.
        showKeypad();

        calcType = row.calcType;
        fuelUnit = row.unit;

        // Setting the spinners may later fire onItemSelected, which reads and rewrites the stored
        // inputs; storing the row's type and unit first keeps it from converting the row's values.
        AppPrefs.setFuelValues(context, row.calcType, row.unit, null, null, null, null);
        calcTypeSpinner.setSelection(row.calcType.ordinal());
        fuelUnitSpinner.setSelection(row.unit.ordinal());

        // Loads the stored inputs for the new mode; the row's own values then overwrite the fields
        // that this mode reads.
        updateInputs();

        if (calcType == FuelInputType.FUEL_ECONOMY) {
            economyAmountEdit.setTextWithFormatStripZeros(row.amount);
            economyDistanceEdit.setTextWithFormatStripZeros(row.distance);

        } else if (calcType == FuelInputType.FUEL_USED) {
            usedDistanceEdit.setTextWithFormatStripZeros(row.distance);
            usedEconomyEdit.setTextWithFormatStripZeros(row.economy);
            priceEdit.setTextWithFormatStripZeros(row.price);

        } else {
            distanceAmountEdit.setTextWithFormatStripZeros(row.amount);
            distanceEconomyEdit.setTextWithFormatStripZeros(row.economy);
        }

        // Focus goes to the first field whatever mode the row has.
        economyAmountEdit.requestFocus();
    }

    /**
     * KMPL and LP100KM get the first label; any other unit, null included, gets "gal".
     */
    public static String volumeUnitLabel(FuelUnit fu) {
        String unit = "gal";
        if (fu == FuelUnit.FUEL_KMPL || fu == FuelUnit.FUEL_LP100KM)
            unit = "\u2113";
        return unit;
    }

    /**
     * KMPL and LP100KM get the km label; any other unit, null included, gets "mi".
     */
    public static String distanceUnitLabel(FuelUnit fu) {
        String unit = "mi";
        if (fu == FuelUnit.FUEL_KMPL || fu == FuelUnit.FUEL_LP100KM)
            unit = "\u339e"; // km
        return unit;
    }

    /**
     * A null unit gives an empty string.
     */
    public static String economyUnitLabel(FuelUnit fu) {
        String unit = "";
        if (fu == FuelUnit.FUEL_KMPL)
            unit = "\u339e/\u2113";   // km/l
        if (fu == FuelUnit.FUEL_LP100KM)
            unit = "\u2113/100\u339e"; // l/100km
        if (fu == FuelUnit.FUEL_MIPG)
            unit = "mi/gal";
        if (fu == FuelUnit.FUEL_GP100MI)
            unit = "g/100mi";
        return unit;
    }

    // Clears the inputs and the stored fuel values.
    static void clearInputs(final FuelFragment fragment) {
        // Clearing these three views covers every mode, because the per-mode fields are aliases of
        // them.
        fragment.economyAmountEdit.clearInput();
        fragment.economyDistanceEdit.clearInput();
        fragment.priceEdit.clearInput();
        // Empty strings are stored for amount, distance, economy and price; the type and unit
        // arguments are null.
        AppPrefs.setFuelValues(fragment.context, null, null, "", "", "", "");
    }
}
