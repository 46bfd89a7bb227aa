/*
 * Runs the basic calculator screen by wiring keypad pages, a delete button, drawer buttons and the
 * degree/radian label to a Calculator engine, then showing what the engine returns in the formula,
 * previous-result, memory and info views. Each input method follows the same order: it asks the
 * engine for the new text, saves the engine's display through AppPrefs.setLastFormula, updates the
 * formula view, shows any error or info, and refreshes the clear buttons. The saved formula and
 * info are restored in onViewCreated unless the restore-last-input preference is off.
 * defaultFormula is the locale's "0" and is used to tell an empty formula from real input.
 */
package com.bellatia.calc.interest.ui.calc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.engine.CalcState;
import com.bellatia.calc.interest.engine.Calculator;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.adapter.KeypadViewAdapter;
import com.bellatia.calc.interest.ui.control.CalcEditText;
import com.bellatia.calc.interest.ui.control.RepeatTouchListener;
import com.bellatia.calc.interest.ui.view.Keypad0View;
import com.bellatia.calc.interest.ui.view.Keypad1View;
import com.bellatia.calc.interest.ui.view.Keypad2View;
import com.bellatia.calc.interest.ui.view.KeypadKey;
import com.bellatia.calc.interest.ui.view.KeypadLandView;
import com.bellatia.calc.interest.ui.view.KeypadListener;
import com.bellatia.calc.interest.ui.view.KeypadView;
import com.bellatia.calc.interest.utils.Application;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.LocaleUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Vector;

public final class CalculatorFragment extends Fragment implements View.OnClickListener {
    /**
     * Created again on each onViewCreated and installed as the activity's right drawer; clearInput
     * asks it to confirm deleting the history.
     */
    CalcHistoryFragment historyFragment;

    Calculator calcEngine;
    CalcEditText prevEditText;
    CalcEditText formulaEditText;
    CalcEditText memoryEditText;

    private TextView titleTextView;
    private TextView infoTextView;
    private TextView degRadTextView;

    /**
     * The message "what" code of the size check sent to the handler below; each check is
     * delayed by 10 ms.
     */
    int checkSizeMessage = 100;
    /**
     * Retry counter beside checkSizeMessage; nothing in this class reads or changes it.
     */
    int sizeCheckRetries = 0;

    /**
     * The locale's formatting of zero, set in each onResume; clearInput and the clear-button
     * checks compare the formula against it.
     */
    String defaultFormula;

    Context context;
    /**
     * Kept from onAttach so getSafeActivity can return it when getActivity() does not.
     */
    private Activity activity;

    Handler handler = new CheckControlSizeHandler(this);

    private ViewPager keypadPager;
    private KeypadViewAdapter keypadAdapter;
    private KeypadView keypad0;
    private KeypadView keypad1;
    /**
     * keypad1 and keypad2 exist only in portrait; in landscape keypad0 is a KeypadLandView and
     * holds the whole keypad.
     */
    private KeypadView keypad2;

    /**
     * One listener is shared by every keypad page, so all pages drive the same engine and views.
     */
    private KeypadListener keypadListener = new CalculatorKeypadListener(this);

    @Override
    public void onAttach(Activity activity) {
        DebugLog.info("CalculatorFragment", "onAttach");

        this.activity = activity;

        super.onAttach(activity);
    }

