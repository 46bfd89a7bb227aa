/*
 * Runs the loan calculator screen. It builds a form for repayment type, principal, period in
 * months, annual rate and interest-only months, restores the last entries from default
 * SharedPreferences, and lets a custom keypad edit whichever field has focus. calcLoan checks the
 * fields, builds a month-by-month schedule of payment, principal, interest and balance, shows
 * averages and totals, and hands the arrays to the schedule list through LoanScheduleUpdater. The
 * helper classes in this package read its package-private fields, so onCreateView and
 * onViewCreated must have set them before any watcher, keypad or touch callback runs.
 */
package com.bellatia.calc.interest.ui.calc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.LoanHistoryTable;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.adapter.ScheduleAdapter;
import com.bellatia.calc.interest.ui.control.FormatType;
import com.bellatia.calc.interest.ui.control.MultiEditText;
import com.bellatia.calc.interest.ui.control.NumberFormatTextView;
import com.bellatia.calc.interest.ui.control.ValueChangeListener;
import com.bellatia.calc.interest.ui.view.KeypadCurrencyView;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.DeviceUtils;

/**
 * Serves as the click, spinner-selection, value-change and touch listener for its own views;
 * onValueChanged and onNothingSelected do nothing.
 */
public final class LoanFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, ValueChangeListener, View.OnTouchListener {

    /**
     * Host activity captured in onAttach; LoanKeypadListener casts it to MainActivity.
     */
    Activity activity;
    /**
     * Application context, set in onCreateView and null before then, which is why onViewCreated
     * checks it before reading preferences.
     */
    Context context;

    ListView listView;
    /**
     * Blank spacer row that is in the list only while results are shown: LoanScheduleUpdater adds
     * it as a footer and showKeypad removes it.
     */
    View footerView;

    /**
     * Holds the input and result widgets: a list header inflated separately on newer API levels,
     * otherwise the fragment's own root view.
     */
    private View inputsView;

    private ViewGroup repayTypeLayout;
    private Spinner repayTypeSpinner;

    MultiEditText principalEdit;
    MultiEditText periodEdit;
    MultiEditText rateEdit;
    MultiEditText interestOnlyEdit;

    KeypadCurrencyView keypadView;
    View keypadBackView;

    private NumberFormatTextView monthlyPaymentView;
    private NumberFormatTextView totalPaymentView;
    private NumberFormatTextView monthlyInterestView;
    private NumberFormatTextView totalInterestView;

    /**
     * Shown in place of the keypad after a calculation and hidden again by showKeypad.
     */
    ViewGroup resultLayout;

    private LoanHistoryFragment historyFragment;

    /**
     * Bound to the looper of the thread that constructs the fragment; postClearButtonUpdate queues
     * work on it.
     */
    private Handler handler = new Handler();

    ScheduleAdapter scheduleAdapter;

