/*
 * Runs a savings-interest calculator screen. It builds the input form from saved preferences,
 * recalculates the results when inputs or spinners change, and stores saved results as history
 * rows that can be loaded back into the form. onViewCreated wires the spinners, check boxes,
 * number fields and keypad. calcInterest then reads those fields, checks them, fills the result
 * views, and swaps the keypad for the result panel, while showKeypad swaps them back. The calcType
 * field, the calc-type spinner's adapter and updateFieldStates must stay in step, because the list
 * of modes depends on the savings and compounding choices and the mode decides which input is the
 * unknown.
 */
package com.bellatia.calc.interest.ui.calc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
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
import com.bellatia.calc.interest.db.InterestHistoryTable;
import com.bellatia.calc.interest.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.control.FormatType;
import com.bellatia.calc.interest.ui.control.MultiEditText;
import com.bellatia.calc.interest.ui.control.NumberFormatTextView;
import com.bellatia.calc.interest.ui.control.ValueChangeListener;
import com.bellatia.calc.interest.ui.view.KeypadCurrencyView;
import com.bellatia.libjee.ui.JCheckBox;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.LocaleUtils;

/**
 * Serves as the listener for its own clicks, touches and spinner selections, so each handler
 * switches on the id of the view that fired. Text watchers, check listeners and the keypad
 * listener are separate objects, each built with this fragment.
 */
public final class InterestFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, ValueChangeListener {

    /**
     * Application context stored in onCreateView and used for preferences, toasts, animations and
     * the history table. It stays null until the view has been inflated.
     */
    Context context;
    /**
     * Host stored in onAttach; getHostActivity falls back to getActivity while this is still null.
     */
    Activity activity;

    /**
     * Inputs read by calcInterest. Deposit, initial and monthly fields hold currency amounts, the
     * period holds months, and the rate and tax fields hold percents that calcInterest divides by
     * 100.
     */
    MultiEditText depositEditText;
    MultiEditText initialDepositEditText;
    MultiEditText monthlyDepositEditText;
    MultiEditText periodEditText;
    MultiEditText interestRateEditText;
    MultiEditText taxRateEditText;

    /**
     * Right-drawer history list created in onViewCreated; addToHistory asks it to refresh after
     * each attempt to insert.
     */
    private InterestHistoryFragment historyFragment;

    /**
     * Positions are used directly as enum ordinals: the savings spinner maps to SavingsType, the
     * interest spinner to CompoundFrequency and the calc spinner to InterestCalcMode, so each
     * string array must list its entries in enum order. The tax spinner's four positions map to
     * fixed rates.
     */
    private Spinner savingsTypeSpinner;
    private Spinner interestTypeSpinner;
    private Spinner calcTypeSpinner;
    private Spinner taxRateSpinner;

    private TextView depositTitleView;
    private TextView expectedDepositTitleView;
    private NumberFormatTextView expectedDepositView;
    private NumberFormatTextView totalPrincipalView;
    private TextView monthlyDepositTitleView;
    private NumberFormatTextView preTaxInterestView;
    private NumberFormatTextView taxesView;
    private NumberFormatTextView afterTaxInterestView;
    private NumberFormatTextView totalSavingsView;
    private NumberFormatTextView aprView;

    /**
     * Result panel. It and keypadView take turns on screen: calcInterest shows the results,
     * showKeypad brings the keypad back.
     */
    ViewGroup resultLayout;
    private ViewGroup expectedDepositLayout;
    private ViewGroup totalPrincipalLayout;
    private ViewGroup preTaxInterestLayout;
    private ViewGroup taxesLayout;
    private ViewGroup afterTaxInterestLayout;
    private ViewGroup totalSavingsLayout;
    private ViewGroup aprLayout;

    /**
     * Tapping this view runs showKeypad; calcInterest makes it visible when the results appear,
     * and showKeypad hides it again.
     */
    View keypadBackImageView;
    KeypadCurrencyView keypadView;

    private ViewGroup initialOptionButtonLayout;
    ViewGroup initialOptionLayout;

    private JCheckBox initialDepositCheckBox;
    private JCheckBox ignoreFirstMonthCheckBox;

    private TextView periodTitleView;
    private TextView rateTitleView;
    private ViewGroup taxRateLayout;

    /**
     * Mode that the calc spinner should show. updateCalcTypeSpinner and updateFieldStates read it,
     * while calcInterest reads the spinner position directly.
     */
    private InterestCalcMode calcType;

    /**
     * Mirrors the initial-deposit check box; set from the stored flag on start and from a history
     * row's initial deposit in loadHistory.
     */
    boolean initialDepositOption;
    /**
     * Mirrors the ignore-first-month check box. When it is true in DEPOSIT mode, calcInterest
     * counts one deposit month fewer.
     */
    boolean ignoreFirstMonth;

    /**
     * Created along with the fragment, so it posts to the looper of the thread that constructed
     * it; postUpdate uses it to defer clear-button refreshes.
     */
    private Handler handler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        DebugLog.info(InterestFragment.class.getSimpleName(), "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Prefers the Activity saved in onAttach, so callers still get a host at moments when
     * getActivity returns null.
     */
    private Activity getHostActivity() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the application context is kept here, and the layout is inflated with attachToRoot
        // false; all wiring happens in onViewCreated.
        context = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_interest, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.info(InterestFragment.class.getSimpleName(), "onViewCreated");

        ((MainActivity) getHostActivity()).setRightDrawerListener(null);

        // A fresh history fragment is installed in the right drawer each time the view is created,
        // right after any right-drawer listener is cleared.
        Activity activity = getHostActivity();
        historyFragment = new InterestHistoryFragment();
        ((MainActivity) activity).setRightDrawerFragment(historyFragment);

        // The history button's click reaches onClick, which opens the right drawer.
        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

        final Context context = this.context;
        // Defaults with one slot per stored input: 0 savings type, 1 interest type, 2 calc type, 3
        // deposit amount, 4 period, 5 interest rate, 6 tax rate, 7 ignore-first-month flag, 8
        // initial deposit, 9 initial-option flag, 10 monthly deposit. The flags count as on only
        // when they equal "1".
        String[] valueStrings = new String[] {
                SavingsType.INSTALLMENT_SAVINGS.name(),
                CompoundFrequency.SIMPLE.name(),
                InterestCalcMode.DEPOSIT.name(),
                "",
                "",
                "",
                "",
                "0",
                "",
                "0",
                "" };

        // Stored values replace these defaults only when the restore-last-input setting is on.
        // Each getString falls back to the slot's default when its key is missing.
        if (context != null && AppPrefs.isRestoreLastInput(context)) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            valueStrings[0] = preferences.getString("last_interest_savings_type", valueStrings[0]);
            valueStrings[1] = preferences.getString("last_interest_interest_type", valueStrings[1]);
            valueStrings[2] = preferences.getString("last_interest_calc_type", valueStrings[2]);
            valueStrings[3] = preferences.getString("last_interest_amount", valueStrings[3]);
            valueStrings[4] = preferences.getString("last_interest_period", valueStrings[4]);
            valueStrings[5] = preferences.getString("last_interest_rate", valueStrings[5]);
            valueStrings[6] = preferences.getString("last_interest_tax_rate", valueStrings[6]);
            valueStrings[7] = preferences.getString("last_interest_ignore_first_month", valueStrings[7]);
            valueStrings[8] = preferences.getString("last_interest_amount2", valueStrings[8]);
            valueStrings[9] = preferences.getString("last_interest_initial_option_show", valueStrings[9]);
            valueStrings[10] = preferences.getString("last_interest_monthly_deposit", valueStrings[10]);

            // When the locale string contains "ja" and the tax-rate slot is still empty, the tax
            // rate starts at 8.
            if (LocaleUtils.getLocaleString().contains("ja")) {
                if (valueStrings[6].length() == 0)
                    valueStrings[6] = "8";
            }
        }

