/*
 * Runs a discount calculator screen with two modes, chosen by a spinner whose position is used as
 * the DiscountCalcMode ordinal. DISCOUNT_AMOUNT starts from a principal, a tax rate, a discount
 * and an optional extra discount, and produces the discount amounts, a total rate and the final
 * price. The other mode produces a rate from a discount amount and the principal. onViewCreated
 * builds every input and result view, fills the inputs from default SharedPreferences when
 * AppPrefs allows it, and wires the spinners, touch and click handlers, text watchers and keypad
 * listener to this fragment. calcDiscount checks the inputs, computes the result, fills the result
 * views, hides the keypad and can add a history row. Hiding or showing the keypad writes a flag to
 * preferences, so the next onViewCreated can reopen with the results already on screen.
 */
package com.bellatia.calc.interest.ui.calc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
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
import com.bellatia.calc.interest.db.DiscountHistoryTable;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.control.FormatType;
import com.bellatia.calc.interest.ui.control.MultiEditText;
import com.bellatia.calc.interest.ui.control.NumberFormatTextView;
import com.bellatia.calc.interest.ui.control.ValueChangeListener;
import com.bellatia.calc.interest.ui.view.KeypadCurrencyView;
import com.bellatia.libjee.utils.DeviceUtils;

import java.util.ArrayList;

/**
 * Fields and methods without an access modifier (the edit fields, calcDiscount, scheduleUpdate,
 * clearAll, updateClearButtons) can be reached by the other classes of this package that are built
 * with this fragment, such as the text watchers, the keypad listener and the animation listeners.
 */