    /**
     * Prefers the activity saved in onAttach and falls back to getActivity().
     */
    private Activity getSafeActivity() {
        if (activity != null) {
            return activity;
        }
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getSafeActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_calculator, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.info("CalculatorFragment", "onViewCreated");

        ((MainActivity) getSafeActivity()).setRightDrawerListener(null);

        final Activity mainActivity = getSafeActivity();

        // calc history
        historyFragment = new CalcHistoryFragment();
        final MainActivity activity = (MainActivity) mainActivity;
        activity.setRightDrawerFragment(historyFragment);
        view.findViewById(R.id.history_btn_imageview).setOnClickListener(this);

        // reset the saved formula and info unless they should be kept
        if (!AppPrefs.isRestoreLastInput(context)) {
            AppPrefs.setLastFormula(context, defaultFormula);
            AppPrefs.setLastInfo(context, "");
        }

        calcEngine = new Calculator();
        calcEngine.setListener(new CalcResultListener(this));
        // Reads the "last_formula" entry straight from the default shared preferences, falling
        // back to "0" when no context is set.
        calcEngine.setDisplay(context == null ? "0"
                : PreferenceManager.getDefaultSharedPreferences(context).getString("last_formula", "0"));

        // memory
        titleTextView = (TextView) view.findViewById(R.id.title_textview);
        memoryEditText = (CalcEditText) view.findViewById(R.id.calc_memory_textview);
        memoryEditText.setTextAndCursorEnd(getString(R.string.memory_n,
                NumberUtils.formatNumber(AppPrefs.getMemory(context).toString(), true)));
        updateMemoryVisibility();

        // prev result
        prevEditText = (CalcEditText) view.findViewById(R.id.calc_prev_textview);
        prevEditText.setTextAndCursorEnd(Calculator.getLastHistoryText());

        // formula input display
        formulaEditText = (CalcEditText) view.findViewById(R.id.calc_formula_edittext);
        formulaEditText.addTextChangedListener(new CalculatorFieldWatcher(this));
        formulaEditText.setTextResizable(true);
        formulaEditText.setTextSizes(
                getResources().getDimension(R.dimen.calc_main_small_text),
                getResources().getDimension(R.dimen.calc_main_normal_text),
                getResources().getDimension(R.dimen.calc_main_large_text));
        formulaEditText.setTextAndCursorEnd(calcEngine.getFormattedInput());

        // result & info
        infoTextView = (TextView) view.findViewById(R.id.calc_info_textview);
        // The info line uses the bundled Roboto font unless the user chose the system font.
        if (!AppPrefs.isUseSystemFont(context)) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            infoTextView.setTypeface(typeface);
        }

        degRadTextView = (TextView) view.findViewById(R.id.calc_degrad_textview);
        degRadTextView.setText(AppPrefs.getDegRad(context));
        degRadTextView.setOnClickListener(this);

        calcEngine.setInfo(AppPrefs.getLastInfo(context));
        showInfo(calcEngine.getInfo(), false);