        // Enum names are restored with valueOf, which throws IllegalArgumentException for a string
        // that names no constant.
        SavingsType savingsType = SavingsType.valueOf(valueStrings[0]);
        savingsTypeSpinner = (Spinner) view.findViewById(R.id.savings_type_spinner);
        // Each spinner gets an ArrayAdapter over a string array with separate layouts for the
        // closed item and the drop-down rows, and its selection is set from the restored enum's
        // ordinal.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.activity,
                R.layout.simple_spinner_item, getResources().getStringArray(R.array.savings_type_array));
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        savingsTypeSpinner.setAdapter(adapter);
        savingsTypeSpinner.setSelection(savingsType.ordinal());
        savingsTypeSpinner.setOnItemSelectedListener(this);

        interestTypeSpinner = (Spinner) view.findViewById(R.id.interest_type_spinner);
        ArrayAdapter<String> interestTypeAdapter = new ArrayAdapter<String>(this.activity,
                R.layout.simple_spinner_item, getResources().getStringArray(R.array.interest_type_array));
        interestTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        interestTypeSpinner.setAdapter(interestTypeAdapter);
        CompoundFrequency compoundFrequency = CompoundFrequency.valueOf(valueStrings[1]);
        interestTypeSpinner.setSelection(compoundFrequency.ordinal());
        interestTypeSpinner.setOnItemSelectedListener(this);

        // calcType is assigned before updateCalcTypeSpinner runs, because that method selects
        // calcType's ordinal in the adapter it builds. It may reset calcType to DEPOSIT first,
        // when a compound list applies and the ordinal is above 1.
        calcType = InterestCalcMode.valueOf(valueStrings[2]);
        calcTypeSpinner = (Spinner) view.findViewById(R.id.calc_type_spinner);
        calcTypeSpinner.setOnItemSelectedListener(this);
        updateCalcTypeSpinner();

        initialOptionButtonLayout = (ViewGroup) view.findViewById(R.id.initial_option_button_layout);

        initialOptionLayout = (ViewGroup) view.findViewById(R.id.initial_option_layout);

        initialDepositCheckBox = (JCheckBox) view.findViewById(R.id.initial_deposit_option_checkbox);
        initialDepositCheckBox.setOnCheckedChangeListener(new InitialDepositCheckListener(this));
        // Both the flag field and the check box take the stored value, so the flag is already
        // right before any check listener fires.
        initialDepositOption = valueStrings[9].equals("1");
        initialDepositCheckBox.setChecked(initialDepositOption);

        ignoreFirstMonthCheckBox = (JCheckBox) view.findViewById(R.id.ignore_first_month_checkbox);
        ignoreFirstMonthCheckBox.setOnCheckedChangeListener(new IgnoreFirstMonthCheckListener(this));
        ignoreFirstMonth = valueStrings[7].equals("1");
        ignoreFirstMonthCheckBox.setChecked(ignoreFirstMonth);

        depositTitleView = (TextView) view.findViewById(R.id.deposit_title_textview);
        depositEditText = (MultiEditText) view.findViewById(R.id.deposit_edittext);
        // Every currency input is set up the same way: focus-only, currency format, restored text,
        // a digit limit, a formatted zero as hint, a touch hook into onTouch to raise the keypad,
        // and its own watcher.
        depositEditText.setFocusOnly();
        depositEditText.setFormatType(FormatType.CURRENCY);
        depositEditText.setTextWithFormat(valueStrings[3]);
        depositEditText.setDigitLimit(12, 2);
        depositEditText.setHint(NumberUtils.formatCurrency(0d, 0));
        depositEditText.setOnTouchListener(this);
        depositEditText.addTextChangedListener(new InterestDepositWatcher(this));

        initialDepositEditText = (MultiEditText) view.findViewById(R.id.initial_deposit_edittext);
        initialDepositEditText.setFocusOnly();
        initialDepositEditText.setFormatType(FormatType.CURRENCY);
        initialDepositEditText.setTextWithFormat(valueStrings[8]);
        initialDepositEditText.setDigitLimit(12, 2);
        initialDepositEditText.setHint(NumberUtils.formatCurrency(0d, 0));
        initialDepositEditText.setOnTouchListener(this);
        initialDepositEditText.addTextChangedListener(new InterestInitialDepositWatcher(this));

        monthlyDepositTitleView = (TextView) view.findViewById(R.id.monthly_deposit_title_textview);

        monthlyDepositEditText = (MultiEditText) view.findViewById(R.id.monthly_deposit_edittext);
        monthlyDepositEditText.setFocusOnly();
        monthlyDepositEditText.setFormatType(FormatType.CURRENCY);
        monthlyDepositEditText.setTextWithFormat(valueStrings[10]);
        monthlyDepositEditText.setDigitLimit(12, 2);
        monthlyDepositEditText.setHint(NumberUtils.formatCurrency(0d, 0));
        monthlyDepositEditText.setOnTouchListener(this);
        monthlyDepositEditText.addTextChangedListener(new InterestMonthlyDepositWatcher(this));

        periodTitleView = (TextView) view.findViewById(R.id.period_title_textview);
        periodEditText = (MultiEditText) view.findViewById(R.id.period_edittext);
        periodEditText.setFocusOnly();
        // The period field shows a translated " months" suffix and no prefix, and zeros are
        // stripped from the restored text.
        String numberInputPrefix = null;
        String numberInputPostfix = " " + getString(R.string.months);
        periodEditText.setFormatType(FormatType.NUMBER, numberInputPrefix, numberInputPostfix);
        periodEditText.setTextWithFormatStripZeros(valueStrings[4]);
        periodEditText.setDigitLimit(4, 1);
        periodEditText.setHint("0 " + context.getString(R.string.months));
        periodEditText.setOnTouchListener(this);
        periodEditText.addTextChangedListener(new InterestPeriodWatcher(this));

        rateTitleView = (TextView) view.findViewById(R.id.int_rate_title_textview);
        // The rate input uses percent format with a "0%" hint; stripping zeros keeps a restored
        // value free of trailing zeros.
        interestRateEditText = (MultiEditText) view.findViewById(R.id.interest_rate_edittext);
        interestRateEditText.setFocusOnly();
        interestRateEditText.setFormatType(FormatType.PERCENT);
        interestRateEditText.setTextWithFormatStripZeros(valueStrings[5]);
        interestRateEditText.setDigitLimit(3, 2);
        interestRateEditText.setHint("0%");
        interestRateEditText.setOnTouchListener(this);
        interestRateEditText.addTextChangedListener(new InterestRateWatcher(this));

        // The tax input and the tax spinner are both looked up here, and the locale decides which
        // one is shown.
        taxRateLayout = (ViewGroup) view.findViewById(R.id.tax_rate_edittext_layout);
        taxRateEditText = (MultiEditText) view.findViewById(R.id.tax_rate_edittext);
        taxRateSpinner = (Spinner) view.findViewById(R.id.tax_rate_spinner);

        // The Korean locale replaces the free tax field with a spinner of four fixed rates, and
        // the stored percent picks its position: 9.5 → 1, 1.4 → 2, 0 → 3, and 15.4 or any other
        // value → 0. The default passed to the parser is 15.4, which also lands on position 0.
        if (isKoreanLocale()) {
            taxRateLayout.setVisibility(View.GONE);
            taxRateSpinner.setVisibility(View.VISIBLE);

            ArrayAdapter<String> taxTypeAdapter = new ArrayAdapter<String>(this.activity,
                    R.layout.simple_spinner_item, getResources().getStringArray(R.array.tax_type_array));
            taxTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            taxRateSpinner.setAdapter(taxTypeAdapter);

            double taxRate = NumberUtils.parseDoubleOrDefault(valueStrings[6], 15.4d);
            int index = 0;
            // Exact comparisons are enough here because onItemSelected stores exactly the strings
            // "9.5", "1.4", "0" and "15.4".
            if (taxRate == 9.5d)
                index = 1;
            else if (taxRate == 1.4d)
                index = 2;
            else if (taxRate == 0d)
                index = 3;

            taxRateSpinner.setSelection(index);
            taxRateSpinner.setOnItemSelectedListener(this);
        } else {
            // Outside the Korean locale the free percent field is shown and the spinner is hidden;
            // the field gets the same percent setup as the rate input, plus its own watcher.
            taxRateLayout.setVisibility(View.VISIBLE);
            taxRateSpinner.setVisibility(View.GONE);

            taxRateEditText = (MultiEditText) view.findViewById(R.id.tax_rate_edittext);
            taxRateEditText.setFocusOnly();
            taxRateEditText.setFormatType(FormatType.PERCENT);
            taxRateEditText.setTextWithFormat(valueStrings[6]);
            taxRateEditText.setDigitLimit(3, 2);
            taxRateEditText.setHint("0%");
            taxRateEditText.setOnTouchListener(this);
            taxRateEditText.addTextChangedListener(new InterestTaxRateWatcher(this));
            taxRateEditText.setHint(context.getString(R.string.tax_rate) + "(%)");
        }

        // Currency format applies to every result value except the APR, which is shown as a
        // percent.
        expectedDepositTitleView = (TextView) view.findViewById(R.id.expected_deposit_title_textview);
        expectedDepositView = (NumberFormatTextView) view.findViewById(R.id.expected_deposit_textview);
        expectedDepositView.setFormatType(FormatType.CURRENCY);
        totalPrincipalView = (NumberFormatTextView) view.findViewById(R.id.total_principal_textview);
        totalPrincipalView.setFormatType(FormatType.CURRENCY);
        preTaxInterestView = (NumberFormatTextView) view.findViewById(R.id.pre_tax_interest_textview);
        preTaxInterestView.setFormatType(FormatType.CURRENCY);
        taxesView = (NumberFormatTextView) view.findViewById(R.id.taxes_textview);
        taxesView.setFormatType(FormatType.CURRENCY);
        afterTaxInterestView = (NumberFormatTextView) view.findViewById(R.id.after_tax_interest_textview);
        afterTaxInterestView.setFormatType(FormatType.CURRENCY);
        totalSavingsView = (NumberFormatTextView) view.findViewById(R.id.total_savings_textview);
        totalSavingsView.setFormatType(FormatType.CURRENCY);
        aprView = (NumberFormatTextView) view.findViewById(R.id.apr_textview);
        aprView.setFormatType(FormatType.PERCENT);

        resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);
        expectedDepositLayout = (ViewGroup) view.findViewById(R.id.expected_deposit_layout);
        totalPrincipalLayout = (ViewGroup) view.findViewById(R.id.total_principal_layout);
        preTaxInterestLayout = (ViewGroup) view.findViewById(R.id.pre_tax_interest_layout);
        taxesLayout = (ViewGroup) view.findViewById(R.id.taxes_layout);
        afterTaxInterestLayout = (ViewGroup) view.findViewById(R.id.after_tax_interest_layout);
        totalSavingsLayout = (ViewGroup) view.findViewById(R.id.total_savings_layout);
        aprLayout = (ViewGroup) view.findViewById(R.id.apr_layout);
        // updateFieldStates touches spinners, check boxes, title views and result layouts, so it
        // can run only after all of them have been found above.
        updateFieldStates();

        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        // Keypad presses go to a listener built with this fragment; calcInterest and clearAll are
        // package-private, so code in this package can call them.
        keypadView.setOnKeypadListener(new InterestKeypadListener(this));

        keypadBackImageView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackImageView.setOnClickListener(this);

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // If the result panel was showing last time (calcInterest stores true, showKeypad stores
        // false), the results are rebuilt without animation and without adding a history row.
        boolean resultShown = context == null ? false : PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("last_interest_keypad_state", false);
        if (resultShown)
            calcInterest(false, false);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Focus goes to the first empty required field, in this order. The initial and monthly
        // fields count only while they are shown. If none are empty, focus returns to the deposit
        // field.
        if (depositEditText.getRawText().length() == 0)
            depositEditText.requestFocus();
        else if (initialOptionLayout.getVisibility() == View.VISIBLE && initialDepositEditText.getRawText().length() == 0)
            initialDepositEditText.requestFocus();
        else if (periodEditText.getRawText().length() == 0)
            periodEditText.requestFocus();
        else if (interestRateEditText.getRawText().length() == 0)
            interestRateEditText.requestFocus();
        else if (monthlyDepositEditText.isShown() && monthlyDepositEditText.getRawText().length() == 0) {
            monthlyDepositEditText.requestFocus();
        } else
            depositEditText.requestFocus();

        // A clear-button refresh is posted after the focus has moved.
        postUpdate();

        super.onResume();
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        DebugLog.info(InterestFragment.class.getSimpleName(), "onItemSelected, parent: " + parent + ", view: " + view + ", position: " + position + ", id: " + id);

        // A null parent is ignored; every branch below needs the parent's id.
        if (parent == null)
            return;

        switch (parent.getId()) {
            case R.id.calc_type_spinner: {
                // The position maps straight to an InterestCalcMode ordinal, so every calc-type array
                // lists the modes in enum order.
                calcType = InterestCalcMode.values()[position];
                // Only the new mode is persisted; every other slot is passed as null.
                AppPrefs.saveInterestValues(context, null, null, calcType, null, null, null, null, null, null, null, null);

                // The deposit title depends on savings type and mode. DEPOSIT labels it as a
                // monthly or regular deposit, and every other mode labels it target savings,
                // because the solver modes read the deposit field as the goal amount.
                SavingsType savingsType = SavingsType.values()[savingsTypeSpinner.getSelectedItemPosition()];
                if (savingsType == SavingsType.INSTALLMENT_SAVINGS) {
                    if (calcType == InterestCalcMode.DEPOSIT)
                        depositTitleView.setText(R.string.monthly_deposit);
                    else
                        depositTitleView.setText(R.string.target_savings);
                } else {
                    if (calcType == InterestCalcMode.DEPOSIT)
                        depositTitleView.setText(R.string.regular_deposit);
                    else
                        depositTitleView.setText(R.string.target_savings);
                }

                // Field states follow the new mode, and focus goes back to the deposit field.
                updateFieldStates();
                depositEditText.requestFocus();

                // Results are recomputed only while the keypad is hidden, that is while the result
                // panel shows. With the keypad up, the change takes effect at the next
                // calculation.
                if (keypadView != null && keypadView.isShown() == false)
                    calcInterest(false, false);

                break;
            }
            case R.id.savings_type_spinner: {
                // Position 0 gets the monthly-deposit title for the expected-deposit row, and any
                // other position gets the regular-deposit title.
                expectedDepositTitleView.setText(position == 0 ? R.string.monthly_deposit : R.string.regular_deposit);

                SavingsType savingsType = SavingsType.values()[position];
                AppPrefs.saveInterestValues(context, savingsType, null, null, null, null, null, null, null, null, null, null);

                // The calc-type list depends on both savings type and compounding, so it is
                // rebuilt before the field states are refreshed. The rebuild may also reset
                // calcType to DEPOSIT.
                updateCalcTypeSpinner();
                updateFieldStates();

                if (keypadView != null && keypadView.isShown() == false)
                    calcInterest(false, false);

                break;
            }
            case R.id.interest_type_spinner: {
                // A change in compounding can switch between the simple and compound calc-type
                // lists, so the same rebuild and refresh follow.
                CompoundFrequency compoundFrequency = CompoundFrequency.values()[position];
                AppPrefs.saveInterestValues(context, null, compoundFrequency, null, null, null, null, null, null, null, null, null);

                updateCalcTypeSpinner();
                updateFieldStates();

                if (keypadView != null && keypadView.isShown() == false)
                    calcInterest(false, false);

                break;
            }
            case R.id.tax_rate_spinner: {
                // Positions map to the percent strings that onViewCreated and loadHistory map back
                // to positions; calcInterest turns the same positions into fractions. For example,
                // position 1 → "9.5" → 0.095. An unexpected position falls back to "15.4".
                String taxRate;
                if (position == 3)
                    taxRate = "0";
                else if (position == 2)
                    taxRate = "1.4";
                else if (position == 1)
                    taxRate = "9.5";
                else if (position == 0)
                    taxRate = "15.4";
                else
                    taxRate = "15.4";

                AppPrefs.saveInterestValues(context, null, null, null, null, null, null, taxRate, null, null, null, null);

                if (keypadView != null && keypadView.isShown() == false)
                    calcInterest(false, false);

                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    public void onClick(View v) {
        // The menu button and the title both open the left drawer, the history button opens the
        // right drawer, and the keypad-back image brings the keypad back over the results.
        switch (v.getId()) {
            case R.id.menu_button_layout:
            case R.id.title_textview:
                ((MainActivity) getHostActivity()).openLeftDrawer();
                break;

            case R.id.keypad_back_imageview:
                showKeypad();
                break;

            case R.id.history_list_btn_layout:
                ((MainActivity) getHostActivity()).openRightDrawerMenu();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reacts only on ACTION_UP over one of the input fields: it posts a clear-button refresh
        // and raises the keypad if it is hidden.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.deposit_edittext:
                case R.id.initial_deposit_edittext:
                case R.id.period_edittext:
                case R.id.interest_rate_edittext:
                case R.id.tax_rate_edittext:
                case R.id.monthly_deposit_edittext:
                    postUpdate();

                    if (keypadView != null && keypadView.isShown() == false)
                        showKeypad();
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the field still handles the touch
        // itself.
        return false;
    }

    @Override
    public void onValueChanged(int type, String valueString) {
    }

    /**
     * Reads and checks the inputs, computes the results for the chosen savings type, compounding
     * and mode, writes any solved input back into its field, and fills the result views.
     * isAnimation picks a slide-out over an instant swap, and save adds a history row. Every
     * failed check returns before the panel changes or anything is stored.
     */
    void calcInterest(boolean isAnimation, boolean save) {
        DebugLog.info(InterestFragment.class.getSimpleName(), "calcInterest: " + isAnimation + ", " + save);

        // Only the focused field is evaluated first. When its evaluate() returns true, the
        // calculation stops there and none of the checks below run.
        if (depositEditText.isFocused()) {
            if (depositEditText.evaluate())
                return;
        }
        if (initialDepositEditText.isFocused()) {
            if (initialDepositEditText.evaluate())
                return;
        }
        if (monthlyDepositEditText.isFocused()) {
            if (monthlyDepositEditText.evaluate())
                return;
        }
        if (periodEditText.isFocused()) {
            if (periodEditText.evaluate())
                return;
        }
        if (interestRateEditText.isFocused()) {
            if (interestRateEditText.evaluate())
                return;
        }
        if (taxRateEditText.isFocused()) {
            if (taxRateEditText.evaluate())
                return;
        }

        // A zero deposit, rate or period stops the calculation with a toast and moves focus to
        // that field, unless it is the unknown that a solver mode computes. This also keeps the
        // divisions below away from zero for these inputs.
        double amount = depositEditText.getValue();
        if (amount == 0) {
            depositEditText.requestFocus();
            Toast.makeText(context, R.string.alert_deposit_amount, Toast.LENGTH_SHORT).show();
            return;
        }
        // Percent inputs become fractions, so 5 entered becomes 0.05.
        double intRate = interestRateEditText.getValue() / 100;
        if (intRate == 0 && calcType != InterestCalcMode.CALC_INTEREST) {
            interestRateEditText.requestFocus();
            Toast.makeText(context, R.string.alert_interest_rate, Toast.LENGTH_SHORT).show();
            return;
        }
        double period = periodEditText.getValue();
        if (period == 0 && calcType != InterestCalcMode.CALC_PERIOD) {
            periodEditText.requestFocus();
            Toast.makeText(context, R.string.alert_period, Toast.LENGTH_SHORT).show();
            return;
        }

        // Types and mode come from the spinners' current positions, not from the calcType field.
        SavingsType savingsType = SavingsType.values()[savingsTypeSpinner.getSelectedItemPosition()];
        CompoundFrequency compoundFrequency = CompoundFrequency.values()[interestTypeSpinner.getSelectedItemPosition()];
        InterestCalcMode calcMode = InterestCalcMode.values()[calcTypeSpinner.getSelectedItemPosition()];
        // The initial deposit counts only when the option is on and shown (installment savings
        // in DEPOSIT mode) and the field is not empty. Otherwise it is 0.
        final double initialDeposit = initialDepositOption && savingsType == SavingsType.INSTALLMENT_SAVINGS
                && calcMode == InterestCalcMode.DEPOSIT && initialDepositEditText.getRawText().length() > 0 ? initialDepositEditText.getValue() : 0;

        double taxRate = 0;
        // In the Korean locale the tax rate comes from fixed spinner choices rather than free
        // input. These positions must match tax_type_array and the mappings in onViewCreated,
        // onItemSelected and loadHistory.
        if (isKoreanLocale()) {
            switch (taxRateSpinner.getSelectedItemPosition()) {
                case 0:
                    taxRate = 0.154;
                    break;
                case 1:
                    taxRate = 0.095;
                    break;
                case 2:
                    taxRate = 0.014;
                    break;
                case 3:
                    taxRate = 0;
                    break;
            }
        } else {
            // An empty tax field means no tax, and a filled one is divided by 100, so 15.4 becomes
            // 0.154.
            if (taxRateEditText.getRawText().length() > 0)
                taxRate = taxRateEditText.getValue() / 100;
        }

        double expectedDeposit = 0;
        double totalPrincipal = 0;
        double preTaxInterest = 0;
        double taxes = 0;
        double afterTaxInterest = 0;
        double totalSavings = 0;
        double apr = 0;
        // Decimal places for rounding and display come from NumberUtils, and every currency result
        // uses the same count.
        int decimalPlaces = NumberUtils.getDecimalDigits();

        // Compounding periods per year are 12, 4 or 2, and 1 for any other frequency, SIMPLE
        // included. In the simple branches this value feeds only the APR.
        double compoundsPerYear = compoundFrequency == CompoundFrequency.MONTHLY ? 12
                : compoundFrequency == CompoundFrequency.QUARTERLY ? 4
                : compoundFrequency == CompoundFrequency.HALFYEARLY ? 2 : 1;

        // The solver modes take the known deposit from the monthly field and reject an empty one
        // with the deposit toast. The target amount stays in amount.
        if (calcMode == InterestCalcMode.CALC_PERIOD || calcMode == InterestCalcMode.CALC_INTEREST) {
            if (monthlyDepositEditText.getRawText().length() == 0) {
                monthlyDepositEditText.requestFocus();
                Toast.makeText(context, R.string.alert_deposit_amount, Toast.LENGTH_SHORT).show();
                return;
            }

            expectedDeposit = monthlyDepositEditText.getValue();
        }

        // Installment savings adds a deposit every month, optionally after an initial deposit.
        // Regular savings, in the else branch, is a single lump sum.
        if (savingsType == SavingsType.INSTALLMENT_SAVINGS) {
            if (compoundFrequency == CompoundFrequency.SIMPLE) {

                if (calcMode == InterestCalcMode.DEPOSIT)
                    expectedDeposit = amount;
                else if (calcMode == InterestCalcMode.FUTURE_VALUE) {
                    // Solves the simple installment total for the deposit, with the interest
                    // taxed. Example: target 1278, 12 months, 0.12 rate and no tax gives 1278 /
                    // (78 × 0.12 / 12 + 12) = 1278 / 12.78 = 100.
                    expectedDeposit = amount / ((period + 1) * period / 2
                            * (intRate * (1 - taxRate)) / 12 + period);
                    expectedDeposit = NumberUtils.round(expectedDeposit, decimalPlaces);
                } else if (calcMode == InterestCalcMode.CALC_PERIOD) {
                    // Solves D·(n + n(n+1)/2 · r'/12) = A for n, where r' is the after-tax rate.
                    // Multiplied by 24 this is r'·n² + (r' + 24)·n − 24A/D = 0, and the positive
                    // root is taken and rounded to 2 places. Example: A 1278, D 100, r' 0.12:
                    // sqrt(24.12² + 4 × 0.12 × 306.72) = sqrt(729) = 27, so n = (27 − 24.12) /
                    // 0.24 = 12.
                    double intRateTax = intRate * (1 - taxRate);
                    double calcPeriod = (-intRateTax - 24
                            + Math.sqrt(Math.pow(-intRateTax - 24, 2) + (4 * intRateTax * 24 * amount / expectedDeposit))) / (2 * intRateTax);
                    // A negative solution means no period can reach the target, so a toast is
                    // shown and nothing changes.
                    if (calcPeriod < 0) {
                        Toast.makeText(context, R.string.error_invalid_op, Toast.LENGTH_SHORT).show();
                        return;
                    } else
                        period = NumberUtils.round(calcPeriod, 2);
                } else if (calcMode == InterestCalcMode.CALC_INTEREST) {
                    // Solves the same total for the rate: r = 24·(A/D − n) / ((n+1)·n·(1 − t)),
                    // rounded to 4 places. Example: A/D 12.78, n 12 and no tax gives 24 × 0.78 /
                    // 156 = 0.12. A negative result is rejected with a toast.
                    double calcIntrate = (((amount / expectedDeposit) - period) * 24) / (((period + 1) * period * (1 - taxRate)));
                    if (calcIntrate < 0) {
                        Toast.makeText(context, R.string.error_invalid_op, Toast.LENGTH_SHORT).show();
                        return;
                    } else
                        intRate = NumberUtils.round(calcIntrate, 4);
                } else
                    expectedDeposit = 0;

                // months actually deposited; the first month may be skipped
                double depositPeriod = period;
                // Only DEPOSIT mode honors the skipped month. With a period of 12, deposits count
                // 11 times, while the initial deposit still earns over the full 12 months.
                if (ignoreFirstMonth && calcMode == InterestCalcMode.DEPOSIT)
                    depositPeriod = period - 1d;

                totalPrincipal = initialDeposit + (expectedDeposit * depositPeriod);

                // Under simple interest the initial deposit earns period/12 of a year's rate, and
                // the deposit made k months before the end earns k months of interest, so the
                // deposits earn (n+1)·n/2 month-units in total. Example: 100 a month for 12 months
                // at 0.12 with no initial deposit gives (78 × 0.01 + 12) × 100 = 1278, a principal
                // of 1200 and interest of 78.
                totalSavings = (period / 12 * intRate + 1) * initialDeposit
                        + ((depositPeriod + 1) * depositPeriod / 2 * intRate / 12 + depositPeriod) * expectedDeposit;

                preTaxInterest = totalSavings - totalPrincipal;

                // Tax applies only to the interest, and both the total and the interest are then
                // reported after tax.
                taxes = preTaxInterest * taxRate;

                totalSavings = totalSavings - taxes;
                afterTaxInterest = preTaxInterest - taxes;
            } else {
                // months actually deposited; the first month may be skipped
                double depositPeriod = period;
                // Same rule as in the simple branch: in DEPOSIT mode, ignoring the first month
                // removes one deposit month.
                if (ignoreFirstMonth && calcMode == InterestCalcMode.DEPOSIT)
                    depositPeriod = period - 1;

                double depositFactorSum = 0;
                // Adds one growth factor per deposit, with s counting from depositPeriod down to 1
                // months of growth. Example: monthly compounding at 0.12 over 3 months gives 1.01³
                // + 1.01² + 1.01 = 3.060401. For a fractional period such as 2.5, the last pass
                // has s = (int) 0.5 = 0 and adds a factor of 1.
                for (int i = 0; i < depositPeriod; i++) {
                    int s = (int) (depositPeriod - i);
                    double futureValueFactor = Math.pow((1 + intRate / compoundsPerYear), compoundsPerYear * s / 12);
                    depositFactorSum += futureValueFactor;
                }

                // In DEPOSIT mode the deposit is the input. Otherwise, with S 3.060401 over 3
                // months, no tax and a target of 306.04, the formula below gives a deposit of
                // about 100.
                if (calcMode == InterestCalcMode.DEPOSIT) {
                    expectedDeposit = amount;
                } else {
                    // Non-DEPOSIT modes solve the after-tax total D·(S − t·(S − n)) = target for
                    // the monthly deposit D, as the simple-interest branch folds the tax in.
                    expectedDeposit = amount / (depositFactorSum * (1 - taxRate) + depositPeriod * taxRate);
                }

                // The initial deposit compounds over whole months only: the cast drops any
                // fraction, so 12.5 months count as 12.
                int n = (int) period;

                double accumulation = initialDeposit * Math.pow((1 + (intRate / compoundsPerYear)), compoundsPerYear * n / 12);

                totalPrincipal = initialDeposit + (expectedDeposit * depositPeriod);

                // The pre-tax total is the grown initial deposit plus every monthly deposit grown
                // by its own factor.
                totalSavings = accumulation + depositFactorSum * expectedDeposit;

                preTaxInterest = totalSavings - totalPrincipal;

                taxes = preTaxInterest * taxRate;

                totalSavings = totalSavings - taxes;
                afterTaxInterest = preTaxInterest - taxes;
            }
        } else {
            // Regular savings under simple interest: the principal is the one deposit, which earns
            // rate × months / 12.
            if (compoundFrequency == CompoundFrequency.SIMPLE) {

                if (calcMode == InterestCalcMode.DEPOSIT)
                    expectedDeposit = amount;
                else if (calcMode == InterestCalcMode.FUTURE_VALUE) {
                    // Example: target 1060 at 0.12 over 6 months with no tax gives 1060 / (0.12 ×
                    // 0.5 + 1) = 1000, rounded to the display places.
                    expectedDeposit = amount / ((intRate * (period / 12.0) * (1 - taxRate)) + 1);
                    expectedDeposit = NumberUtils.round(expectedDeposit, decimalPlaces);
                } else if (calcMode == InterestCalcMode.CALC_PERIOD) {
                    // Example: target 1060 from 1000 at 0.12 with no tax gives (0.06 / 0.12) × 12
                    // = 6 months, rounded to 2 places. A negative result is rejected with a toast.
                    double calcPeriod = (((amount / expectedDeposit) - 1) / (intRate * (1 - taxRate))) * 12;
                    if (calcPeriod < 0) {
                        Toast.makeText(context, R.string.error_invalid_op, Toast.LENGTH_SHORT).show();
                        return;
                    } else
                        period = NumberUtils.round(calcPeriod, 2);
                } else if (calcMode == InterestCalcMode.CALC_INTEREST) {
                    // Example: target 1060 from 1000 over 6 months with no tax gives 0.06 / 0.5 =
                    // 0.12, rounded to 4 places. A negative result is rejected with a toast.
                    double calcIntrate = ((amount / expectedDeposit) - 1) / ((period / 12.0) * (1 - taxRate));
                    if (calcIntrate < 0) {
                        Toast.makeText(context, R.string.error_invalid_op, Toast.LENGTH_SHORT).show();
                        return;
                    } else
                        intRate = NumberUtils.round(calcIntrate, 4);
                } else
                    expectedDeposit = 0;

                totalSavings = (period / 12 * intRate + 1) * expectedDeposit;

                // For a lump sum, the principal and the expected deposit are the same amount.
                totalPrincipal = expectedDeposit;

                preTaxInterest = totalSavings - expectedDeposit;

                taxes = preTaxInterest * taxRate;

                totalSavings = totalSavings - taxes;
                afterTaxInterest = preTaxInterest - taxes;
            } else {
                // DEPOSIT takes the principal as entered. FUTURE_VALUE solves P·(t + F·(1 − t)) =
                // target, because the after-tax total is P + (F·P − P)(1 − t), with F the growth
                // factor. Example: monthly compounding at 0.12 over 12 months gives F = 1.01¹² ≈
                // 1.126825, so a target of 1126.83 with no tax gives about 1000.
                if (calcMode == InterestCalcMode.DEPOSIT) {
                    totalPrincipal = amount;
                } else if (calcMode == InterestCalcMode.FUTURE_VALUE) {
                    totalPrincipal = amount / (taxRate + Math.pow((1 + (intRate / compoundsPerYear)), compoundsPerYear * period / 12) * (1 - taxRate));
                    totalPrincipal = NumberUtils.round(totalPrincipal, decimalPlaces);
                }

                // Unlike the initial-deposit growth in the installment branch, the exponent here
                // uses the period as is, so fractional months count.
                totalSavings = Math.pow((1 + (intRate / compoundsPerYear)), compoundsPerYear * period / 12)
                        * totalPrincipal;

                preTaxInterest = totalSavings - totalPrincipal;

                taxes = preTaxInterest * taxRate;

                totalSavings = totalSavings - taxes;
                afterTaxInterest = preTaxInterest - taxes;

                // The expected-deposit row shows the lump-sum principal.
                expectedDeposit = totalPrincipal;
            }
        }

        // With animation, the keypad slides out and a listener built with this fragment completes
        // the swap. Without it, the panels change visibility at once.
        if (isAnimation) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            anim.setAnimationListener(new FadeInAnimationListener(this));
            keypadView.startAnimation(anim);
        } else {
            keypadView.setVisibility(View.GONE);
            keypadBackImageView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        }
        // Stores that the result panel is showing, so onViewCreated recomputes on the next start.
        AppPrefs.saveLastInterestKeypadState(context, true);

        // Effective annual rate: (1 + r/m)^m − 1, as a percent. Monthly compounding at 12% gives
        // 1.01¹² − 1 ≈ 12.68%, and simple interest (m = 1) gives the nominal rate itself.
        apr = (Math.pow((1 + (intRate / compoundsPerYear)), compoundsPerYear) - 1) * 100;

        // The solved unknown is written back into its disabled field: the deposit with the display
        // places, the period with 1 decimal, and the rate as a percent with 2 decimals.
        if (calcMode == InterestCalcMode.FUTURE_VALUE) {
            monthlyDepositEditText.setDoubleWithFormatStripZeros(expectedDeposit, decimalPlaces);
        } else if (calcMode == InterestCalcMode.CALC_PERIOD) {
            periodEditText.setDoubleWithFormatStripZeros(period, 1);
        } else if (calcMode == InterestCalcMode.CALC_INTEREST) {
            interestRateEditText.setDoubleWithFormatStripZeros(intRate * 100, 2);
        }

        expectedDepositView.setDoubleWithFormatStripZeros(expectedDeposit, decimalPlaces);
        totalPrincipalView.setDoubleWithFormatStripZeros(totalPrincipal, decimalPlaces);
        preTaxInterestView.setDoubleWithFormatStripZeros(preTaxInterest, decimalPlaces);
        taxesView.setDoubleWithFormatStripZeros(taxes, decimalPlaces);
        afterTaxInterestView.setDoubleWithFormatStripZeros(afterTaxInterest, decimalPlaces);
        totalSavingsView.setDoubleWithFormatStripZeros(totalSavings, decimalPlaces);
        aprView.setDoubleWithFormatStripZeros(apr, 2);

        // Installment DEPOSIT rows store expectedDeposit as the deposit amount, and every other
        // case stores the entered amount. The initial deposit is stored only while its option is
        // on; otherwise 0 is stored.
        if (save) {
            if (savingsType == SavingsType.INSTALLMENT_SAVINGS && calcMode == InterestCalcMode.DEPOSIT) {
                addToHistory(savingsType, compoundFrequency, calcMode, expectedDeposit, period, intRate * 100, taxRate * 100, ignoreFirstMonth, initialDepositOption ? initialDeposit : 0, expectedDeposit, totalPrincipal, preTaxInterest, taxes, afterTaxInterest, totalSavings, apr);
            } else {
                addToHistory(savingsType, compoundFrequency, calcMode, amount, period, intRate * 100, taxRate * 100, ignoreFirstMonth, initialDepositOption ? initialDeposit : 0, expectedDeposit, totalPrincipal, preTaxInterest, taxes, afterTaxInterest, totalSavings, apr);
            }
        }
    }

    /**
     * Raises the keypad with a slide-in and fades the result panel out over 300 ms. The listeners
     * built with this fragment handle the end of each animation. The keypad state is stored as
     * false.
     */
    private void showKeypad() {
        keypadBackImageView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        anim.setAnimationListener(new InterestKeypadSlideInListener(this));
        keypadView.startAnimation(anim);

        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(300);
        fadeOutAnimation.setAnimationListener(new InterestResultFadeOutListener(this));
        resultLayout.startAnimation(fadeOutAnimation);

        AppPrefs.saveLastInterestKeypadState(context, false);
    }

    /** Empties every input field; the clear key does this when the focused field is already empty. */
    void clearAll() {
        depositEditText.clearInput();
        initialDepositEditText.clearInput();
        monthlyDepositEditText.clearInput();
        periodEditText.clearInput();
        interestRateEditText.clearInput();
        taxRateEditText.clearInput();
    }

    /**
     * Does nothing before onViewCreated has found the keypad.
     */
    public void applyBgColors() {
        if (keypadView == null)
            return;
        keypadView.tintBackground();
    }

    /**
     * Tests the locale string for the substring "ko". It is static and is also called from the
     * static updateClearButtons.
     */
    static boolean isKoreanLocale() {
        return LocaleUtils.getLocaleString().contains("ko") == true;
    }

    /**
     * Builds the calc-type list from two choices: position 0 of the savings spinner selects the
     * installment arrays, any other position the regular ones, and SIMPLE compounding selects the
     * simple array over the compound one. A new adapter is built on every call.
     */
    private void updateCalcTypeSpinner() {
        int savingsTypePosition = savingsTypeSpinner.getSelectedItemPosition();

        if (CompoundFrequency.values()[interestTypeSpinner.getSelectedItemPosition()] == CompoundFrequency.SIMPLE) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                    R.layout.simple_spinner_item, getResources().getStringArray(savingsTypePosition == 0 ? R.array.calc_type_installment_array : R.array.calc_type_regular_array));
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            calcTypeSpinner.setAdapter(adapter);
        } else {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                    R.layout.simple_spinner_item, getResources().getStringArray(savingsTypePosition == 0 ? R.array.calc_type_installment_compound_array : R.array.calc_type_regular_compound_array));
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            calcTypeSpinner.setAdapter(adapter);
            // On a compound list, a mode with ordinal above 1 is reset to DEPOSIT before the
            // selection is applied.
            if (calcType.ordinal() > 1)
                calcType = InterestCalcMode.DEPOSIT;
        }
        // Reapplies the mode on the new adapter; the spinner's own listener then takes the mode
        // back from the selected position.
        calcTypeSpinner.setSelection(calcType.ordinal());
    }

    private void updateFieldStates() {
        int savingsTypePosition = savingsTypeSpinner.getSelectedItemPosition();
        SavingsType savingsType = SavingsType.values()[savingsTypePosition];

        // The initial-deposit option applies only to installment savings in DEPOSIT mode, and its
        // input row follows the check box.
        if (savingsType == SavingsType.INSTALLMENT_SAVINGS && this.calcType == InterestCalcMode.DEPOSIT) {
            initialOptionButtonLayout.setVisibility(View.VISIBLE);
            initialOptionLayout.setVisibility(initialDepositCheckBox.isChecked() ? View.VISIBLE : View.GONE);
        } else {
            initialOptionButtonLayout.setVisibility(View.GONE);
            initialOptionLayout.setVisibility(View.GONE);
        }

        Resources res = getResources();
        // Every title and field first returns to the plain white, normal style, so a highlight
        // left by the previous mode is cleared before the new one is applied.
        int mathColor = res.getColor(R.color.white);
        int mathHighColor = res.getColor(R.color.highlight_yellow);

        monthlyDepositTitleView.setTextColor(mathColor);
        monthlyDepositTitleView.setTypeface(null, Typeface.NORMAL);
        monthlyDepositEditText.setTextColor(mathColor);
        rateTitleView.setTextColor(mathColor);
        rateTitleView.setTypeface(null, Typeface.NORMAL);
        interestRateEditText.setTextColor(mathColor);
        periodTitleView.setTextColor(mathColor);
        periodTitleView.setTypeface(null, Typeface.NORMAL);
        periodEditText.setTextColor(mathColor);

        // Titles are reset to their plain text here; a solver mode adds " = ?" to its unknown
        // below.
        if (savingsType == SavingsType.INSTALLMENT_SAVINGS)
            monthlyDepositTitleView.setText(R.string.monthly_deposit);
        else
            monthlyDepositTitleView.setText(R.string.regular_deposit);
        rateTitleView.setText(R.string.annual_int_rate);
        periodTitleView.setText(R.string.period_month);

        // In the solver modes the option row is shown again with its check box hidden, so the
        // monthly-deposit row can appear. The unknown's title and field turn yellow and bold, and
        // its title ends in " = ?".
        if (this.calcType != InterestCalcMode.DEPOSIT) {
            initialOptionButtonLayout.setVisibility(View.VISIBLE);
            initialDepositCheckBox.setVisibility(View.GONE);
            monthlyDepositTitleView.setVisibility(View.VISIBLE);

            if (calcType == InterestCalcMode.FUTURE_VALUE) {
                monthlyDepositTitleView.setTextColor(mathHighColor);
                monthlyDepositEditText.setTextColor(mathHighColor);
                monthlyDepositTitleView.setTypeface(null, Typeface.BOLD);
                if (savingsType == SavingsType.INSTALLMENT_SAVINGS)
                    monthlyDepositTitleView.setText(getString(R.string.monthly_deposit) + " = ?");
                else
                    monthlyDepositTitleView.setText(getString(R.string.regular_deposit) + " = ?");
            } else if (calcType == InterestCalcMode.CALC_INTEREST) {
                rateTitleView.setTextColor(mathHighColor);
                interestRateEditText.setTextColor(mathHighColor);
                rateTitleView.setTypeface(null, Typeface.BOLD);
                rateTitleView.setText(getString(R.string.annual_int_rate) + " = ?");
            } else if (calcType == InterestCalcMode.CALC_PERIOD) {
                periodTitleView.setTextColor(mathHighColor);
                periodEditText.setTextColor(mathHighColor);
                periodTitleView.setTypeface(null, Typeface.BOLD);
                periodTitleView.setText(getString(R.string.period_month) + " = ?");
            }

            monthlyDepositEditText.setVisibility(View.VISIBLE);

            // The unknown field is disabled and gets the target background, while the other two
            // stay editable with the normal background.
            monthlyDepositEditText.setEnabled(this.calcType != InterestCalcMode.FUTURE_VALUE);
            periodEditText.setEnabled(this.calcType != InterestCalcMode.CALC_PERIOD);
            interestRateEditText.setEnabled(this.calcType != InterestCalcMode.CALC_INTEREST);

            monthlyDepositEditText.setBackgroundResource(this.calcType == InterestCalcMode.FUTURE_VALUE ? R.drawable.round_edittext_bg_target : R.drawable.round_edittext_bg);
            periodEditText.setBackgroundResource(this.calcType == InterestCalcMode.CALC_PERIOD ? R.drawable.round_edittext_bg_target : R.drawable.round_edittext_bg);
            interestRateEditText.setBackgroundResource(this.calcType == InterestCalcMode.CALC_INTEREST ? R.drawable.round_edittext_bg_target : R.drawable.round_edittext_bg);
        } else {
            // In DEPOSIT mode the monthly title is INVISIBLE and keeps its space, while the
            // monthly field itself is GONE. Every field is enabled again with the normal
            // background.
            initialDepositCheckBox.setVisibility(View.VISIBLE);
            monthlyDepositTitleView.setVisibility(View.INVISIBLE);
            monthlyDepositEditText.setVisibility(View.GONE);
            monthlyDepositEditText.setEnabled(true);
            periodEditText.setEnabled(true);
            interestRateEditText.setEnabled(true);
            monthlyDepositEditText.setBackgroundResource(R.drawable.round_edittext_bg);
            periodEditText.setBackgroundResource(R.drawable.round_edittext_bg);
            interestRateEditText.setBackgroundResource(R.drawable.round_edittext_bg);
        }

        // The right padding of 10 dp is reapplied after the backgrounds change; at density 2.0 it
        // comes to 20 px.
        monthlyDepositEditText.setPadding(0, 0, (int) (10 * DeviceUtils.getDensity()), 0);
        periodEditText.setPadding(0, 0, (int) (10 * DeviceUtils.getDensity()), 0);
        interestRateEditText.setPadding(0, 0, (int) (10 * DeviceUtils.getDensity()), 0);
        // The expected-deposit result row appears only in the solver modes, where that deposit is
        // computed or supplied.
        expectedDepositLayout.setVisibility(this.calcType == InterestCalcMode.DEPOSIT ? View.GONE : View.VISIBLE);

        // Refreshes the clear buttons after the visibility and enabled-state changes.
        postUpdate();
    }

    final void postUpdate() {
        // The refresh is posted rather than run at once, so it runs after the current layout and
        // focus work has finished.
        handler.post(new InterestClearButtonUpdater(this));
    }

    /**
     * Converts each number to a string and saves them in a new row with id -1; the rates arrive as
     * percents. When InterestHistoryTable.exists reports a matching row, no insert happens. The
     * history fragment is refreshed in both cases.
     */
    private void addToHistory(SavingsType type, CompoundFrequency compoundFrequency, InterestCalcMode calcMode, double depositAmount, double period,
                              double interestRate, double taxRate, boolean ignoreFirstMonth, double initialDeposit, double monthlyDeposit,
                              double totalPrincipal, double preTaxInterest, double taxes, double afterTaxInterest,
                              double totalSavings, double apr) {
        InterestHistoryTable table = InterestHistoryTable.getInstance(context);
        InterestHistoryRow row = new InterestHistoryRow();

        row.id = -1;

        row.savingsType = type;
        row.interestType = compoundFrequency;
        row.calcType = calcMode;
        row.depositAmount = NumberUtils.doubleToString(depositAmount);
        row.period = NumberUtils.doubleToString(period);
        row.interestRate = NumberUtils.doubleToString(interestRate);
        row.taxRate = NumberUtils.doubleToString(taxRate);
        row.ignoreFirstMonth = ignoreFirstMonth;
        row.initialDeposit = NumberUtils.doubleToString(initialDeposit);
        row.calculatedMonthlyDeposit = NumberUtils.doubleToString(monthlyDeposit);
        row.totalPrincipal = NumberUtils.doubleToString(totalPrincipal);
        row.preTaxInterest = NumberUtils.doubleToString(preTaxInterest);
        row.taxes = NumberUtils.doubleToString(taxes);
        row.afterTaxInterest = NumberUtils.doubleToString(afterTaxInterest);
        row.totalSavings = NumberUtils.doubleToString(totalSavings);
        row.apr = NumberUtils.doubleToString(apr);

        if (InterestHistoryTable.exists(context, row) == false) {
            table.insert(context, row);
            DebugLog.info(InterestFragment.class.getSimpleName(), "addToHistory, insert success");
        } else {
            DebugLog.info(InterestFragment.class.getSimpleName(), "addToHistory, already exists");
        }

        if (historyFragment != null)
            historyFragment.refreshVisibility();
    }

    /**
     * Restores a saved row into the form and returns quietly if the id has no row. The keypad is
     * raised first, and the restored inputs are not recomputed here.
     */
    public final void loadHistory(int historyId) {
        InterestHistoryTable table = InterestHistoryTable.getInstance(context);
        InterestHistoryRow row = table.getRow(historyId);

        if (row == null)
            return;

        showKeypad();

        // updateCalcTypeSpinner, run when the type spinners report their change, selects calcType
        calcType = row.calcType;
        savingsTypeSpinner.setSelection(row.savingsType.ordinal());
        interestTypeSpinner.setSelection(row.interestType.ordinal());
        calcTypeSpinner.setSelection(row.calcType.ordinal());
        depositEditText.setTextWithFormat(row.depositAmount);
        initialDepositEditText.setTextWithFormat(row.initialDeposit);
        // The monthly field receives the row's calculated deposit, so the solver modes find their
        // known deposit in it.
        monthlyDepositEditText.setTextWithFormat(row.calculatedMonthlyDeposit);

        periodEditText.setTextWithFormatStripZeros(row.period);
        interestRateEditText.setTextWithFormatStripZeros(row.interestRate);

        // The initial-deposit option is turned on exactly when the saved initial deposit is above
        // zero.
        if (NumberUtils.parseDouble(row.initialDeposit) > 0) {
            initialDepositOption = true;
            initialDepositCheckBox.setChecked(true);
        } else {
            initialDepositOption = false;
            initialDepositCheckBox.setChecked(false);
        }

        // Same percent-to-position mapping as in onViewCreated: 9.5 → 1, 1.4 → 2, 0 → 3, anything
        // else → 0.
        if (isKoreanLocale()) {
            double taxRate = NumberUtils.parseDoubleOrDefault(row.taxRate, 15.4d);
            int index = 0;
            if (taxRate == 9.5d)
                index = 1;
            else if (taxRate == 1.4d)
                index = 2;
            else if (taxRate == 0d)
                index = 3;
            taxRateSpinner.setSelection(index);
        } else
            taxRateEditText.setTextWithFormat(row.taxRate);

        ignoreFirstMonthCheckBox.setChecked(row.ignoreFirstMonth);
    }

    // refreshes the clear button of every input field; the tax field only exists outside the Korean locale
    static void updateClearButtons(InterestFragment fragment) {
        fragment.depositEditText.updateClearButton();
        fragment.initialDepositEditText.updateClearButton();
        fragment.monthlyDepositEditText.updateClearButton();
        fragment.periodEditText.updateClearButton();
        fragment.interestRateEditText.updateClearButton();
        if (!isKoreanLocale()) {
            fragment.taxRateEditText.updateClearButton();
        }
    }
}