public final class DiscountFragment extends Fragment
        implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener, ValueChangeListener {

    private static final String LOG_TAG = "DiscountFragment";

    // controls
    Activity activity;
    /**
     * Application context taken in onCreateView and used for preferences, toasts, animations and
     * the history table. It is null until onCreateView runs, which is why onViewCreated checks it
     * before reading preferences.
     */
    Context appContext;
    private Spinner calcTypeSpinner;
    MultiEditText principalEdit; // 원금
    private ViewGroup taxRateLayout;
    MultiEditText taxRateEdit; // 세율
    private ViewGroup discountRateLayout;
    MultiEditText discountRateEdit; // 할인율
    private Spinner discountUnitSpinner;
    MultiEditText discountExtraEdit; // 추가할인율
    private Spinner discountExtraUnitSpinner;
    private ViewGroup discountAmountLayout;
    MultiEditText minusAmountEdit; // 할인액
    MultiEditText finalAmountEdit; // 최종 구매금액

    ViewGroup resultLayout;
    private ViewGroup resultDiscountAmountLayout;
    private TextView principalTitleText;
    private NumberFormatTextView principalValueText; // 원금값
    private ViewGroup resultPrincipalLayout;
    private TextView minusAmountTitleText;
    private NumberFormatTextView minusAmountValueText; // 할인금액
    private ViewGroup resultDiscountMinusAmountLayout;
    private TextView extraMinusAmountTitleText;
    private NumberFormatTextView extraMinusAmountValueText; // 추가할인금액
    private ViewGroup resultDiscountExtraMinusAmountLayout;
    private NumberFormatTextView totalRateValueText; // 총 할인율
    private ViewGroup totalRateLayout;
    private NumberFormatTextView finalAmountValueText; // 최종 구매금액
    private ViewGroup finalAmountLayout;
    private NumberFormatTextView rateValueText;
    private ViewGroup resultRateLayout;

    KeypadCurrencyView keypadView;
    View keypadBackView;

    // vars
    DiscountCalcMode calcType;
    /**
     * Only zero versus non-zero matters. Zero is computed as a percent and stored as "p". Any
     * currency position is taken as an amount and stored as "c".
     */
    private int discountUnitIndex; // 0: "%", 그 외: 통화 단위
    private int discountExtraUnitIndex; // 0: "%", 그 외: 통화 단위

    /**
     * Installed in the right drawer by onViewCreated. saveHistory refreshes it after each save
     * attempt.
     */
    private DiscountHistoryFragment historyFragment;

    /**
     * Bound to the looper of the thread that builds the fragment. scheduleUpdate posts to it so
     * that the clear buttons refresh after the current event has finished.
     */
    private Handler handler = new Handler();

    /**
     * Stores the activity before passing the call on to the superclass.
     */
    @Override
    public final void onAttach(final Activity activity) {
        DebugLog.info(LOG_TAG, "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Prefers the activity stored by onAttach and falls back to getActivity(), which the framework
     * may return as null while the fragment is detached.
     */
    private Activity getSafeActivity() {
        if (activity != null) {
            return activity;
        } else {
            return getActivity();
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Assigned before the layout is inflated so that onViewCreated, which runs next, finds a
        // context for preferences and adapters.
        appContext = getSafeActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_discount, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        DebugLog.info(LOG_TAG, "onViewCreated");
        ((MainActivity) getSafeActivity()).setRightDrawerListener(null);
        // history list
        final Activity activity = getSafeActivity();
        historyFragment = new DiscountHistoryFragment();
        ((MainActivity) activity).setRightDrawerFragment(historyFragment);
        View historyBtn = view.findViewById(R.id.history_list_btn_layout);
        historyBtn.setOnClickListener(this);

        // Default values in preference order: mode name, principal, tax rate, discount rate,
        // discount unit, extra rate, extra unit, discount amount, final amount. Empty strings
        // leave a field empty, and "p" selects the percent unit.
        String[] lastValues = new String[] {DiscountCalcMode.DISCOUNT_AMOUNT.name(), "", "", "", "p", "", "p", "", ""};
        Context context = appContext;
        // Stored values replace the defaults only when a context exists and the restore-last-input
        // setting is on. Each key falls back to its default when it is missing.
        if (context != null && AppPrefs.isRestoreLastInput(context)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            lastValues[0] = prefs.getString("last_discount_calc_type", lastValues[0]);
            lastValues[1] = prefs.getString("last_discount_principal", lastValues[1]);
            lastValues[2] = prefs.getString("last_discount_tax_rate", lastValues[2]);
            lastValues[3] = prefs.getString("last_discount_rate", lastValues[3]);
            lastValues[4] = prefs.getString("last_discount_unit", lastValues[4]);
            lastValues[5] = prefs.getString("last_discount_rate_extra", lastValues[5]);
            lastValues[6] = prefs.getString("last_discount_unit_extra", lastValues[6]);
            lastValues[7] = prefs.getString("last_discount_minus_amount", lastValues[7]);
            lastValues[8] = prefs.getString("last_discount_final_amount", lastValues[8]);
        }

        // Any stored unit other than "p" maps to position 1, the first currency entry. For
        // example, "c" becomes 1.
        discountUnitIndex = lastValues[4].equals("p") ? 0 : 1;
        discountExtraUnitIndex = lastValues[6].equals("p") ? 0 : 1;

        // spinner calc type
        calcType = DiscountCalcMode.valueOf(lastValues[0]);
        calcTypeSpinner = (Spinner) view.findViewById(R.id.calc_type_spinner);
        ArrayAdapter<CharSequence> calcTypeSpinnerAdapter = ArrayAdapter.createFromResource(
                appContext, R.array.discount_calc_type_array, android.R.layout.simple_spinner_item);
        calcTypeSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        calcTypeSpinner.setAdapter(calcTypeSpinnerAdapter);
        calcTypeSpinner.setSelection(calcType.ordinal());
        calcTypeSpinner.setOnItemSelectedListener(this);

        // 원금
        principalEdit = (MultiEditText) view.findViewById(R.id.principal_edittext);
        principalEdit.setFocusOnly();
        principalEdit.setFormatType(FormatType.CURRENCY);
        principalEdit.setTextWithFormat(lastValues[1]);
        principalEdit.setDigitLimit(12, 2);
        principalEdit.setHint(NumberUtils.formatCurrency(0, 0));
        principalEdit.setOnTouchListener(this);
        // The watcher is given this fragment. Each input below gets its own watcher type in the
        // same way.
        principalEdit.addTextChangedListener(new DiscountPriceWatcher(this));

        // 세율
        taxRateLayout = (ViewGroup) view.findViewById(R.id.tax_rate_layout);
        taxRateEdit = (MultiEditText) view.findViewById(R.id.tax_rate_edittext);
        taxRateEdit.setFocusOnly();
        taxRateEdit.setFormatType(FormatType.PERCENT);
        taxRateEdit.setTextWithFormatStripZeros(lastValues[2]);
        taxRateEdit.setDigitLimit(3, 2);
        taxRateEdit.setHint("0%");
        taxRateEdit.setOnTouchListener(this);
        taxRateEdit.addTextChangedListener(new DiscountTaxRateWatcher(this));

        // 할인율
        discountRateLayout = (ViewGroup) view.findViewById(R.id.discount_rate_layout);
        discountRateEdit = (MultiEditText) view.findViewById(R.id.discount_edittext);
        discountRateEdit.setFocusOnly();
        discountRateEdit.setFormatType(FormatType.NUMBER);
        discountRateEdit.setTextWithFormatStripZeros(lastValues[3]);
        discountRateEdit.setDigitLimit(4, 2);
        discountRateEdit.setHint("0");
        discountRateEdit.setOnTouchListener(this);
        discountRateEdit.addTextChangedListener(new DiscountRateWatcher(this));
        // "%" is always added first so that position 0 means percent in both unit spinners. Up to
        // two non-empty currency symbols follow, giving one to three entries.
        ArrayList<String> discountUnitList = new ArrayList<>(); // 할인 단위
        discountUnitList.add("%");
        String[] discountUnits = AppPrefs.getCurrencySymbols(appContext);
        // An empty symbol is skipped, so the later entries move up. If only the second symbol is
        // set, it sits at position 1.
        if (discountUnits[0].length() != 0) {
            discountUnitList.add(discountUnits[0]);
        }
        if (discountUnits[1].length() != 0) {
            discountUnitList.add(discountUnits[1]);
        }
        discountUnitSpinner = (Spinner) view.findViewById(R.id.discount_unit_spinner);
        final ArrayAdapter<String> discountUnitAdapter = new ArrayAdapter<>(getSafeActivity(),
                R.layout.simple_spinner_center_item, discountUnitList);
        discountUnitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        discountUnitSpinner.setAdapter(discountUnitAdapter);
        discountUnitSpinner.setSelection(discountUnitIndex);
        discountUnitSpinner.setOnItemSelectedListener(this);

        // 추가 할인율
        discountExtraEdit = (MultiEditText) view.findViewById(R.id.discount_extra_edittext);
        discountExtraEdit.setFocusOnly();
        discountExtraEdit.setFormatType(FormatType.NUMBER);
        discountExtraEdit.setTextWithFormatStripZeros(lastValues[5]);
        discountExtraEdit.setDigitLimit(4, 2);
        discountExtraEdit.setHint("0");
        discountExtraEdit.setOnTouchListener(this);
        discountExtraEdit.addTextChangedListener(new DiscountExtraRateWatcher(this));
        discountExtraUnitSpinner = (Spinner) view.findViewById(R.id.discount_extra_unit_spinner);
        // The extra discount spinner uses the same unit list, so its positions mean the same thing
        // as in the main unit spinner.
        final ArrayAdapter<String> discountExtraUnitAdapter = new ArrayAdapter<>(getSafeActivity(),
                R.layout.simple_spinner_center_item, discountUnitList);
        discountExtraUnitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        discountExtraUnitSpinner.setAdapter(discountExtraUnitAdapter);
        discountExtraUnitSpinner.setSelection(discountExtraUnitIndex);
        discountExtraUnitSpinner.setOnItemSelectedListener(this);

        // 할인액
        discountAmountLayout = (ViewGroup) view.findViewById(R.id.discount_amount_layout);
        minusAmountEdit = (MultiEditText) view.findViewById(R.id.discount_minus_amount_edittext);
        minusAmountEdit.setFocusOnly();
        minusAmountEdit.setFormatType(FormatType.CURRENCY);
        minusAmountEdit.setTextWithFormat(lastValues[7]);
        minusAmountEdit.setDigitLimit(12, 2);
        minusAmountEdit.setHint(NumberUtils.formatCurrency(0, 0));
        minusAmountEdit.setOnTouchListener(this);
        minusAmountEdit.addTextChangedListener(new DiscountMinusAmountWatcher(this));

        // 최종 구매금액
        finalAmountEdit = (MultiEditText) view.findViewById(R.id.discount_final_amount_edittext);
        finalAmountEdit.setFocusOnly();
        finalAmountEdit.setFormatType(FormatType.CURRENCY);
        finalAmountEdit.setTextWithFormat(lastValues[8]);
        finalAmountEdit.setDigitLimit(12, 2);
        finalAmountEdit.setHint(NumberUtils.formatCurrency(0, 0));
        finalAmountEdit.setOnTouchListener(this);
        finalAmountEdit.addTextChangedListener(new DiscountFinalAmountWatcher(this));

        resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);

        resultDiscountAmountLayout = (ViewGroup) view.findViewById(R.id.result_calc_discount_amount_layout);

        // 원금
        resultPrincipalLayout = (ViewGroup) view.findViewById(R.id.result_principal_layout);
        principalTitleText = (TextView) view.findViewById(R.id.result_principal_title_textview);
        principalValueText = (NumberFormatTextView) view.findViewById(R.id.result_principal_textview);
        principalValueText.setFormatType(FormatType.CURRENCY);

        // 할인금액
        resultDiscountMinusAmountLayout = (ViewGroup) view.findViewById(R.id.result_discount_minus_amount_layout);
        minusAmountTitleText = (TextView) view.findViewById(R.id.result_discount_minus_amount_title_textview);
        minusAmountValueText = (NumberFormatTextView) view.findViewById(R.id.result_discount_minus_amount_textview);
        minusAmountValueText.setFormatType(FormatType.CURRENCY);

        // 추가할인금액
        resultDiscountExtraMinusAmountLayout = (ViewGroup) view.findViewById(R.id.result_discount_extra_minus_amount_layout);
        extraMinusAmountTitleText = (TextView) view.findViewById(R.id.result_discount_extra_minus_amount_title_textview);
        extraMinusAmountValueText = (NumberFormatTextView) view.findViewById(R.id.result_discount_extra_minus_amount_textview);
        extraMinusAmountValueText.setFormatType(FormatType.CURRENCY);

        // 총 할인율
        totalRateLayout = (ViewGroup) view.findViewById(R.id.result_discount_total_rate_layout);
        totalRateValueText = (NumberFormatTextView) view.findViewById(R.id.result_discount_total_rate_textview);
        totalRateValueText.setFormatType(FormatType.PERCENT);

        // 최종금액
        finalAmountLayout = (ViewGroup) view.findViewById(R.id.result_discount_final_amount_layout);
        finalAmountValueText = (NumberFormatTextView) view.findViewById(R.id.result_discount_final_amount_textview);
        finalAmountValueText.setFormatType(FormatType.CURRENCY);

        resultRateLayout = (ViewGroup) view.findViewById(R.id.result_discount_rate_layout);
        rateValueText = (NumberFormatTextView) view.findViewById(R.id.result_discount_rate_textview);
        rateValueText.setFormatType(FormatType.PERCENT);

        // Needs calcTypeSpinner and every layout assigned above. keypadView is looked up only
        // below, so on the first creation the keypad branches inside are skipped by their null
        // checks.
        updateLayoutVisibility();

        // keypad
        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new DiscountKeypadListener(this));
        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        // title
        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // The stored flag is true when the keypad was last hidden, as set by hideKeypad. In
        // that case the results are restored directly, without animation.
        boolean lastState = false;
        // Without an application context the flag stays false and the keypad remains shown.
        if (appContext != null) {
            lastState = PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("last_discount_keypad_state", false);
        }
        if (lastState) {
            // The non-animated path makes the keypad disappear, shows the back button and the
            // results, and writes the flag as true again.
            hideKeypad(false);
        }

        // The superclass call comes after all views are wired.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onResume() {
        // Focuses the first empty required field in a fixed order: principal, then discount rate,
        // discount amount and final amount. The last three count only while isShown() is true, so
        // the current mode decides which of them apply. When none is empty, the principal field
        // gets the focus.
        if (principalEdit.getRawText().length() == 0) {
            principalEdit.requestFocus();
        } else if (discountRateEdit.isShown() && discountRateEdit.getRawText().length() == 0) {
            discountRateEdit.requestFocus();
        } else if (minusAmountEdit.isShown() && minusAmountEdit.getRawText().length() == 0) {
            minusAmountEdit.requestFocus();
        } else if (finalAmountEdit.isShown() && finalAmountEdit.getRawText().length() == 0) {
            finalAmountEdit.requestFocus();
        } else {
            principalEdit.requestFocus();
        }
        // Refreshes the clear buttons once the new focus has taken effect.
        scheduleUpdate();
        super.onResume();
    }

    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        DebugLog.info(LOG_TAG, "onItemSelected, parent: " + parent + ", view: " + view + ", position: " + position + ", id: " + id);

        // Spinner callbacks come with a parent, and the null check leaves any other caller without
        // effect.
        if (parent == null)
            return;

        switch (parent.getId()) {
            case R.id.calc_type_spinner:
                // The spinner position is used as the DiscountCalcMode ordinal. The order in
                // discount_calc_type_array must follow the enum order.
                calcType = DiscountCalcMode.values()[position];
                // Saves only the mode. All the other input arguments are passed as null.
                AppPrefs.saveDiscountInputs(appContext, calcType, null, null, null, null, null, null, null, null);
                updateLayoutVisibility();
                // Recomputes only while the keypad is hidden, that is, while results are on
                // screen. It does so without animation and without writing history.
                if (keypadView != null && keypadView.isShown() == false) {
                    calcDiscount(false, false);
                }
                break;

            case R.id.discount_unit_spinner:
                // Saved as "p" for position 0 and as "c" for any currency position.
                // updateLayoutVisibility then decides whether the keypad has to come back.
                discountUnitIndex = position;
                AppPrefs.saveDiscountInputs(appContext, null, null, null, null, discountUnitIndex == 0 ? "p" : "c", null, null, null, null);
                updateLayoutVisibility();
                if (keypadView != null && keypadView.isShown() == false) {
                    calcDiscount(false, false);
                }
                break;

            case R.id.discount_extra_unit_spinner:
                discountExtraUnitIndex = position;
                AppPrefs.saveDiscountInputs(appContext, null, null, null, null, null, null, discountExtraUnitIndex == 0 ? "p" : "c", null, null);
                updateLayoutVisibility();
                if (keypadView != null && keypadView.isShown() == false) {
                    calcDiscount(false, false);
                }
                break;
        }
    }

    /**
     * An empty selection keeps the previous mode and unit indexes.
     */
    @Override
    public final void onNothingSelected(final AdapterView<?> adapterView) {
    }

    @Override
    public final void onClick(final View view) {
        // The back image reopens the keypad, the history button opens the right drawer, and both
        // the menu button and the title open the left drawer.
        switch (view.getId()) {
            case R.id.keypad_back_imageview:
                showKeypad();
                break;
            case R.id.history_list_btn_layout:
                ((MainActivity) getSafeActivity()).openRightDrawerMenu();
                break;
            case R.id.menu_button_layout:
            case R.id.title_textview:
                ((MainActivity) getSafeActivity()).openLeftDrawer();
                break;
        }
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // Acts only when the finger is lifted on one of the six input fields. Returning false
        // leaves the event unconsumed, so the field still handles the touch itself.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.principal_edittext:
                case R.id.tax_rate_edittext:
                case R.id.discount_edittext:
                case R.id.discount_extra_edittext:
                case R.id.discount_minus_amount_edittext:
                case R.id.discount_final_amount_edittext:
                    scheduleUpdate();
                    if (keypadView != null && keypadView.isShown() == false) {
                        showKeypad();
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Each call posts a separate DiscountClearButtonUpdater holding this fragment, so calls made
     * in the same event each run once later.
     */
    final void scheduleUpdate() {
        handler.post(new DiscountClearButtonUpdater(this));
    }

    /**
     * Validates the inputs, computes the result for the mode selected in the spinner, fills the
     * result views and hides the keypad. fromKeypad makes the hide animated, and saveToHistory
     * adds a history row. Each failed check focuses a field, shows a toast and returns before any
     * result view changes.
     */
    void calcDiscount(boolean fromKeypad, boolean saveToHistory) {
        DebugLog.info(LOG_TAG, "calcDiscount: " + fromKeypad + ", " + saveToHistory);
        // Only the focused field is tried. If its evaluate() returns true, the method ends here
        // without computing, and at most one of these six checks can apply.
        if (principalEdit.isFocused() && principalEdit.evaluate()) {
            return;
        }
        if (taxRateEdit.isFocused() && taxRateEdit.evaluate()) {
            return;
        }
        if (discountRateEdit.isFocused() && discountRateEdit.evaluate()) {
            return;
        }
        if (discountExtraEdit.isFocused() && discountExtraEdit.evaluate()) {
            return;
        }
        if (minusAmountEdit.isFocused() && minusAmountEdit.evaluate()) {
            return;
        }
        if (finalAmountEdit.isFocused() && finalAmountEdit.evaluate()) {
            return;
        }

        // Decimal digit count that every currency result view below is formatted with.
        int numDecimals = NumberUtils.getDecimalDigits();

        // 원금
        final double principal = principalEdit.getValue();
        // A principal of exactly zero is rejected here, which also keeps it from being a divisor
        // further down.
        if (principal == 0) {
            principalEdit.requestFocus();
            Toast.makeText(appContext, R.string.alert_discount_principal_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        // 할인율
        if (discountRateEdit.isShown() && discountRateEdit.getRawText().length() == 0) {
            discountRateEdit.requestFocus();
            Toast.makeText(appContext, R.string.alert_discount_rate, Toast.LENGTH_SHORT).show();
            return;
        }

        // 할인액, 최종 구매금액
        if (minusAmountEdit.isShown() && minusAmountEdit.getRawText().length() == 0
                || finalAmountEdit.isShown() && finalAmountEdit.getRawText().length() == 0) {
            minusAmountEdit.requestFocus();
            Toast.makeText(appContext, R.string.alert_deposit_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        // type
        final int calcTypePos = calcTypeSpinner.getSelectedItemPosition();
        final DiscountCalcMode calcType = DiscountCalcMode.values()[calcTypePos];

        // 세율
        final double taxRateValue = taxRateEdit.getValue() / 100;

        // 할인율
        double discountRateValue = discountRateEdit.getValue();

        // 추가 할인율
        final double discountExtraRateValue = discountExtraEdit.getValue();

        // 할인액
        double discountAmountValue = minusAmountEdit.getValue();

        // 최종 구매금액
        double finalAmountValue = finalAmountEdit.getValue();

        // 추가 할인액
        double extraDiscountAmountValue = 0;

        // Worked example with all units in percent: principal 100 and tax 10 give 110. A 20%
        // discount gives 22, which leaves 88. An extra 5% takes 4.4 from 88, which leaves 83.6.
        // The total rate is (22 + 4.4) / 110 = 0.24.
        if (calcType == DiscountCalcMode.DISCOUNT_AMOUNT) {
            final double fixedPrincipalValue = principal * (1 + taxRateValue);
            // 할인율 계산
            if (discountUnitIndex == 0) { // %
                // A percent discount is taken from the principal including tax, not from the plain
                // principal.
                discountAmountValue = fixedPrincipalValue * discountRateValue / 100;
            } else { // 금액
                // With a currency unit, the number entered is used directly as the discount
                // amount.
                discountAmountValue = discountRateValue;
            }
            finalAmountValue = fixedPrincipalValue - discountAmountValue;
            // 추가 할인율 계산
            double totalRate;
            if (discountExtraRateValue > 0) {
                if (discountExtraUnitIndex == 0) { // %
                    // An extra percent applies to the price after the first discount. That is why
                    // 5% of 88 gives 4.4 and not 5.5.
                    extraDiscountAmountValue = finalAmountValue * discountExtraRateValue / 100;
                } else { // 금액
                    extraDiscountAmountValue = discountExtraRateValue;
                }
                finalAmountValue -= extraDiscountAmountValue;
                // Both discounts are related to the principal including tax, so the total rate can
                // be compared with the first rate alone.
                totalRate = (discountAmountValue + extraDiscountAmountValue) / fixedPrincipalValue;
            } else {
                totalRate = discountAmountValue / fixedPrincipalValue;
            }

            // result set
            // 원금
            if (taxRateValue != 0) {
                String taxRateStr = NumberUtils.doubleToString(taxRateEdit.getValue()); // % string
                String principalTitleStr = "%s <font color=#bbbbbb><small>(%s)</small></font>";
                principalTitleStr = String.format(principalTitleStr,
                        getString(R.string.discount_principal_with_tax),
                        getString(R.string.discount_incl_n_tax, taxRateStr));
                principalTitleText.setText(Html.fromHtml(principalTitleStr));
            } else {
                principalTitleText.setText(getString(R.string.discount_principal));
            }
            // The principal result shows the amount including tax, not the value typed in.
            principalValueText.setTextWithFormat(String.valueOf(fixedPrincipalValue), numDecimals);

            // 할인액
            String discountAmountTitleStr;
            // A percent discount puts the entered rate into its title. A currency discount uses a
            // title without a number.
            if (discountUnitIndex == 0) {
                discountAmountTitleStr = getString(R.string.discount_minus_n_amount, NumberUtils.doubleToString(discountRateEdit.getValue()));
            } else {
                discountAmountTitleStr = getString(R.string.discount_minus_amount);
            }
            minusAmountTitleText.setText(discountAmountTitleStr);
            minusAmountValueText.setTextWithFormat(String.valueOf(discountAmountValue), numDecimals);

            // 추가 할인액
            if (extraDiscountAmountValue != 0) {
                resultDiscountExtraMinusAmountLayout.setVisibility(View.VISIBLE);
                String extraDiscountAmountTitleStr;
                if (discountExtraUnitIndex == 0) {
                    extraDiscountAmountTitleStr = getString(R.string.discount_minus_n_amount,
                            NumberUtils.doubleToString(discountExtraEdit.getValue()));
                } else {
                    extraDiscountAmountTitleStr = getString(R.string.discount_minus_amount);
                }
                String extraDiscountAmountTitleWithDescStr = "%s <font color=#bbbbbb><small>(%s)</small></font>";
                extraDiscountAmountTitleWithDescStr = String.format(extraDiscountAmountTitleWithDescStr,
                        extraDiscountAmountTitleStr, getString(R.string.discount_extra_minus));
                extraMinusAmountTitleText.setText(Html.fromHtml(extraDiscountAmountTitleWithDescStr));
                extraMinusAmountValueText.setTextWithFormat(String.valueOf(extraDiscountAmountValue), numDecimals);

                totalRateLayout.setVisibility(View.VISIBLE);
            } else {
                resultDiscountExtraMinusAmountLayout.setVisibility(View.GONE);
                totalRateLayout.setVisibility(View.VISIBLE);
            }
            // 총 할인율
            totalRateValueText.setDoubleWithFormatStripZeros(totalRate * 100, 2);
            totalRateValueText.setTextWithFormat(NumberUtils.formatDecimal(totalRate * 100, 2));

            // 최종금액
            finalAmountValueText.setTextWithFormat(String.valueOf(finalAmountValue), numDecimals);
        } else if (calcType == DiscountCalcMode.DISCOUNT_RATE) {
            // 할인율 계산식 = (할인액 * (1 + 세율)) / (원금 * (1 + 세율))
            double numerator = discountAmountValue * (1 + taxRateValue);
            double denominator = principal * (1 + taxRateValue);
            double rate = numerator / denominator;
            // Overwritten with the fraction, so the history row receives 0.25 rather than 25 in
            // this mode.
            discountRateValue = rate;

            String rateStr = NumberUtils.formatDecimal(rate * 100, 2);
            // A rate string longer than five characters gets the smaller text size, so that longer
            // values fit.
            if (rateStr.length() > 5) {
                rateValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(56.0F));
            } else {
                rateValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(80.0F));
            }

            rateValueText.setTextWithFormat(rateStr);
        }

        // Reached only after every check has passed. The slide-out animation is used only when the
        // calculation came from the keypad.
        hideKeypad(fromKeypad);

        if (saveToHistory) {
            // The tax rate is multiplied back to a percent, and the unit positions are turned into
            // "p" or "c", matching the format the preferences use.
            saveHistory(calcType,    principal, taxRateValue * 100, discountRateValue,
                    discountUnitIndex == 0 ? "p" : "c",
                    discountExtraRateValue,
                    discountExtraUnitIndex == 0 ? "p" : "c",
                    discountAmountValue, extraDiscountAmountValue, finalAmountValue);
        }
    }

    /**
     * The animated path leaves the final visibility changes to ResultRevealListener when the slide
     * ends. The other path sets them at once. Both paths store the keypad state as hidden.
     */
    private void hideKeypad(boolean animate) {
        if (animate) {
            Animation slideAnimation = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_out);
            slideAnimation.setAnimationListener(new ResultRevealListener(this));
            keypadView.startAnimation(slideAnimation);
        } else {
            keypadView.setVisibility(View.GONE);
            keypadBackView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        }
        AppPrefs.setLastDiscountKeypadState(appContext, true);
    }

    /**
     * The back button becomes INVISIBLE rather than GONE, so it keeps its space. The keypad slides
     * in while the results fade out over 300 ms, and each animation's listener finishes the change
     * when it ends. The stored state becomes shown.
     */
    private void showKeypad() {
        keypadBackView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);
        Animation slideAnimation = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_in);
        slideAnimation.setAnimationListener(new OutputHideAnimationListener(this));
        keypadView.startAnimation(slideAnimation);
        AlphaAnimation fadeAnimation = new AlphaAnimation(1f, 0f);
        fadeAnimation.setDuration(300);
        fadeAnimation.setAnimationListener(new ViewHideAnimationListener(this));
        resultLayout.startAnimation(fadeAnimation);

        AppPrefs.setLastDiscountKeypadState(appContext, false);
    }

    /**
     * Does nothing until the keypad view has been looked up in onViewCreated.
     */
    public final void applyBgColors() {
        if (keypadView == null)
            return;
        keypadView.tintBackground();
    }

    /**
     * The ValueChangeListener callback does nothing on this screen.
     */
    @Override
    public final void onValueChanged(final int keycode, final String feedback) {
    }

    /**
     * DISCOUNT_AMOUNT shows the tax and discount rate inputs and the amount results. Every other
     * mode shows the discount amount input and the rate result. If the results are on screen while
     * a value the mode needs is zero, the keypad is brought back instead of leaving them
     * displayed.
     */
    private void updateLayoutVisibility() {
        int calcTypePos = calcTypeSpinner.getSelectedItemPosition();
        final DiscountCalcMode calcType = DiscountCalcMode.values()[calcTypePos];
        if (calcType == DiscountCalcMode.DISCOUNT_AMOUNT) {
            taxRateLayout.setVisibility(View.VISIBLE);
            discountRateLayout.setVisibility(View.VISIBLE);
            discountAmountLayout.setVisibility(View.GONE);
            resultDiscountAmountLayout.setVisibility(View.VISIBLE);
            resultRateLayout.setVisibility(View.GONE);

            if (keypadView != null && keypadView.isShown() == false) {
                final double principal = principalEdit.getValue();
                final double discountRate = discountRateEdit.getValue();
                if (principal == 0 || discountRate == 0) {
                    showKeypad();
                }
            }
        } else {
            taxRateLayout.setVisibility(View.GONE);
            discountRateLayout.setVisibility(View.GONE);
            discountAmountLayout.setVisibility(View.VISIBLE);
            resultDiscountAmountLayout.setVisibility(View.GONE);
            resultRateLayout.setVisibility(View.VISIBLE);

            if (keypadView != null && keypadView.isShown() == false) {
                final double principal = principalEdit.getValue();
                final double discountAmount = minusAmountEdit.getValue();
                final double finalAmount = finalAmountEdit.getValue();
                if (principal == 0 || discountAmount == 0 || finalAmount == 0) {
                    showKeypad();
                }
            }
        }
        // The set of visible fields may have changed, so their clear buttons are refreshed after
        // this event.
        scheduleUpdate();
    }

    /**
     * Turns each number into a string and builds a row with id -1 for the history table. The row
     * is inserted only when exists() returns false for it, so an identical calculation is not
     * stored twice. The history list is refreshed whether or not a row was inserted.
     */
    private void saveHistory(
            DiscountCalcMode calcType,
            double principal,
            double taxRate,
            double discountRate,
            String unitType,
            double discountRateExtra,
            String unitTypeExtra,
            double discountAmount,
            double discountAmountExtra,
            double finalAmount) {

        DiscountHistoryTable table = DiscountHistoryTable.getInstance(appContext);
        DiscountHistoryTable.DiscountHistoryRow row = new DiscountHistoryTable.DiscountHistoryRow();
        row.id = -1;
        row.calcType = calcType;
        row.principal = NumberUtils.doubleToString(principal);
        row.taxRate = NumberUtils.doubleToString(taxRate);
        row.discountRate = NumberUtils.doubleToString(discountRate);
        row.discountRateUnit = unitType;
        row.extraRate = NumberUtils.doubleToString(discountRateExtra);
        row.extraRateUnit = unitTypeExtra;
        row.minusAmount = NumberUtils.doubleToString(discountAmount);
        row.extraMinusAmount = NumberUtils.doubleToString(discountAmountExtra);
        row.finalAmount = NumberUtils.doubleToString(finalAmount);

        if (DiscountHistoryTable.exists(appContext, row) == false) {
            table.insert(appContext, row);
            DebugLog.info(LOG_TAG, "addToHistory, insert success");
        } else {
            DebugLog.info(LOG_TAG, "addToHistory, already exists");
        }

        if (historyFragment != null) {
            historyFragment.updateViews();
        }
    }

    /**
     * Does nothing when the table has no row for the id. Otherwise it reopens the keypad and then
     * puts the stored mode, units and values back into the spinners and fields.
     */
    public final void loadHistory(int historyId) {
        final Context context = appContext;
        DiscountHistoryTable.DiscountHistoryRow row = DiscountHistoryTable.getInstance(context).getRow(historyId);
        if (row == null) return;

        showKeypad();

        calcTypeSpinner.setSelection(row.calcType.ordinal());
        // Any stored unit other than "p" selects position 1, the same mapping onViewCreated uses
        // for restored preferences.
        discountUnitSpinner.setSelection(row.discountRateUnit.equals("p") ? 0 : 1);
        discountExtraUnitSpinner.setSelection(row.extraRateUnit.equals("p") ? 0 : 1);
        // The principal is set with setTextWithFormat and every other field with
        // setTextWithFormatStripZeros, the same way onViewCreated fills them.
        principalEdit.setTextWithFormat(row.principal);
        taxRateEdit.setTextWithFormatStripZeros(row.taxRate);
        discountRateEdit.setTextWithFormatStripZeros(row.discountRate);
        discountExtraEdit.setTextWithFormatStripZeros(row.extraRate);
        minusAmountEdit.setTextWithFormatStripZeros(row.minusAmount);
        finalAmountEdit.setTextWithFormatStripZeros(row.finalAmount);
    }

    /**
     * Empties every input field (the keypad's clear key when the focused field is already empty).
     */
    final void clearAll() {
        principalEdit.clearInput();
        taxRateEdit.clearInput();
        discountRateEdit.clearInput();
        discountExtraEdit.clearInput();
        minusAmountEdit.clearInput();
        finalAmountEdit.clearInput();
    }

    // refreshes the clear button state of every input field
    final void updateClearButtons() {
        principalEdit.updateClearButton();
        taxRateEdit.updateClearButton();
        discountRateEdit.updateClearButton();
        discountExtraEdit.updateClearButton();
        minusAmountEdit.updateClearButton();
        finalAmountEdit.updateClearButton();
    }
}