        // First-run hint in portrait only: the info line shows a centered swipe message that fades
        // between full and half opacity, 1 s each way, reversing for 10 repeats. The deg/rad label
        // is hidden while the hint shows; the next showInfo call stops the animation and restores
        // the right gravity and the label.
        if (!AppPrefs.isCalcKeypadPageExperienced(context)) {
            if (DeviceUtils.isPortrait()) {
                infoTextView.setText(R.string.msg_swipe_keypad);
                infoTextView.setGravity(Gravity.CENTER);
                infoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.calc_info_text));
                infoTextView.setSelected(true);
                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.5f);
                anim.setDuration(1000);
                anim.setRepeatCount(10);
                anim.setRepeatMode(Animation.REVERSE);
                infoTextView.startAnimation(anim);
                degRadTextView.setVisibility(View.GONE);
            }
        }

        // del button
        view.findViewById(R.id.calc_del_btn_imageview).setOnTouchListener(new RepeatTouchListener());
        view.findViewById(R.id.calc_del_btn_imageview).setOnClickListener(this);

        // Portrait builds three pages (Keypad0View, Keypad1View, Keypad2View); landscape builds a
        // single KeypadLandView page.
        Vector<View> keypads = new Vector<View>();

        if (DeviceUtils.isPortrait()) {
            keypad0 = new Keypad0View(mainActivity);
        } else {
            keypad0 = new KeypadLandView(mainActivity);
        }
        keypad0.setOnKeypadListener(keypadListener);
        keypads.add(keypad0);

        if (DeviceUtils.isPortrait()) {
            keypad1 = new Keypad1View(mainActivity);
            keypad1.setOnKeypadListener(keypadListener);
            keypads.add(keypad1);

            keypad2 = new Keypad2View(mainActivity);
            keypad2.setOnKeypadListener(keypadListener);
            keypads.add(keypad2);
        }

        keypadPager = (ViewPager) view.findViewById(R.id.keypad_viewpager);
        keypadAdapter = new KeypadViewAdapter(keypads);
        keypadPager.setAdapter(keypadAdapter);
        keypadPager.setOnPageChangeListener(new CalculatorPageChangeListener(this));

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // Sent only after every view and keypad field is assigned, so the handler's size check
        // finds them in place.
        handler.sendEmptyMessageDelayed(checkSizeMessage, 10);

        // When restoring is off, these two lines run after the engine setup and overwrite whatever
        // was shown, leaving an empty previous line and "0".
        if (!AppPrefs.isRestoreLastInput(context)) {
            prevEditText.setTextAndCursorEnd("");
            formulaEditText.setTextAndCursorEnd("0");
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        defaultFormula = NumberFormat.getInstance().format(0);
        String formula = calcEngine.getFormattedInput();
        // Clear-button state 1 means there is input; for example "12" has length 2 and gives 1,
        // while a formula equal to defaultFormula gives 0.
        updateClearButtons((formula.length() > 1 || !formula.equals(defaultFormula)) ? 1 : 0);

        String degRad = AppPrefs.getDegRad(context);
        // The deg/rad key lives on Keypad2View in portrait and on KeypadLandView in landscape, so
        // the casts follow the orientation.
        if (DeviceUtils.isPortrait()) {
            ((Keypad2View) keypad2).setDegRad(degRad);
        } else {
            ((KeypadLandView) keypad0).setDegRad(degRad);
        }
        degRadTextView.setText(degRad);

        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.calc_degrad_textview:
            toggleDegRad();
            break;
        case R.id.calc_del_btn_imageview:
            final MainActivity activity = (MainActivity) this.activity;
            // A delete press is ignored while the history drawer is open.
            if (activity.isRightDrawerOpen()) {
                break;
            }

            String formula = calcEngine.backspace();
            AppPrefs.setLastFormula(context, calcEngine.getDisplay());
            formulaEditText.setTextAndCursorEnd(formula);

            // Runs after the formula update, so a precision error from the engine replaces the
            // info line.
            checkCalcError();

            String curFormula = calcEngine.getFormattedInput();
            updateClearButtons((curFormula.length() > 1 || !curFormula.equals(defaultFormula)) ? 1 : 0);

            if (AppPrefs.isKeypadTouchSoundOn(context)) {
                AudioManager am = (AudioManager) Application.getInstance().getSystemService(Context.AUDIO_SERVICE);
                if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    float currentVolume = (float) am.getStreamVolume(AudioManager.STREAM_RING);
                    float maxVolume = (float) am.getStreamMaxVolume(AudioManager.STREAM_RING);
                    // Sound volume is the ring stream's share of its maximum; for example 5 of 15
                    // gives about 0.33. Sound plays only in normal ringer mode.
                    float volume = currentVolume / maxVolume;
                    LocaleUtils.playSound(context, AppPrefs.getKeypadTouchSound(context), volume);
                }
            }
            if (AppPrefs.isKeypadTouchVibrationOn(context)) {
                LocaleUtils.vibrate(context);
            }
            break;
        case R.id.menu_button_layout:
        case R.id.title_textview:
            ((MainActivity) getSafeActivity()).openLeftDrawer();
            break;
        case R.id.history_btn_imageview:
            ((MainActivity) getSafeActivity()).openRightDrawerMenu();
            break;
        }
    }

    void showMessage(String message) {
        showInfo(message, false);
    }

    /**
     * The message is parsed as HTML. It is saved as the last info only when persist is true, so
     * errors shown with false are not restored later. The styling reset here undoes the first-run
     * swipe hint.
     */
    private void showInfo(String message, boolean persist) {
        infoTextView.setText(Html.fromHtml(message));
        if (persist)
            AppPrefs.setLastInfo(context, message);
        infoTextView.clearAnimation();
        infoTextView.setGravity(Gravity.RIGHT);
        infoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.calc_info_text));
        degRadTextView.setVisibility(View.VISIBLE);
    }

    final void toggleDegRad() {
        String degRad = AppPrefs.getDegRad(context);
        // Any stored value other than "Deg" switches to "Deg".
        if (degRad.equals("Deg")) {
            degRad = "Rad";
        } else {
            degRad = "Deg";
        }
        AppPrefs.setDegRad(context, degRad);
        if (DeviceUtils.isPortrait()) {
            ((Keypad2View) keypad2).setDegRad(degRad);
        } else {
            ((KeypadLandView) keypad0).setDegRad(degRad);
        }
        degRadTextView.setText(degRad);
    }

    final void checkCalcError() {
        // 1 means too many digits, any other positive value means too many digits after the point,
        // and 0 or less shows and saves the engine's info.
        final int error = calcEngine.getPrecisionLevel();
        if (error > 0) {
            if (error == 1) {
                showInfo(context.getString(R.string.error_digit_max), false);
            } else {
                showInfo(context.getString(R.string.error_digit_after_dot_max), false);
            }
        } else {
            showInfo(calcEngine.getInfo(), true);
        }
    }

    final void updateMemoryVisibility() {
        // The memory line replaces the title whenever the stored memory is not BigDecimal.ZERO.
        boolean visible = !AppPrefs.getMemory(context).equals(BigDecimal.ZERO);
        if (visible) {
            titleTextView.setVisibility(View.GONE);
            memoryEditText.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
            memoryEditText.setVisibility(View.GONE);
        }
    }

    public void update(String str, String info) {
        // Loads an external formula string into the engine, saves it, shows the info as
        // persistent, and always marks the clear buttons as having input.
        String formula = calcEngine.setDisplay(str);
        AppPrefs.setLastFormula(context, calcEngine.getDisplay());
        formulaEditText.setTextAndCursorEnd(formula);
        showInfo(info, true);

        updateClearButtons(1);
    }

    final void updateClearButtons(int state) {
        // If the portrait casts fail, keypad0 is treated as the landscape keypad; in landscape the
        // reverse fallback updates all three portrait pages.
        if (DeviceUtils.isPortrait()) {
            try {
                ((Keypad0View) keypad0).setClearButtonState(state);
                ((Keypad1View) keypad1).setClearButtonState(state);
                ((Keypad2View) keypad2).setClearButtonState(state);
            } catch (ClassCastException e) {
                ((KeypadLandView) keypad0).setClearButtonState(state);
            }
        } else {
            try {
                ((KeypadLandView) keypad0).setClearButtonState(state);
            } catch (ClassCastException e) {
                ((Keypad0View) keypad0).setClearButtonState(state);
                ((Keypad1View) keypad1).setClearButtonState(state);
                ((Keypad2View) keypad2).setClearButtonState(state);
            }
        }
    }

    /**
     * The four memory keys are checked one by one; any other key only refreshes the memory line's
     * visibility.
     */
    void inputMemory(KeypadKey key) {
        if (key == KeypadKey.MC) {
            calcEngine.clearMemory(context);
            // After MC the memory line shows defaultFormula directly instead of reading the memory
            // back.
            memoryEditText.setTextAndCursorEnd(getString(R.string.memory_n, defaultFormula));
        }
        if (key == KeypadKey.MP) {
            // MP and MM differ only in the flag passed to adjustMemory; both then refresh the
            // formula and previous-result views from the engine.
            BigDecimal memory = calcEngine.adjustMemory(context, true);
            memoryEditText.setTextAndCursorEnd(getString(R.string.memory_n,
                    NumberUtils.formatNumber(memory.toString(), true)));
            formulaEditText.setTextAndCursorEnd(calcEngine.getFormattedInput());
            prevEditText.setTextAndCursorEnd(Calculator.getLastHistoryText());
        }
        if (key == KeypadKey.MM) {
            BigDecimal memory = calcEngine.adjustMemory(context, false);
            memoryEditText.setTextAndCursorEnd(getString(R.string.memory_n,
                    NumberUtils.formatNumber(memory.toString(), true)));
            formulaEditText.setTextAndCursorEnd(calcEngine.getFormattedInput());
            prevEditText.setTextAndCursorEnd(Calculator.getLastHistoryText());
        }
        if (key == KeypadKey.MR) {
            String formula = calcEngine.recallMemory(context);
            // Only MR changes the formula, so only it saves the last formula.
            AppPrefs.setLastFormula(context, calcEngine.getDisplay());
            formulaEditText.setTextAndCursorEnd(formula);
        }
        updateMemoryVisibility();
    }

    void clearInput() {
        String formula = calcEngine.getFormattedInput();
        // a second clear on an empty formula also clears the history
        if (formula.length() == 1 && formula.equals(defaultFormula)) {
            historyFragment.confirmDelete();
            prevEditText.setTextAndCursorEnd("");
            return;
        }
        // Resets the clear buttons, the saved formula, the engine, the view and the saved info, in
        // that order.
        updateClearButtons(0);
        AppPrefs.setLastFormula(context, defaultFormula);
        calcEngine.clear();
        formulaEditText.setTextAndCursorEnd(defaultFormula);
        showInfo("", true);
    }

    void inputOperator(String operator) {
        // Read before handleKey, so it shows whether an operator was pending before this key; only
        // then is the previous-result line refreshed.
        boolean hasResult = calcEngine.hasOperator();
        String formula = calcEngine.handleKey(operator);
        DebugLog.info("CalculatorFragment", "inputOperator, operator: " + operator + ", formula: " + formula);
        AppPrefs.setLastFormula(context, calcEngine.getDisplay());
        formulaEditText.setTextAndCursorEnd(formula);
        if (hasResult) {
            prevEditText.setTextAndCursorEnd(Calculator.getLastHistoryText());
        }
        // The percent key is the only operator that refreshes and saves the engine's info.
        if (operator.equals("%")) {
            showInfo(calcEngine.getInfo(), true);
        }
        // A pending expression that fails (e.g. "5÷0") stays, and its error is shown.
        String error = calcEngine.getErrorMessage(context);
        if (error.length() > 0) {
            showInfo(error, false);
        }
        updateClearButtons(1);
    }

    void inputDot() {
        String formula = calcEngine.inputDecimalPoint();
        AppPrefs.setLastFormula(context, calcEngine.getDisplay());
        formulaEditText.setTextAndCursorEnd(formula);
        checkCalcError();
        updateClearButtons(1);
    }

    void calculate() {
        calcEngine.calculate();
        // On success the result replaces the formula and is saved. On any other state the error is
        // shown without saving, and the formula view keeps its text.
        if (calcEngine.getState() == CalcState.SUCCESS) {
            formulaEditText.setTextAndCursorEnd(calcEngine.getFormattedResult());
            prevEditText.setTextAndCursorEnd(Calculator.getLastHistoryText());
            AppPrefs.setLastFormula(context, calcEngine.getDisplay());
            return;
        }
        showInfo(calcEngine.getErrorMessage(context), false);
    }

    void inputDigit(int digit) {
        String formula = calcEngine.inputDigit(digit);
        AppPrefs.setLastFormula(context, calcEngine.getDisplay());
        formulaEditText.setTextAndCursorEnd(formula);
        checkCalcError();
        updateClearButtons(1);
    }

    void inputExtraOperator(KeypadKey key) {
        DebugLog.info("CalculatorFragment", "inputExtraOperator: ".concat(String.valueOf(key)));
        String formula = calcEngine.applyFunction(key);
        AppPrefs.setLastFormula(context, calcEngine.getDisplay());
        formulaEditText.setTextAndCursorEnd(formula);
        prevEditText.setTextAndCursorEnd(Calculator.getLastHistoryText());
        // A non-empty error takes the place of the info and is not saved; otherwise the engine's
        // info is shown and saved.
        String error = calcEngine.getErrorMessage(context);
        if (error.length() > 0) {
            showInfo(error, false);
        } else {
            showInfo(calcEngine.getInfo(), true);
        }
        updateClearButtons(1);
    }
}