    @Override
    public void onAttach(Activity activity) {
        DebugLog.info("LoanFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Prefers the activity stored by onAttach and falls back to getActivity() while that field is
     * still null.
     */
    private Activity getHostActivity() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getHostActivity();
        // Caching the application context here makes it available to onViewCreated and to every
        // helper that reads fragment.context.
        context = activity.getApplicationContext();

        return inflater.inflate(R.layout.fragment_loan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.info("LoanFragment", "onViewCreated");
        Activity activity = getHostActivity();
        ((MainActivity) activity).setRightDrawerListener(null);

        // A new LoanHistoryFragment goes into the right drawer each time the view is built;
        // calcLoan later asks it to refresh its empty state.
        historyFragment = new LoanHistoryFragment();
        ((MainActivity) activity).setRightDrawerFragment(historyFragment);

        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

        // list view
        listView = (ListView) view.findViewById(R.id.listview);
        // On newer API levels the form is a list header, so it scrolls together with the schedule
        // rows; otherwise lookups on inputsView search the fragment view directly.
        if (DeviceUtils.isNewApiLevel() == true) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inputsView = inflater.inflate(R.layout.view_loan_inputs_results, null);
            listView.addHeaderView(inputsView);
        } else {
            // inputs are part of the fragment layout itself
            inputsView = view;
        }

        // The spacer is only sized here; it joins the list when LoanScheduleUpdater adds it as a
        // footer.
        footerView = new View(activity);
        int height = getResources().getDimensionPixelSize(R.dimen.keypad_show_button_padding);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        footerView.setLayoutParams(params);

        scheduleAdapter = new ScheduleAdapter(activity);
        listView.setAdapter(scheduleAdapter);

        // saved values
        final String[] lastValues = new String[] { RepaymentType.LEVEL_PAYMENT.name(), "", "", "", "" };

        Context context = this.context;
        if (context != null && AppPrefs.isRestoreLastInput(context)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            lastValues[0] = prefs.getString("last_loan_repay_type", lastValues[0]);
            lastValues[1] = prefs.getString("last_loan_grace_period", lastValues[1]);
            lastValues[2] = prefs.getString("last_loan_principal", lastValues[2]);
            lastValues[3] = prefs.getString("last_loan_period", lastValues[3]);
            lastValues[4] = prefs.getString("last_loan_int_rate", lastValues[4]);
        }

        // repayment type
        repayTypeLayout = (ViewGroup) inputsView.findViewById(R.id.repay_type_layout);
        inputsView.findViewById(R.id.repay_type_title_layout).setOnClickListener(this);

        // The stored string must be the name of a RepaymentType constant, since Enum.valueOf
        // throws IllegalArgumentException for any other value.
        RepaymentType repayType = RepaymentType.valueOf(lastValues[0]);

        repayTypeSpinner = (Spinner) inputsView.findViewById(R.id.repay_type_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this.context, R.array.loan_repay_type_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        repayTypeSpinner.setAdapter(adapter);
        // Spinner positions map to enum ordinals here, in onItemSelected and in calcLoan, so
        // loan_repay_type_array must list its entries in RepaymentType declaration order.
        repayTypeSpinner.setSelection(repayType.ordinal());
        repayTypeSpinner.setOnItemSelectedListener(this);

        // principal
        principalEdit = (MultiEditText) inputsView.findViewById(R.id.principal_edittext);
        principalEdit.setFocusOnly();
        principalEdit.setFormatType(FormatType.CURRENCY);
        principalEdit.setTextWithFormat(lastValues[2]);
        principalEdit.setDigitLimit(12, 2);
        principalEdit.setHint(NumberUtils.formatCurrency(0.0, 0));
        principalEdit.setOnTouchListener(this);
        // Each watcher is attached after the restored text is set, so restoring does not itself
        // trigger a save; from here on, edits to the field are written back to preferences.
        principalEdit.addTextChangedListener(new PrincipalWatcher(this));

        // period edittext
        periodEdit = (MultiEditText) inputsView.findViewById(R.id.period_edittext);
        periodEdit.setFocusOnly();
        periodEdit.setFormatType(FormatType.NUMBER, null, " " + getString(R.string.months));
        periodEdit.setTextWithFormat(lastValues[3]);
        periodEdit.setDigitLimit(3, 1);
        periodEdit.setHint("0 " + context.getString(R.string.months));
        periodEdit.setOnTouchListener(this);
        periodEdit.addTextChangedListener(new PeriodWatcher(this));

        // interest rate edittext
        rateEdit = (MultiEditText) inputsView.findViewById(R.id.int_rate_edittext);
        rateEdit.setFocusOnly();
        rateEdit.setFormatType(FormatType.PERCENT);
        rateEdit.setTextWithFormatStripZeros(lastValues[4]);
        rateEdit.setDigitLimit(4, 2);
        rateEdit.setHint("0%");
        rateEdit.setOnTouchListener(this);
        rateEdit.addTextChangedListener(new RateWatcher(this));

        // interest only period
        inputsView.findViewById(R.id.interest_only_period_title_layout).setOnClickListener(this);

        interestOnlyEdit = (MultiEditText) inputsView.findViewById(R.id.interest_only_period_edittext);
        interestOnlyEdit.setFocusOnly();
        // Like the period field, this one takes whole months only because LoanKeypadListener drops
        // the DOT key while it has focus.
        interestOnlyEdit.setFormatType(FormatType.NUMBER, null, " " + getString(R.string.months));
        interestOnlyEdit.setTextWithFormat(lastValues[1]);
        interestOnlyEdit.setDigitLimit(3, 2);
        interestOnlyEdit.setHint("0 " + context.getString(R.string.months));
        interestOnlyEdit.setOnTouchListener(this);
        interestOnlyEdit.addTextChangedListener(new InterestOnlyWatcher(this));

        // result
        monthlyPaymentView = (NumberFormatTextView) inputsView.findViewById(R.id.monthly_payment_textview);
        monthlyPaymentView.setFormatType(FormatType.CURRENCY);
        totalPaymentView = (NumberFormatTextView) inputsView.findViewById(R.id.total_payment_textview);
        totalPaymentView.setFormatType(FormatType.CURRENCY);
        monthlyInterestView = (NumberFormatTextView) inputsView.findViewById(R.id.monthly_interest_textview);
        monthlyInterestView.setFormatType(FormatType.CURRENCY);
        totalInterestView = (NumberFormatTextView) inputsView.findViewById(R.id.total_interest_textview);
        totalInterestView.setFormatType(FormatType.CURRENCY);

        resultLayout = (ViewGroup) inputsView.findViewById(R.id.result_layout);

        // keypad
        postClearButtonUpdate();
        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new LoanKeypadListener(this));
        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        // drawer menu
        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        boolean resultShown = false;
        if (context != null) {
            resultShown = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("last_loan_keypad_state", false);
        }
        // When results were on screen last time, the schedule is rebuilt without animation and
        // without a history entry. If calcLoan stops early on a zero or out-of-range input, it
        // shows its toast and leaves the result views unset.
        if (resultShown) {
            calcLoan(false, false);

        } else {
            // Otherwise every result view shows zero at the app's decimal scale.
            int scale = NumberUtils.getDecimalDigits();
            monthlyPaymentView.setTextWithFormat("0.0", scale);
            totalPaymentView.setTextWithFormat("0.0", scale);
            monthlyInterestView.setTextWithFormat("0.0", scale);
            totalInterestView.setTextWithFormat("0.0", scale);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Focus goes to the first empty field among principal, period and rate. The interest-only
        // field is skipped because calcLoan accepts zero for it, and when all three are filled
        // focus returns to principal.
        if (principalEdit.getRawText().length() == 0) {
            principalEdit.requestFocus();
        } else if (periodEdit.getRawText().length() == 0) {
            periodEdit.requestFocus();
        } else if (rateEdit.getRawText().length() == 0) {
            rateEdit.requestFocus();
        } else {
            principalEdit.requestFocus();
        }
        postClearButtonUpdate();

        super.onResume();
    }

    @Override
    public void onValueChanged(int eventId, String value) {
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        DebugLog.info("LoanFragment", "onItemSelected, parent: " + parent +
                ", view: " + view + ", position: " + pos + ", id: " + id);
        // A null parent is ignored before its id is read.
        if (parent == null) {
            return;
        }

        switch (parent.getId()) {
            case R.id.repay_type_spinner:
                RepaymentType repayType = RepaymentType.values()[pos];
                // Only repayTypeSpinner registers this listener; its position is stored as the
                // enum constant in the first value slot.
                AppPrefs.saveLastLoanInputs(context, repayType, null, null, null, null);
                postClearButtonUpdate();
                // A hidden keypad means the results are on screen, so they are recomputed at once
                // for the new type; with the keypad visible the choice is only saved.
                if (keypadView != null) {
                    if (!keypadView.isShown()) {
                        calcLoan(false, false);
                    }
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.history_list_btn_layout: {
                ((MainActivity) getHostActivity()).openRightDrawerMenu();
                break;
            }
            case R.id.menu_button_layout:
            case R.id.title_textview: { // open drawer
                ((MainActivity) getHostActivity()).openLeftDrawer();
                break;
            }

            case R.id.keypad_back_imageview: {
                showKeypad();
                break;
            }
            case R.id.repay_type_title_layout: {
                // Builds one help text that lists each repayment type name in brackets with its
                // description, separated by blank lines.
                StringBuilder sb = new StringBuilder();
                sb.append("[").append(context.getString(R.string.loan_repay_type_level_payment)).append("] - ")
                        .append(context.getString(R.string.loan_repay_type_level_payment_desc)).append("\n\n");
                sb.append("[").append(context.getString(R.string.loan_repay_type_level_principal)).append("] - ")
                        .append(context.getString(R.string.loan_repay_type_level_principal_desc)).append("\n\n");
                sb.append("[").append(context.getString(R.string.loan_repay_type_ballon_payment)).append("] - ")
                        .append(context.getString(R.string.loan_repay_type_ballon_payment_desc));
                DialogUtils.showAlert(getHostActivity(), context.getString(R.string.loan_repay_type), sb.toString(), context.getString(android.R.string.ok));
                break;
            }
            case R.id.interest_only_period_title_layout: {
                DialogUtils.showAlert(getHostActivity(), context.getString(R.string.loan_interest_only_period),
                        context.getString(R.string.loan_interest_only_period_desc), context.getString(android.R.string.ok));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On finger-up over any of the four input fields, the clear button is refreshed and a
        // hidden keypad comes back for editing. Returning false leaves the event unconsumed, so
        // the field still handles the touch itself.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                switch (v.getId()) {
                    case R.id.principal_edittext:
                    case R.id.period_edittext:
                    case R.id.int_rate_edittext:
                    case R.id.interest_only_period_edittext: {
                        postClearButtonUpdate();
                        if (keypadView != null) {
                            if (!keypadView.isShown()) {
                                showKeypad();
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }

        return false;
    }

    /**
     * showAnimation picks the slide-out keypad transition over an instant switch, and needHistory
     * records the inputs and results in LoanHistoryTable. The keypad RESULT key passes true for
     * both; restoring in onViewCreated and spinner changes pass false for both.
     */
    void calcLoan(boolean showAnimation, boolean needHistory) {
        DebugLog.info("LoanFragment", "calcLoan: " + showAnimation + ", " + needHistory);
        // If the focused field's evaluate() returns true, calcLoan returns without computing; only
        // a field that has focus is evaluated.
        if (principalEdit.isFocused()) {
            if (principalEdit.evaluate() == true)
                return;
        }
        if (periodEdit.isFocused()) {
            if (periodEdit.evaluate() == true)
                return;
        }
        if (rateEdit.isFocused()) {
            if (rateEdit.evaluate() == true)
                return;
        }
        if (interestOnlyEdit.isFocused()) {
            if (interestOnlyEdit.evaluate() == true)
                return;
        }

        // Principal is rounded to the app's decimal scale before the zero check, so an amount that
        // rounds to zero is rejected like an empty one.
        int scale = NumberUtils.getDecimalDigits();
        double principal = NumberUtils.round(principalEdit.getValue(), scale);
        if (principal == 0) {
            principalEdit.requestFocus();
            Toast.makeText(context, R.string.alert_deposit_amount, Toast.LENGTH_SHORT).show();
            return;
        }
        double period = periodEdit.getValue();
        if (period == 0) {
            periodEdit.requestFocus();
            Toast.makeText(context, R.string.alert_period, Toast.LENGTH_SHORT).show();
            return;
        }
        // The field holds an annual percentage, e.g. 6 becomes 0.06.
        double rate = rateEdit.getValue() / 100.0;
        if (rate == 0) {
            rateEdit.requestFocus();
            Toast.makeText(context, R.string.alert_interest_rate, Toast.LENGTH_SHORT).show();
            return;
        }
        double intOnlyPeriod = interestOnlyEdit.getValue();
        // Some part of a month must remain after the interest-only months: with period 12, an
        // interest-only value of 12 or more is rejected, while 11 leaves one amortizing month.
        if (intOnlyPeriod >= period) {
            interestOnlyEdit.requestFocus();
            Toast.makeText(context, R.string.alert_interest_only_period, Toast.LENGTH_SHORT).show();
            return;
        }
        RepaymentType repayType = RepaymentType.values()[repayTypeSpinner.getSelectedItemPosition()];

        DebugLog.info("LoanFragment", "calcLoan, before calc");
        // Interest on the full principal for one month, e.g. 12000 at 0.06 gives 12000 × 0.005 =
        // 60; the rounded value is used for interest-only and balloon rows.
        double exactMonthlyInterest = principal * (rate / 12.0);
        double monthlyInterest = NumberUtils.round(exactMonthlyInterest, scale);
        // A fractional period takes one more slot, e.g. 12.5 gives 13, as the loops compare
        // against 12.5 and write index 12; that last slot settles the balance.
        double[] payments = new double[(int) Math.ceil(period)];
        double[] monthlyPrincipal = new double[payments.length];
        double[] interests = new double[payments.length];
        double[] remainBalance = new double[payments.length];
        double totalInterest = 0;
        double totalPayments = 0;
        // Shared row index: the interest-only loop advances it, and the repayment branch continues
        // from where it stopped.
        int period_i = 0;

        // interest only period
        if (intOnlyPeriod > 0) {
            // A fractional interest-only value rounds the number of rows up, e.g. 2.5 fills rows
            // 0, 1 and 2 with interest only, keeping the balance at the full principal.
            while (period_i < intOnlyPeriod) {
                payments[period_i] = monthlyInterest;
                monthlyPrincipal[period_i] = 0;
                interests[period_i] = monthlyInterest;
                remainBalance[period_i] = principal;
                totalPayments += payments[period_i];
                totalInterest += interests[period_i];
                period_i++;
            }
        }

        if (repayType == RepaymentType.LEVEL_PAYMENT) {
            double srate = rate / 12.0;
            double drate = 1.0 + srate;
            // Annuity formula P·r·(1+r)^n / ((1+r)^n − 1) over the n months left after the
            // interest-only period. For 12000 at 0.005 per month over 12 months, 1.005^12 ≈
            // 1.0616778, giving 60 × 17.21321 ≈ 1032.79.
            double temp = Math.pow(drate, period - intOnlyPeriod);
            double monthlyPayment = NumberUtils.round(principal * srate * temp / (temp - 1), scale);
            while (period_i < period) {
                payments[period_i] = monthlyPayment;
                // The first amortizing row takes interest on the full principal, and this equality
                // keeps row 0 from reading remainBalance[-1] when there is no interest-only
                // period. With a fractional interest-only value the test never holds, and the else
                // branch reads the prior row, which the interest-only loop has filled.
                if (period_i == intOnlyPeriod) {
                    interests[period_i] = NumberUtils.round(exactMonthlyInterest, scale);
                    monthlyPrincipal[period_i] = payments[period_i] - interests[period_i];
                    remainBalance[period_i] = principal - monthlyPrincipal[period_i];
                } else {
                    // Later rows charge interest on the previous balance, e.g. in the example row
                    // 1 owes 11027.21 × 0.005 ≈ 55.14, so principal is 1032.79 − 55.14 = 977.65.
                    interests[period_i] = NumberUtils.round(remainBalance[period_i - 1] * srate, scale);
                    monthlyPrincipal[period_i] = payments[period_i] - interests[period_i];
                    remainBalance[period_i] = remainBalance[period_i - 1] - monthlyPrincipal[period_i];
                }
                // Rounding leaves a positive or negative residue by the last row; it is folded
                // into that row's principal and payment so the schedule ends at zero balance.
                if (period_i == payments.length - 1) {
                    if (remainBalance[period_i] != 0) {
                        monthlyPrincipal[period_i] += remainBalance[period_i];
                        payments[period_i] += remainBalance[period_i];
                        remainBalance[period_i] = 0;
                    }
                }

                totalPayments += payments[period_i];
                totalInterest += interests[period_i];
                period_i++;
            }
        } else if (repayType == RepaymentType.LEVEL_PRINCIPAL) {
            // Equal principal share per amortizing month, e.g. 12000 / 12 = 1000, so payments fall
            // as the balance shrinks: 1060 in the first month, then 1000 + 11000 × 0.005 = 1055.
            double exactPrincipalShare = principal / (period - intOnlyPeriod);
            double principalShare = NumberUtils.round(exactPrincipalShare, scale);
            while (period_i < period) {
                monthlyPrincipal[period_i] = principalShare;

                if (period_i == intOnlyPeriod) {
                    interests[period_i] = NumberUtils.round(exactMonthlyInterest, scale);
                    remainBalance[period_i] = principal - monthlyPrincipal[period_i];
                } else {
                    interests[period_i] = NumberUtils.round(remainBalance[period_i - 1] * (rate / 12.0), scale);
                    remainBalance[period_i] = remainBalance[period_i - 1] - monthlyPrincipal[period_i];
                }

                payments[period_i] = monthlyPrincipal[period_i] + interests[period_i];

                // The same final-row step absorbs the rounding of the share, e.g. 10000 / 3 rounds
                // to 3333.33, leaving 0.01 that the last row pays.
                if (period_i == payments.length - 1) {
                    if (remainBalance[period_i] != 0) {
                        monthlyPrincipal[period_i] += remainBalance[period_i];
                        payments[period_i] += remainBalance[period_i];
                        remainBalance[period_i] = 0;
                    }
                }

                totalPayments += payments[period_i];
                totalInterest += interests[period_i];
                period_i++;
            }

        } else if (repayType == RepaymentType.BALLOON) {
            // Every row but the last pays interest only, continuing any rows the interest-only
            // loop already filled, so the interest-only value does not change this schedule. The
            // final row, index ceil(period) − 1, repays the whole principal plus one month of
            // interest.
            while (period_i < period - 1) {
                payments[period_i] = monthlyInterest;
                monthlyPrincipal[period_i] = 0;
                interests[period_i] = monthlyInterest;
                remainBalance[period_i] = principal;
                totalPayments += payments[period_i];
                totalInterest += interests[period_i];
                period_i++;
            }
            payments[period_i] = principal + monthlyInterest;
            monthlyPrincipal[period_i] = principal;
            interests[period_i] = monthlyInterest;
            remainBalance[period_i] = 0;
            totalPayments += payments[period_i];
            totalInterest += interests[period_i];
        }

        // Averages divide the unrounded totals by the entered period, not by the row count, so a
        // 12.5-month loan divides by 12.5 though it has 13 rows.
        double avgMonthlyPayments = NumberUtils.round(totalPayments / period, scale);
        double avgMonthlyInterest = NumberUtils.round(totalInterest / period, scale);

        DebugLog.info("LoanFragment", "calcLoan, after calc");

        // Without animation this callback runs right below; with animation it is passed to
        // SwitchAnimationListener along with the keypad slide-out.
        AnimationCallback callback = new LoanScheduleUpdater(this, payments, monthlyPrincipal, interests, remainBalance);

        if (showAnimation) {
            Animation shrinkAnim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            shrinkAnim.setAnimationListener(new SwitchAnimationListener(this, callback));
            keypadView.startAnimation(shrinkAnim);
        } else {
            keypadView.setVisibility(View.GONE);
            keypadBackView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);

            callback.onAnimationDone();
        }
        // Marks the results as visible; showKeypad sets the state back to false.
        AppPrefs.setLastLoanKeypadState(context, true);

        monthlyPaymentView.setTextWithFormat(String.valueOf(avgMonthlyPayments), scale);
        totalPaymentView.setTextWithFormat(String.valueOf(totalPayments), scale);
        monthlyInterestView.setTextWithFormat(String.valueOf(avgMonthlyInterest), scale);
        totalInterestView.setTextWithFormat(String.valueOf(totalInterest), scale);

        // History rows hold every value as a string, with id -1 and the rate turned back into a
        // percentage, e.g. 0.06 is stored as 6.
        if (needHistory) {
            LoanHistoryTable table = LoanHistoryTable.getInstance(context);
            LoanHistoryTable.LoanHistoryRow row = new LoanHistoryTable.LoanHistoryRow();
            row.id = -1;
            row.repayType = repayType;
            row.interestOnlyPeriod = NumberUtils.doubleToString(intOnlyPeriod);
            row.principal = NumberUtils.doubleToString(principal);
            row.period = NumberUtils.doubleToString(period);
            row.interestRate = NumberUtils.doubleToString(rate * 100.0);
            row.monthlyPayment = NumberUtils.doubleToString(avgMonthlyPayments);
            row.totalPayment = NumberUtils.doubleToString(totalPayments);
            row.monthlyInterest = NumberUtils.doubleToString(avgMonthlyInterest);
            row.totalInterest = NumberUtils.doubleToString(totalInterest);
            // The row is inserted only when LoanHistoryTable.exists returns false for it; either
            // way the drawer's history fragment then refreshes its empty state.
            if (!LoanHistoryTable.exists(context, row)) {
                table.insert(context, row);
                DebugLog.info("LoanFragment", "addToHistory, insert success");

            } else {
                DebugLog.info("LoanFragment", "addToHistory, already exists");
            }

            if (historyFragment != null) {
                historyFragment.refreshEmptyState();
            }
        }
    }

    /**
     * Reverses the results state: the keypad slides back in, the results and spacer footer go
     * away, the adapter is refreshed and the keypad-visible state is saved. It uses views found in
     * onViewCreated, so it must not run before that.
     */
    private void showKeypad() {
        keypadBackView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);

        // slide up
        Animation move_up = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        move_up.setAnimationListener(new HideOnAnimationEndListener(this));
        keypadView.startAnimation(move_up);

        resultLayout.setVisibility(View.GONE);
        if (scheduleAdapter != null) {
            scheduleAdapter.refresh();
        }

        // The only footer this screen adds is the spacer, so a nonzero count means it is attached;
        // an exception from removing it is printed and ignored.
        if (listView.getFooterViewsCount() > 0) {
            try {
                listView.removeFooterView(footerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AppPrefs.setLastLoanKeypadState(context, false);
    }

    /**
     * Does nothing until onViewCreated has found the keypad.
     */
    public final void applyBgColors() {
        if (keypadView == null) {
            return;
        }
        keypadView.tintBackground();
    }

    /**
     * Queues the update rather than running it, so it happens after the current callback returns;
     * it is called on resume and after field touches, key presses and spinner changes.
     */
    final void postClearButtonUpdate() {
        handler.post(new LoanClearButtonUpdater(this));
    }

    /**
     * An unknown id does nothing. Otherwise the keypad is shown first, so if the spinner position
     * changes, onItemSelected sees the keypad visible and only saves the type without
     * recalculating; the field watchers also save the loaded values.
     */
    public final void loadHistory(int historyId) {
        LoanHistoryTable table = LoanHistoryTable.getInstance(context);
        LoanHistoryTable.LoanHistoryRow rec = table.getRow(historyId);
        if (rec == null) {
            return;
        }

        showKeypad();

        repayTypeSpinner.setSelection(rec.repayType.ordinal());
        principalEdit.setTextWithFormat(rec.principal);
        periodEdit.setTextWithFormatStripZeros(rec.period);
        rateEdit.setTextWithFormatStripZeros(rec.interestRate);
        interestOnlyEdit.setTextWithFormat(rec.interestOnlyPeriod);
    }
}
