/*
 * Tip calculator screen. It has four formatted inputs (bill, tip percent, sales tax, people) typed
 * through a custom keypad, and a results panel that replaces the keypad once calcTip succeeds. The
 * inputs come from shared preferences when the restore option is on, and each field's watcher
 * writes edits back. The keypad-or-result state is saved as well, so the result panel reopens on
 * the next view creation. calcTip evaluates the focused field, validates, computes and shows seven
 * totals, hides the keypad and can add a history row. The right-drawer TipHistoryFragment lists
 * those rows and can send one back through loadHistory.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.TipHistoryTable;
import com.bellatia.calc.interest.db.TipHistoryTable.TipHistoryRow;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.control.FormatType;
import com.bellatia.calc.interest.ui.control.MultiEditText;
import com.bellatia.calc.interest.ui.control.NumberFormatTextView;
import com.bellatia.calc.interest.ui.control.RepeatTouchListener;
import com.bellatia.calc.interest.ui.control.ValueChangeListener;
import com.bellatia.calc.interest.ui.view.KeypadCurrencyView;
import com.bellatia.libjee.ui.DialogUtils;

public final class TipFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, ValueChangeListener {

    /**
     * Main-thread handler, used only to defer the clear-button update.
     */
    private Handler handler = new Handler();
    /**
     * Set in onAttach. The keypad listener casts it to MainActivity to check the right drawer.
     */
    Activity hostActivity;
    /**
     * Application context, set in onCreateView. The watchers, toasts, preferences and history
     * table use it.
     */
    Context context;

    private ViewGroup salesTaxTitleLayout;

    /**
     * Package-private so the watchers, keypad listener and clear-button updater in this package
     * can read the fields directly.
     */
    MultiEditText billAmountEdit;
    MultiEditText tipPercentEdit;
    MultiEditText numPeopleEdit;
    MultiEditText salesTaxEdit;

    private NumberFormatTextView tipBasisText;
    private NumberFormatTextView tipAmountText;
    private NumberFormatTextView taxAmountText;
    private NumberFormatTextView totalToPayText;
    private NumberFormatTextView billPerPersonText;
    private NumberFormatTextView tipPerPersonText;
    private NumberFormatTextView totalPerPersonText;

    /**
     * Package-private for the animation listeners and the clear-button updater, which toggle these
     * views.
     */
    KeypadCurrencyView keypadView;
    View keypadBackButton;
    ViewGroup resultLayout;

    /**
     * Replaced by a new instance on every onViewCreated. addToHistory refreshes it after a save.
     */
    private TipHistoryFragment historyFragment;

    @Override
    public final void onAttach(Activity activity) {
        DebugLog.info("TipFragment", "onAttach");
        hostActivity = activity;
        super.onAttach(activity);
    }

    /**
     * Prefers the activity captured in onAttach and falls back to getActivity() when that field is
     * still null.
     */
    private Activity getHostActivity() {
        if (hostActivity != null) {
            return hostActivity;
        }

        return getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the application context rather than the activity for preferences, toasts and
        // database access.
        context = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_tip, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.info("TipFragment", "onViewCreated");

        ((MainActivity) getHostActivity()).setRightDrawerListener(null);

        Activity activity = getHostActivity();
        historyFragment = new TipHistoryFragment();
        ((MainActivity) activity).setRightDrawerFragment(historyFragment);
        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

        // bill amount, tip percent, sales tax, number of people
        String[] lastInputs = new String[] { "", "15", "", "1" };
        // Without a context or with restore turned off, the defaults above apply: empty bill and
        // tax, 15 percent tip and 1 person. Each stored key also falls back to its own default
        // when it is missing.
        if (context != null && AppPrefs.isRestoreLastInput(context)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            lastInputs[0] = prefs.getString("last_tip_bill_amount", lastInputs[0]);
            lastInputs[1] = prefs.getString("last_tip_percent", lastInputs[1]);
            lastInputs[2] = prefs.getString("last_tip_sales_tax", lastInputs[2]);
            lastInputs[3] = prefs.getString("last_tip_num_people", lastInputs[3]);
        }

        salesTaxTitleLayout = (ViewGroup) view.findViewById(R.id.sales_tax_title_layout);
        salesTaxTitleLayout.setOnClickListener(this);

        billAmountEdit = (MultiEditText) view.findViewById(R.id.bill_amount_edittext);
        billAmountEdit.setFocusOnly();
        billAmountEdit.setFormatType(FormatType.CURRENCY);
        billAmountEdit.setTextWithFormatStripZeros(lastInputs[0]);
        billAmountEdit.setDigitLimit(12, 2);
        // The hint is zero in the currency format, shown while the field is empty.
        billAmountEdit.setHint(NumberUtils.formatCurrency(0, 0));
        billAmountEdit.setOnTouchListener(this);
        // The watcher is added after the restored text is set, so restoring does not write the
        // same value straight back to preferences. The other three fields follow the same order.
        billAmountEdit.addTextChangedListener(new BillAmountWatcher(this));

        tipPercentEdit = (MultiEditText) view.findViewById(R.id.tip_percent_edittext);
        tipPercentEdit.setFocusOnly();
        tipPercentEdit.setFormatType(FormatType.PERCENT);
        tipPercentEdit.setTextWithFormatStripZeros(lastInputs[1]);
        tipPercentEdit.setDigitLimit(3, 2);
        tipPercentEdit.setHint("0%");
        tipPercentEdit.setOnTouchListener(this);
        tipPercentEdit.addTextChangedListener(new TipPercentWatcher(this));

        // Each step button has a click handler, which does the plus or minus one step in onClick,
        // and a RepeatTouchListener.
        View upBtn = view.findViewById(R.id.tip_percent_up_imageview);
        View downBtn = view.findViewById(R.id.tip_percent_down_imageview);
        upBtn.setOnClickListener(this);
        upBtn.setOnTouchListener(new RepeatTouchListener());
        downBtn.setOnClickListener(this);
        downBtn.setOnTouchListener(new RepeatTouchListener());

        salesTaxEdit = (MultiEditText) view.findViewById(R.id.sales_tax_edittext);
        salesTaxEdit.setFocusOnly();
        salesTaxEdit.setFormatType(FormatType.CURRENCY);
        salesTaxEdit.setTextWithFormatStripZeros(lastInputs[2]);
        salesTaxEdit.setDigitLimit(12, 2);
        salesTaxEdit.setHint(NumberUtils.formatCurrency(0, 0));
        salesTaxEdit.setOnTouchListener(this);
        salesTaxEdit.addTextChangedListener(new SalesTaxWatcher(this));

        numPeopleEdit = (MultiEditText) view.findViewById(R.id.num_people_edittext);
        numPeopleEdit.setFocusOnly();
        numPeopleEdit.setFormatType(FormatType.NUMBER);
        numPeopleEdit.setTextWithFormatStripZeros(lastInputs[3]);
        numPeopleEdit.setDigitLimit(4, 0);
        numPeopleEdit.setHint("0");
        numPeopleEdit.setOnTouchListener(this);
        numPeopleEdit.addTextChangedListener(new NumPeopleWatcher(this));

        // Reuses the two locals for the number-of-people steppers.
        upBtn = view.findViewById(R.id.num_people_up_imageview);
        downBtn = view.findViewById(R.id.num_people_down_imageview);
        upBtn.setOnClickListener(this);
        upBtn.setOnTouchListener(new RepeatTouchListener());
        downBtn.setOnClickListener(this);
        downBtn.setOnTouchListener(new RepeatTouchListener());

        resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);

        // All seven result fields use the currency format and are filled only by calcTip.
        tipBasisText = (NumberFormatTextView) view.findViewById(R.id.result_tip_basis_textview);
        tipBasisText.setFormatType(FormatType.CURRENCY);
        tipAmountText = (NumberFormatTextView) view.findViewById(R.id.result_tip_amount_textview);
        tipAmountText.setFormatType(FormatType.CURRENCY);
        taxAmountText = (NumberFormatTextView) view.findViewById(R.id.result_tax_amount_textview);
        taxAmountText.setFormatType(FormatType.CURRENCY);
        totalToPayText = (NumberFormatTextView) view.findViewById(R.id.result_total_to_pay_textview);
        totalToPayText.setFormatType(FormatType.CURRENCY);
        billPerPersonText = (NumberFormatTextView) view.findViewById(R.id.result_bill_per_person_textview);
        billPerPersonText.setFormatType(FormatType.CURRENCY);
        tipPerPersonText = (NumberFormatTextView) view.findViewById(R.id.result_tip_per_person_textview);
        tipPerPersonText.setFormatType(FormatType.CURRENCY);
        totalPerPersonText = (NumberFormatTextView) view.findViewById(R.id.result_total_per_person_textview);
        totalPerPersonText.setFormatType(FormatType.CURRENCY);

        // Posted rather than run at once, so it runs after this method returns, by which time
        // keypadView below is bound.
        updateClearButton();

        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new TipKeypadListener(this));

        keypadBackButton = view.findViewById(R.id.keypad_back_imageview);
        keypadBackButton.setOnClickListener(this);

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // true when the keypad was hidden and the result shown last time
        boolean resultShown = false;
        // If the keypad was hidden last time, calcTip recomputes the totals from the restored
        // inputs with no animation and no history entry. If validation fails it returns early and
        // the keypad stays.
        if (context != null) {
            resultShown = PreferenceManager.getDefaultSharedPreferences(this.context)
                    .getBoolean("last_tip_keypad_state", false);
        }
        if (resultShown) {
            calcTip(false, false);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onResume() {
        // Focuses the first empty field in the order bill, tip, tax, people, and the bill field
        // when all four are filled.
        if (billAmountEdit.getRawText().length() == 0) {
            billAmountEdit.requestFocus();
        } else if (tipPercentEdit.getRawText().length() == 0) {
            tipPercentEdit.requestFocus();
        } else if (salesTaxEdit.getRawText().length() == 0) {
            salesTaxEdit.requestFocus();
        } else if (numPeopleEdit.getRawText().length() == 0) {
            numPeopleEdit.requestFocus();
        } else {
            billAmountEdit.requestFocus();
        }

        // The focus change can change whether the focused field is empty, so the clear key is
        // refreshed.
        updateClearButton();
        super.onResume();
    }

    @Override
    public final void onClick(View view) {
        // The history button and the menu/title open the drawers. The step buttons change a field
        // and recalculate. The sales tax title shows a help dialog.
        switch (view.getId()) {
        case R.id.history_list_btn_layout:
            ((MainActivity) getHostActivity()).openRightDrawerMenu();
            break;

        case R.id.keypad_back_imageview:
            showKeypad();
            break;

        case R.id.menu_button_layout:
        case R.id.title_textview:
            ((MainActivity) getHostActivity()).openLeftDrawer();
            break;

        case R.id.tip_percent_up_imageview:
        {
            // Steps the tip percent by one, e.g. 15 becomes 16. It then recalculates, animating
            // the keypad away only if the keypad is showing. Step buttons never add a history row.
            double value = tipPercentEdit.getValue();
            value = value + 1;
            tipPercentEdit.setDoubleWithFormatStripZeros(value);
            boolean isKeypadState = keypadView != null && keypadView.isShown();
            calcTip(isKeypadState, false);
        }
            break;

        case R.id.tip_percent_down_imageview:
        {
            double value = tipPercentEdit.getValue();
            value = value - 1;
            tipPercentEdit.setDoubleWithFormatStripZeros(value);
            boolean isKeypadState = keypadView != null && keypadView.isShown();
            calcTip(isKeypadState, false);
        }
            break;

        case R.id.num_people_up_imageview:
        {
            double value = numPeopleEdit.getValue();
            value = value + 1;
            // The count is cast to int before formatting, so the people field stays whole; e.g. 3
            // becomes "4".
            numPeopleEdit.setTextWithFormat(String.valueOf((int) value));
            boolean isKeypadState = keypadView != null && keypadView.isShown();
            calcTip(isKeypadState, false);
        }
            break;

        case R.id.num_people_down_imageview:
        {
            double value = numPeopleEdit.getValue();
            value = value - 1;
            numPeopleEdit.setTextWithFormat(String.valueOf((int) value));
            boolean isKeypadState = keypadView != null && keypadView.isShown();
            calcTip(isKeypadState, false);
        }
            break;

        case R.id.sales_tax_title_layout:
            // Explains the sales tax field in a dialog with a single OK button.
            DialogUtils.showAlert(getHostActivity(), context.getString(R.string.tip_sales_tax),
                    context.getString(R.string.tip_sales_tax_desc),
                    context.getString(android.R.string.ok));
            break;

        default:
            break;
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // On finger up over any input, the clear key is refreshed and the keypad comes back if the
        // result panel was showing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (view.getId()) {
            case R.id.bill_amount_edittext:
            case R.id.tip_percent_edittext:
            case R.id.num_people_edittext:
            case R.id.sales_tax_edittext:
                updateClearButton();
                if (keypadView != null) {
                    if (!keypadView.isShown()) {
                        showKeypad();
                    }
                }
                break;

            default:
                break;
            }
        }

        // Returning false lets the field go on handling the touch itself, including taking focus.
        return false;
    }

    /**
     * isAnimation picks the slide-out or an immediate hide. addToHistory saves a row only after
     * every check passes and the totals are shown.
     */
    void calcTip(boolean isAnimation, boolean addToHistory) {
        DebugLog.info("TipFragment", "calcTip: " + isAnimation + ", " + addToHistory);

        // Only the focused field is evaluated. A true return from evaluate() ends this call before
        // any validation or output, and the same check repeats for each field.
        if (billAmountEdit.isFocused()) {
            if (billAmountEdit.evaluate()) {
                return;
            }
        }

        if (tipPercentEdit.isFocused()) {
            if (tipPercentEdit.evaluate()) {
                return;
            }
        }

        if (numPeopleEdit.isFocused()) {
            if (numPeopleEdit.evaluate()) {
                return;
            }
        }

        if (salesTaxEdit.isFocused()) {
            if (salesTaxEdit.evaluate()) {
                return;
            }
        }

        // One decimal-digit count from NumberUtils is used for all seven outputs.
        int resultDigits = NumberUtils.getDecimalDigits();

        double billAmount = billAmountEdit.getValue();
        // A zero bill or no people (zero or fewer) stops the calculation with a toast, and focus
        // moves to that field. Zero people would also divide by zero below.
        if (billAmount == 0) {
            billAmountEdit.requestFocus();
            Toast.makeText(context, R.string.alert_tip_bill_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        double tipPercent = tipPercentEdit.getValue();
        double tipBase;
        double tipAmount;
        double taxAmount;
        double totalToPay;
        double billPerPerson;
        double tipPerPerson;
        double totalPerPerson;

        double numPeople = numPeopleEdit.getValue();
        if (numPeople <= 0) {
            numPeopleEdit.requestFocus();
            Toast.makeText(context, R.string.alert_tip_num_people, Toast.LENGTH_SHORT).show();
            return;
        }

        // A positive sales tax is taken out of the bill before the tip is applied. Zero or
        // negative tax leaves the whole bill as the tip base. The tax amount is shown as entered
        // either way.
        taxAmount = salesTaxEdit.getValue();
        if (taxAmount > 0) {
            tipBase = billAmount - taxAmount;
        } else {
            tipBase = billAmount;
        }

        // Example: bill 110, tax 10, tip 15, two people. The base is 100 and the tip is 15. The
        // total is 125, because the tax is already inside the bill. Per person: bill 55, tip 7.5,
        // total 62.5.
        tipPercent /= 100;
        tipAmount = tipBase * tipPercent;
        totalToPay = billAmount + tipAmount;
        billPerPerson = billAmount / numPeople;
        tipPerPerson = tipAmount / numPeople;
        totalPerPerson = billPerPerson + tipPerPerson;

        tipBasisText.setDoubleWithFormatStripZeros(tipBase, resultDigits);
        tipAmountText.setDoubleWithFormatStripZeros(tipAmount, resultDigits);
        taxAmountText.setDoubleWithFormatStripZeros(taxAmount, resultDigits);
        totalToPayText.setDoubleWithFormatStripZeros(totalToPay, resultDigits);
        billPerPersonText.setDoubleWithFormatStripZeros(billPerPerson, resultDigits);
        tipPerPersonText.setDoubleWithFormatStripZeros(tipPerPerson, resultDigits);
        totalPerPersonText.setDoubleWithFormatStripZeros(totalPerPerson, resultDigits);

        // Runs after the outputs are written, so the panel appears already filled. It also saves
        // the hidden-keypad state.
        hideKeypad(isAnimation);

        if (addToHistory) {
            // tipPercent was divided by 100 above, so it is scaled back to the entered percentage
            // for the history row.
            addToHistory(billAmount, tipPercent * 100, numPeople, taxAmount);
        }
    }

    /**
     * The animated path leaves the visibility changes to KeypadSlideOutListener when the slide
     * ends. The immediate path applies the same end state at once. Both save the hidden-keypad
     * state that onViewCreated reads.
     */
    private void hideKeypad(boolean isAnimation) {
        if (isAnimation) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            anim.setAnimationListener(new KeypadSlideOutListener(this));
            keypadView.startAnimation(anim);
        } else {
            keypadView.setVisibility(View.GONE);
            keypadBackButton.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        }
        AppPrefs.setLastTipKeypadState(context, true);
    }

    /**
     * Reverses hideKeypad: the keypad slides in while the result fades out over 300 ms, and both
     * listeners set the result layout GONE at their end. INVISIBLE keeps the back button's space
     * in layout.
     */
    private void showKeypad() {
        keypadBackButton.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        anim.setAnimationListener(new ResultHideListener(this));
        keypadView.startAnimation(anim);

        AlphaAnimation resultAnim = new AlphaAnimation(1.0f, 0.0f);
        resultAnim.setDuration(300);
        resultAnim.setAnimationListener(new ResultFadeOutListener(this));
        resultLayout.startAnimation(resultAnim);
        AppPrefs.setLastTipKeypadState(context, false);
    }

    /**
     * Does nothing until onViewCreated has bound the keypad.
     */
    public final void applyBgColors() {
        if (keypadView == null)
            return;

        keypadView.tintBackground();
    }

    /**
     * Posted to the main-thread handler, so the check runs after the current callback returns.
     */
    final void updateClearButton() {
        handler.post(new TipClearButtonUpdater(this));
    }

    /**
     * Stores the inputs as strings with id -1 and skips the insert when TipHistoryTable.exists
     * finds a matching row, so repeating a calculation leaves one entry. The people count is
     * formatted with no decimals. The drawer list is refreshed in both cases.
     */
    private void addToHistory(double billAmount, double tipPercent, double numPeople, double salesTax) {
        TipHistoryTable table = TipHistoryTable.getInstance(this.context);
        TipHistoryTable.TipHistoryRow row = new TipHistoryTable.TipHistoryRow();
        row.id = -1;
        row.billAmount = NumberUtils.doubleToString(billAmount);
        row.tipPercent = NumberUtils.doubleToString(tipPercent);
        row.salesTax = NumberUtils.doubleToString(salesTax);
        row.numPeople = NumberUtils.formatNumber(numPeople, 0);

        if (!TipHistoryTable.exists(this.context, row)) {
            table.insert(this.context, row);
            DebugLog.info("TipFragment", "addToHistory, insert success");
        } else {
            DebugLog.info("TipFragment", "addToHistory, already exists");
        }

        if (historyFragment != null) {
            historyFragment.refreshHistory();
        }
    }

    /**
     * Puts a saved row back into the four inputs. An unknown id does nothing. showKeypad runs
     * first, so the result panel of the last calculation is dismissed and the user can edit and
     * recalculate.
     */
    public final void loadHistory(int rowId) {
        TipHistoryRow row = TipHistoryTable.getInstance(context).getRow(rowId);
        if (row == null) {
            return;
        }

        showKeypad();

        billAmountEdit.setTextWithFormatStripZeros(row.billAmount);
        tipPercentEdit.setTextWithFormatStripZeros(row.tipPercent);
        salesTaxEdit.setTextWithFormatStripZeros(row.salesTax);
        numPeopleEdit.setTextWithFormat(row.numPeople);
        billAmountEdit.requestFocus();
    }

    /**
     * Required by ValueChangeListener. This screen takes no action on it.
     */
    @Override
    public final void onValueChanged(int tipMode, String inputString) {
    }
}
