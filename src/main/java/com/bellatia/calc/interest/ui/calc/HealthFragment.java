/*
 * Computes body mass index and body fat percentage from age, gender, height, weight and the
 * optional waist, neck and hip inputs, each length or weight with a metric or imperial unit
 * spinner. When the restore option is on, onViewCreated reads the last inputs from the default
 * shared preferences, where lengths and weights are kept in centimetres and kilograms, and
 * converts them to the selected units. It also builds BMI and body-fat reference tables whose rows
 * are kept in lists. Unit spinners convert the shown value and save the unit through AppPrefs, and
 * a gender change rebuilds the body-fat table. calculateHealth validates the fields, converts to
 * centimetres and kilograms, highlights the matching rows, swaps the keypad for the result panel
 * and may add a history row; showKeypad undoes the swap, and loadHistory refills the form from a
 * stored row.
 */
package com.bellatia.calc.interest.ui.calc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.HealthHistoryTable;
import com.bellatia.calc.interest.db.HealthHistoryTable.HealthHistoryRow;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.control.FormatType;
import com.bellatia.calc.interest.ui.control.MultiEditText;
import com.bellatia.calc.interest.ui.control.ValueChangeListener;
import com.bellatia.calc.interest.ui.view.HealthTableRow;
import com.bellatia.calc.interest.ui.view.KeypadCurrencyView;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.BodyUtils;
import com.bellatia.libjee.utils.LocaleUtils;
import com.bellatia.libjee.utils.UnitUtils;

import java.util.ArrayList;

/**
 * The fragment is itself the click, touch, spinner and value listener for its views, so each
 * callback dispatches on the view id. Selector state lives in int fields where 0 means male,
 * centimetres or kilograms and 1 means female, feet, inches or pounds. These must match the
 * spinner positions, because onItemSelected compares the stored value with the new position before
 * converting anything.
 */
public final class HealthFragment extends Fragment implements
        OnClickListener, OnTouchListener,
        OnItemSelectedListener, ValueChangeListener {
    private static final String LOG_TAG = "HealthFragment";

    /**
     * Duration in milliseconds of the alpha fade that hides the result panel in showKeypad.
     */
    private static final int KEYPAD_GRADIENT_IN_SPEED = 300;

    /**
     * Set in onAttach; currentActivity falls back to getActivity while this is still null. The
     * unit-spinner adapters and the table rows and dividers are built from this field directly.
     */
    Activity activity;
    /**
     * Application context taken in onCreateView, before onViewCreated needs it; preferences,
     * toasts, strings, animations and the history table all go through it.
     */
    Context context;
    /**
     * Shown while the result panel is up; a click on it brings the keypad back through showKeypad.
     */
    View keypadBackView;
    private TextView bmiTextView, idealBmiTextView, idealWeightTextView, bfpTitleTextView,
            bfpTextView, bfpFatTextView, bfpLeanTextView;

    ViewGroup resultLayout;
    private ViewGroup resultMassLayout,
            heightFtLayout, hipLayout, waistTitleLayout, neckTitleLayout, hipTitleLayout;
    private TableLayout bmiTableLayout, bfpTableLayout;
    /**
     * Rows in the order they were added, without the divider views, so a list index equals the
     * band index that calculateHealth computes for highlighting.
     */
    private ArrayList<HealthTableRow> bmiRows, bfpRows;
    KeypadCurrencyView keypadView;
    private Spinner genderSpinner, heightUnitSpinner, weightUnitSpinner, waistUnitSpinner, neckUnitSpinner, hipUnitSpinner;
    /**
     * genderIndex is 0 for male and 1 for female; heightUnit is 0 for centimetres and 1 for feet
     * and inches.
     */
    private int genderIndex, heightUnit;
    MultiEditText ageEditText, heightCmEditText, heightFtEditText, heightInEditText, weightEditText,
            waistEditText, neckEditText, hipEditText;
    /**
     * Restored height as text: the centimetre string from preferences and the feet and inches
     * strings derived from it in onViewCreated.
     */
    String heightCm, heightFt, heightIn;
    /**
     * 0 selects kilograms or centimetres, 1 selects pounds or inches; the conversions in
     * onItemSelected and loadHistory depend on this value changing together with its spinner.
     */
    int weightUnit, waistUnit, neckUnit, hipUnit;

    /**
     * Created anew in onViewCreated and installed as the right drawer; calculateHealth asks it to
     * refresh after a history save.
     */
    private HealthHistoryFragment historyFragment;
    /**
     * Created with the fragment and bound to the looper of the thread that creates it; used only
     * to post clear-button updates.
     */
    private Handler handler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        DebugLog.info(LOG_TAG, "onAttach");
        // Kept so that currentActivity can return the attached activity without relying on
        // getActivity.
        this.activity = activity;
        super.onAttach(activity);
    }

    private Activity currentActivity() {
        if (activity != null)
            return activity;
        else
            return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onCreateView runs before onViewCreated, so the application context is ready when the
        // restore code reads preferences.
        context = currentActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_health, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.info(LOG_TAG, "onViewCreated");

        ((MainActivity) currentActivity()).setRightDrawerListener(null);

        // A fresh history fragment replaces the right drawer's content each time the view is
        // created, after the drawer listener was cleared just above.
        Activity activity = currentActivity();
        historyFragment = new HealthHistoryFragment();
        ((MainActivity) activity).setRightDrawerFragment(historyFragment);
        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

        // Defaults when nothing is restored: empty values, male and metric units. Stored values
        // are centimetres and kilograms whatever unit is selected, as the conversions below
        // assume.
        String ageText = "";
        String genderText = "M";
        String heightCmText = "";
        String heightUnitText = "CM";
        String weightText = "";
        String weightUnitText = "KG";
        String waistText = "";
        String waistUnitText = "CM";
        String neckText = "";
        String neckUnitText = "CM";
        String hipText = "";
        String hipUnitText = "CM";

        // 기록된 데이터를 매칭.
        Context context = this.context;
        // Restoring needs both a context and the restore option; getString falls back to the
        // default above for any key never written.
        if (context != null && AppPrefs.isRestoreLastInput(context)) {
            SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
            ageText = prefs.getString("last_health_age", ageText);
            genderText = prefs.getString("last_health_gender", genderText);
            heightCmText = prefs.getString("last_health_height_cm", heightCmText);
            heightUnitText = prefs.getString("last_health_height_unit", heightUnitText);
            weightText = prefs.getString("last_health_weight_kg", weightText);
            weightUnitText = prefs.getString("last_health_weight_unit", weightUnitText);
            waistText = prefs.getString("last_health_waist_cm", waistText);
            waistUnitText = prefs.getString("last_health_waist_unit", waistUnitText);
            neckText = prefs.getString("last_health_neck_cm", neckText);
            neckUnitText = prefs.getString("last_health_neck_unit", neckUnitText);
            hipText = prefs.getString("last_health_hip_cm", hipText);
            hipUnitText = prefs.getString("last_health_hip_unit", hipUnitText);
        }

        // Each text maps to a position by one case-insensitive comparison, so anything but M, CM
        // or KG becomes 1. This is why the lowercase cm, ft, kg and lb strings written by
        // onItemSelected restore correctly.
        genderIndex = (!genderText.equalsIgnoreCase("M") ? 1 : 0);
        heightUnit = (!heightUnitText.equalsIgnoreCase("CM") ? 1 : 0);
        weightUnit = (!weightUnitText.equalsIgnoreCase("KG") ? 1 : 0);
        waistUnit = (!waistUnitText.equalsIgnoreCase("CM") ? 1 : 0);
        neckUnit = (!neckUnitText.equalsIgnoreCase("CM") ? 1 : 0);
        hipUnit = (!hipUnitText.equalsIgnoreCase("CM") ? 1 : 0);

        // 센치의 값을 피트와 인치로
        heightCm = heightCmText;
        // The centimetre string is divided by 100 to get metres, so 180 becomes 1.8, before the
        // split; index 0 of the result fills the feet field and index 1 the inches field.
        double[] feetInches = UnitUtils.metersToFeetAndInches((NumberUtils.parseDouble(heightCm) / 100));
        heightFt = NumberUtils.formatNumber(feetInches[0], 0);
        heightIn = NumberUtils.formatNumber(feetInches[1], 1);

        // Clicks on these title rows open an explanatory alert in onClick.
        waistTitleLayout = (ViewGroup) view.findViewById(R.id.waist_title_layout);
        waistTitleLayout.setOnClickListener(this);
        neckTitleLayout = (ViewGroup) view.findViewById(R.id.neck_title_layout);
        neckTitleLayout.setOnClickListener(this);
        hipTitleLayout = (ViewGroup) view.findViewById(R.id.hip_title_layout);
        hipTitleLayout.setOnClickListener(this);

        ageEditText = (MultiEditText) view.findViewById(R.id.age_edittext);
        ageEditText.setFocusOnly();
        // The age carries the localized age unit as a suffix, and the hint repeats that suffix
        // after 0.
        ageEditText.setFormatType(FormatType.NUMBER, "", " " + getString(R.string.health_age_unit));
        ageEditText.setTextWithFormat(ageText);
        ageEditText.setDigitLimit(3, 0);
        ageEditText.setHint("0 " + getString(R.string.health_age_unit));
        ageEditText.setOnTouchListener(this);
        ageEditText.addTextChangedListener(new AgeWatcher(this));

        genderSpinner = (Spinner) view.findViewById(R.id.gender_spinner);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.health_gender_array,
                R.layout.simple_spinner_center_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        genderSpinner.setAdapter(adapter);
        genderSpinner.setSelection(genderIndex);
        genderSpinner.setOnItemSelectedListener(this);

        heightFtLayout = (ViewGroup) view.findViewById(R.id.height_ft_layout);
        heightCmEditText = (MultiEditText) view.findViewById(R.id.height_cm_edittext);
        // Only one height input is visible: the centimetre field for position 0, the feet and
        // inches layout for position 1.
        boolean cmMode = (heightUnit == 0);
        heightCmEditText.setVisibility(cmMode ? View.VISIBLE : View.GONE);
        heightFtLayout.setVisibility(cmMode ? View.GONE : View.VISIBLE);
        heightCmEditText.setFocusOnly();
        heightCmEditText.setFormatType(FormatType.NUMBER);
        heightCmEditText.setTextWithFormatStripZeros(heightCmText);
        heightCmEditText.setDigitLimit(4, 2);
        heightCmEditText.setHint("0");
        heightCmEditText.setOnTouchListener(this);
        heightCmEditText.addTextChangedListener(new HeightCmWatcher(this));

        heightFtEditText = (MultiEditText) view.findViewById(R.id.height_ft_edittext);
        heightFtEditText.setFocusOnly();
        heightFtEditText.setFormatType(FormatType.NUMBER);
        heightFtEditText.setTextWithFormat(heightFt);
        heightFtEditText.setDigitLimit(3, 0);
        heightFtEditText.setHint("0");
        heightFtEditText.setOnTouchListener(this);
        heightFtEditText.addTextChangedListener(new HeightFtWatcher(this));

        heightInEditText = (MultiEditText) view.findViewById(R.id.height_in_edittext);
        heightInEditText.setFocusOnly();
        heightInEditText.setFormatType(FormatType.NUMBER);
        heightInEditText.setTextWithFormat(heightIn);
        heightInEditText.setDigitLimit(2, 2);
        heightInEditText.setHint("0");
        heightInEditText.setOnTouchListener(this);
        heightInEditText.addTextChangedListener(new HeightInWatcher(this));

        heightUnitSpinner = (Spinner) view.findViewById(R.id.height_unit_spinner);

        // The unit labels are fixed strings, and each array's order defines what positions 0 and 1
        // mean in the matching unit field.
        ArrayAdapter<String> heightUnitSpinnerAdapter = new ArrayAdapter<String>(this.activity, R.layout.simple_spinner_center_item, new String[] {
                "cm", "ft"
        });
        heightUnitSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        heightUnitSpinner.setAdapter(heightUnitSpinnerAdapter);
        heightUnitSpinner.setSelection(heightUnit);
        heightUnitSpinner.setOnItemSelectedListener(this);

        // Stored weight is in kilograms and is converted for a pound display, so 70 kg times
        // 2.204623 shows as 154.32 lb after rounding to two places.
        double weightNumber = NumberUtils.parseDouble(weightText);
        if (weightUnit == 1)
            weightNumber = NumberUtils.round(weightNumber * 2.204623, 2);

        weightEditText = (MultiEditText) view.findViewById(R.id.weight_edittext);
        weightEditText.setFocusOnly();
        weightEditText.setFormatType(FormatType.NUMBER);
        weightEditText.setDoubleWithFormatStripZeros(weightNumber);
        weightEditText.setDigitLimit(4, 2);
        weightEditText.setHint("0");
        weightEditText.setOnTouchListener(this);
        weightEditText.addTextChangedListener(new WeightWatcher(this));

        weightUnitSpinner = (Spinner) view.findViewById(R.id.weight_unit_spinner);

        ArrayAdapter<String> weightUnitSpinnerAdapter = new ArrayAdapter<String>(this.activity, R.layout.simple_spinner_center_item, new String[] {
                "kg", "lb"
        });
        weightUnitSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        weightUnitSpinner.setAdapter(weightUnitSpinnerAdapter);
        weightUnitSpinner.setSelection(weightUnit);
        weightUnitSpinner.setOnItemSelectedListener(this);

        // Stored waist is in centimetres; for inches it is divided by 100 and multiplied by
        // 39.370079, so 80 cm shows as 31.5 in.
        double waistNumber = NumberUtils.parseDouble(waistText);
        if (waistUnit == 1)
            waistNumber = NumberUtils.round(waistNumber / 100 * 39.370079, 2);

        waistEditText = (MultiEditText) view.findViewById(R.id.waist_edittext);
        waistEditText.setFocusOnly();
        waistEditText.setFormatType(FormatType.NUMBER);
        waistEditText.setDoubleWithFormatStripZeros(waistNumber);
        waistEditText.setDigitLimit(3, 2);
        waistEditText.setHint("0");
        waistEditText.setOnTouchListener(this);
        waistEditText.addTextChangedListener(new WaistWatcher(this));

        waistUnitSpinner = (Spinner) view.findViewById(R.id.waist_unit_spinner);

        ArrayAdapter<String> waistUnitSpinnerAdapter = new ArrayAdapter<String>(this.activity, R.layout.simple_spinner_center_item, new String[] {
                "cm", "in"
        });
        waistUnitSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        waistUnitSpinner.setAdapter(waistUnitSpinnerAdapter);
        waistUnitSpinner.setSelection(waistUnit);
        waistUnitSpinner.setOnItemSelectedListener(this);

        // Same centimetre-to-inch conversion as the waist, rounded to two places.
        double neckNumber = NumberUtils.parseDouble(neckText);
        if (neckUnit == 1)
            neckNumber = NumberUtils.round(neckNumber / 100 * 39.370079, 2);

        neckEditText = (MultiEditText) view.findViewById(R.id.neck_edittext);
        neckEditText.setFocusOnly();
        neckEditText.setFormatType(FormatType.NUMBER);
        neckEditText.setDoubleWithFormatStripZeros(neckNumber);
        neckEditText.setDigitLimit(3, 2);
        neckEditText.setHint("0");
        neckEditText.setOnTouchListener(this);
        neckEditText.addTextChangedListener(new NeckWatcher(this));

        neckUnitSpinner = (Spinner) view.findViewById(R.id.neck_unit_spinner);

        ArrayAdapter<String> neckUnitSpinnerAdapter = new ArrayAdapter<String>(this.activity, R.layout.simple_spinner_center_item, new String[] {
                "cm", "in"
        });
        neckUnitSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        neckUnitSpinner.setAdapter(neckUnitSpinnerAdapter);
        neckUnitSpinner.setSelection(neckUnit);
        neckUnitSpinner.setOnItemSelectedListener(this);

        // The hip row is shown only for female, since calculateHealth reads the hip only when the
        // gender is not male.
        hipLayout = (ViewGroup) view.findViewById(R.id.hip_layout);
        hipLayout.setVisibility(genderIndex == 0 ? View.GONE : View.VISIBLE);

        double hipNumber = NumberUtils.parseDouble(hipText);
        if (hipUnit == 1)
            hipNumber = NumberUtils.round(hipNumber / 100 * 39.370079, 2);

        hipEditText = (MultiEditText) view.findViewById(R.id.hip_edittext);
        hipEditText.setFocusOnly();
        hipEditText.setFormatType(FormatType.NUMBER);
        hipEditText.setDoubleWithFormatStripZeros(hipNumber);
        hipEditText.setDigitLimit(3, 2);
        hipEditText.setHint("0");
        hipEditText.setOnTouchListener(this);
        hipEditText.addTextChangedListener(new HipWatcher(this));

        hipUnitSpinner = (Spinner) view.findViewById(R.id.hip_unit_spinner);

        ArrayAdapter<String> hipUnitSpinnerAdapter = new ArrayAdapter<String>(this.activity, R.layout.simple_spinner_center_item, new String[] {
                "cm", "in"
        });
        hipUnitSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        hipUnitSpinner.setAdapter(hipUnitSpinnerAdapter);
        hipUnitSpinner.setSelection(hipUnit);
        hipUnitSpinner.setOnItemSelectedListener(this);

        resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);
        resultMassLayout = (ViewGroup) view.findViewById(R.id.result_mass_layout);

        bmiTextView = (TextView) view.findViewById(R.id.result_bmi_textview);
        bfpTitleTextView = (TextView) view.findViewById(R.id.result_bfp_title_textview);
        bfpTextView = (TextView) view.findViewById(R.id.result_bfp_textview);
        bfpFatTextView = (TextView) view.findViewById(R.id.result_bfp_fat_textview);
        bfpLeanTextView = (TextView) view.findViewById(R.id.result_bfp_lean_textview);
        idealBmiTextView = (TextView) view.findViewById(R.id.result_ideal_bmi_textview);
        idealWeightTextView = (TextView) view.findViewById(R.id.result_ideal_weight_textview);

        // Both tables are filled in code below, not from the layout.
        bmiTableLayout = (TableLayout) view.findViewById(R.id.result_bmi_table_layout);
        bfpTableLayout = (TableLayout) view.findViewById(R.id.result_bfp_table_layout);

        // BMI
        addBmiRow(R.string.health_bmi_level1_range, R.string.health_bmi_level1_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level2_range, R.string.health_bmi_level2_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level3_range, R.string.health_bmi_level3_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level4_range, R.string.health_bmi_level4_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level5_range, R.string.health_bmi_level5_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level6_range, R.string.health_bmi_level6_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level7_range, R.string.health_bmi_level7_desc);
        // Korean locales get seven BMI rows and all others eight; calculateHealth repeats the same
        // language test and yields bmiIndex 0 to 6 or 0 to 7, so every index has a row.
        if (!LocaleUtils.getLanguage().contains("ko")) {
            addBmiDivider();
            addBmiRow(R.string.health_bmi_level8_range, R.string.health_bmi_level8_desc);
        }

        // Body Fat Percentage
        addBfpRow(genderIndex == 0 ? R.string.health_bfp_level1_range_m : R.string.health_bfp_level1_range_f, R.string.health_bfp_level1_desc);
        // Six body-fat rows, each followed by a divider including the last; the range strings
        // depend on gender and the rows match bfpIndex 0 to 5.
        addBfpDivider();
        addBfpRow(genderIndex == 0 ? R.string.health_bfp_level2_range_m : R.string.health_bfp_level2_range_f, R.string.health_bfp_level2_desc);
        addBfpDivider();
        addBfpRow(genderIndex == 0 ? R.string.health_bfp_level3_range_m : R.string.health_bfp_level3_range_f, R.string.health_bfp_level3_desc);
        addBfpDivider();
        addBfpRow(genderIndex == 0 ? R.string.health_bfp_level4_range_m : R.string.health_bfp_level4_range_f, R.string.health_bfp_level4_desc);
        addBfpDivider();
        addBfpRow(genderIndex == 0 ? R.string.health_bfp_level5_range_m : R.string.health_bfp_level5_range_f, R.string.health_bfp_level5_desc);
        addBfpDivider();
        addBfpRow(genderIndex == 0 ? R.string.health_bfp_level6_range_m : R.string.health_bfp_level6_range_f, R.string.health_bfp_level6_desc);
        addBfpDivider();

        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new HealthKeypadListener(this));
        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // calculateHealth stores true once results are shown and showKeypad stores false. When
        // true, the results are rebuilt without animation and without a history entry, though
        // calculateHealth can still stop early if its checks fail.
        boolean keypadHidden = false;
        if (context != null) {
            keypadHidden = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("last_health_keypad_state", false);
        }
        if (keypadHidden)
            calculateHealth(false, false);

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The list is created on first use; the view is added before the row is recorded, keeping
     * bmiRows in table order.
     */
    private void addBmiRow(int rangeStrId, int descStrId) {
        HealthTableRow tableRow = new HealthTableRow(activity);
        tableRow.setData(rangeStrId, descStrId);
        bmiTableLayout.addView(tableRow);
        if (bmiRows == null)
            bmiRows = new ArrayList<HealthTableRow>();
        bmiRows.add(tableRow);
    }

    private void addBmiDivider() {
        View view = new View(activity);
        // A one-pixel, full-width line in the dim colour; it never enters bmiRows, so row indices
        // stay aligned with BMI bands.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
        view.setBackgroundResource(R.color.dim);
        bmiTableLayout.addView(view);
    }

    private void addBfpRow(int rangeStrId, int descStrId) {
        HealthTableRow tableRow = new HealthTableRow(activity);
        tableRow.setData(rangeStrId, descStrId);
        // Same as the BMI row helper but for the body-fat table; on a gender change bfpRows is
        // cleared and refilled here.
        bfpTableLayout.addView(tableRow);
        if (bfpRows == null)
            bfpRows = new ArrayList<HealthTableRow>();
        bfpRows.add(tableRow);
    }

    private void addBfpDivider() {
        View view = new View(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
        view.setBackgroundResource(R.color.dim);
        bfpTableLayout.addView(view);
    }

    @Override
    public void onResume() {
        // Focus goes to the first empty field in the fixed order age, height centimetres, feet,
        // inches, weight, waist, neck, hip, judged on the raw text; if none is empty, age gets
        // focus.
        if (ageEditText.getRawText().length() == 0)
            ageEditText.requestFocus();
        else if (heightCmEditText.getRawText().length() == 0)
            heightCmEditText.requestFocus();
        else if (heightFtEditText.getRawText().length() == 0)
            heightFtEditText.requestFocus();
        else if (heightInEditText.getRawText().length() == 0)
            heightInEditText.requestFocus();
        else if (weightEditText.getRawText().length() == 0)
            weightEditText.requestFocus();
        else if (waistEditText.getRawText().length() == 0)
            waistEditText.requestFocus();
        else if (neckEditText.getRawText().length() == 0)
            neckEditText.requestFocus();
        else if (hipEditText.getRawText().length() == 0)
            hipEditText.requestFocus();
        else
            ageEditText.requestFocus();

        // The clear-button update is posted to the handler, so it runs after the current message
        // rather than inside onResume.
        scheduleClearButtonUpdate();
        super.onResume();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.info(LOG_TAG, "onItemSelected, position: " + position + ", id: " + id);

        if (parent == null) {
            return;
        }

        switch (parent.getId()) {
        case R.id.gender_spinner:
            // The equality check turns a selection callback that repeats the current position into
            // a no-op, so restored values are not converted a second time, and loadHistory can set
            // a field first to suppress conversion.
            if (genderIndex != position) {
                genderIndex = position;

                hipLayout.setVisibility(genderIndex == 0 ? View.GONE : View.VISIBLE);

                // Range texts depend on gender, so the whole table and its row list are rebuilt;
                // clearing bfpRows restarts indices at 0 for the new rows.
                bfpTableLayout.removeAllViews();
                bfpRows.clear();

                addBfpRow(genderIndex == 0 ? R.string.health_bfp_level1_range_m : R.string.health_bfp_level1_range_f, R.string.health_bfp_level1_desc);
                addBfpDivider();
                addBfpRow(genderIndex == 0 ? R.string.health_bfp_level2_range_m : R.string.health_bfp_level2_range_f, R.string.health_bfp_level2_desc);
                addBfpDivider();
                addBfpRow(genderIndex == 0 ? R.string.health_bfp_level3_range_m : R.string.health_bfp_level3_range_f, R.string.health_bfp_level3_desc);
                addBfpDivider();
                addBfpRow(genderIndex == 0 ? R.string.health_bfp_level4_range_m : R.string.health_bfp_level4_range_f, R.string.health_bfp_level4_desc);
                addBfpDivider();
                addBfpRow(genderIndex == 0 ? R.string.health_bfp_level5_range_m : R.string.health_bfp_level5_range_f, R.string.health_bfp_level5_desc);
                addBfpDivider();
                addBfpRow(genderIndex == 0 ? R.string.health_bfp_level6_range_m : R.string.health_bfp_level6_range_f, R.string.health_bfp_level6_desc);
                addBfpDivider();

                // Only the gender argument is non-null here; it is written as M or F, the form
                // onViewCreated compares against.
                AppPrefs.setHealthValues(context, null, position == 0 ? "M" : "F",
                        null, null, null, null, null, null, null, null, null, null);

                // Results are recomputed only while the keypad is hidden, that is while the result
                // panel is showing, and nothing is added to history from here.
                if (keypadView != null && keypadView.isShown() == false)
                    calculateHealth(false, false);
            }
            break;
        case R.id.height_unit_spinner:
            if (heightUnit != position) {
                heightUnit = position;
                boolean cmMode = (position == 0);

                // Only the fourth argument, the height unit, is set; the height value is not
                // converted here, only the visible inputs switch.
                AppPrefs.setHealthValues(context, null, null,
                        null, cmMode ? "cm" : "ft",
                        null, null, null, null, null, null, null, null);

                heightCmEditText.setVisibility(cmMode ? View.VISIBLE : View.GONE);
                heightFtLayout.setVisibility(cmMode ? View.GONE : View.VISIBLE);
                if (cmMode)
                    heightCmEditText.requestFocus();
                else
                    heightFtEditText.requestFocus();

                if (keypadView != null && keypadView.isShown() == false)
                    calculateHealth(false, false);
            }
            break;
        case R.id.weight_unit_spinner:
            if (weightUnit != position) {
                weightUnit = position;
                boolean kgMode = (position == 0);

                AppPrefs.setHealthValues(context, null, null,
                        null, null, null, kgMode ? "kg" : "lb", null, null, null, null, null, null);

                // The shown number is converted in place and rounded to one place: 154.3 lb times
                // 0.453592 is 69.99, which rounds to 70, and 70 kg times 2.204623 shows as 154.3
                // lb.
                if (kgMode == true) {
                    double changedNum = NumberUtils.round(weightEditText.getValue() * 0.453592, 1);
                    weightEditText.setDoubleWithFormatStripZeros(changedNum);
                } else {
                    double changedNum = NumberUtils.round(weightEditText.getValue() * 2.204623, 1);
                    weightEditText.setDoubleWithFormatStripZeros(changedNum);
                }
                weightEditText.requestFocus();

                if (keypadView != null && keypadView.isShown() == false)
                    calculateHealth(false, false);
            }
            break;
        case R.id.waist_unit_spinner:
            if (waistUnit != position) {
                waistUnit = position;
                boolean cmMode = (position == 0);

                AppPrefs.setHealthValues(context, null, null,
                        null, null, null, null, null, cmMode ? "cm" : "in",
                        null, null, null, null);

                if (cmMode == true) {
                    // Inches become centimetres through times 0.0254 times 100, so 31.5 in gives
                    // 80.01 cm; centimetres become inches as in onViewCreated. Both directions
                    // round to two places.
                    double changedNum = NumberUtils.round(waistEditText.getValue() * 0.0254 * 100, 2);
                    waistEditText.setDoubleWithFormatStripZeros(changedNum);
                } else {
                    double changedNum = NumberUtils.round(waistEditText.getValue() / 100 * 39.370079, 2);
                    waistEditText.setDoubleWithFormatStripZeros(changedNum);
                }
                waistEditText.requestFocus();

                if (keypadView != null && keypadView.isShown() == false)
                    calculateHealth(false, false);
            }
            break;
        case R.id.neck_unit_spinner:
            if (neckUnit != position) {
                neckUnit = position;
                boolean cmMode = (position == 0);

                AppPrefs.setHealthValues(context, null, null,
                        null, null, null, null, null, null, null,
                        cmMode ? "cm" : "in", null, null);

                if (cmMode == true) {
                    // Neck conversions round to one place, unlike waist and hip: 38 cm gives 14.96
                    // in before rounding and shows as 15, and 15 in becomes 38.1 cm.
                    double changedNum = NumberUtils.round(neckEditText.getValue() * 0.0254 * 100, 1);
                    neckEditText.setDoubleWithFormatStripZeros(changedNum);
                } else {
                    double changedNum = NumberUtils.round(neckEditText.getValue() / 100 * 39.370079, 1);
                    neckEditText.setDoubleWithFormatStripZeros(changedNum);
                }
                neckEditText.requestFocus();

                if (keypadView != null && keypadView.isShown() == false)
                    calculateHealth(false, false);
            }
            break;
        case R.id.hip_unit_spinner:
            if (hipUnit != position) {
                hipUnit = position;
                boolean cmMode = (position == 0);

                AppPrefs.setHealthValues(context, null, null,
                        null, null, null, null, null, null,
                        null, null, null, cmMode ? "cm" : "in");

                if (cmMode == true) {
                    // Same two-place conversions as the waist.
                    double changedNum = NumberUtils.round(hipEditText.getValue() * 0.0254 * 100, 2);
                    hipEditText.setDoubleWithFormatStripZeros(changedNum);
                } else {
                    double changedNum = NumberUtils.round(hipEditText.getValue() / 100 * 39.370079, 2);
                    hipEditText.setDoubleWithFormatStripZeros(changedNum);
                }
                hipEditText.requestFocus();

                if (keypadView != null && keypadView.isShown() == false)
                    calculateHealth(false, false);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.history_list_btn_layout:
            ((MainActivity) currentActivity()).openRightDrawerMenu();
            break;
        case R.id.menu_button_layout:
        case R.id.title_textview:
            ((MainActivity) currentActivity()).openLeftDrawer();
            break;
        // Each measurement title opens an alert with one OK button; the strings come from the
        // application context while the dialog is built on the current activity.
        case R.id.waist_title_layout:
            String waistRuleTitle = context.getString(R.string.health_waist);
            String waistRuleMsg = context.getString(R.string.health_waist_hint);
            String waistPosString = context.getString(android.R.string.ok);
            DialogUtils.showAlert(currentActivity(), waistRuleTitle, waistRuleMsg, waistPosString);
            break;
        case R.id.neck_title_layout:
            String neckRuleTitle = context.getString(R.string.health_neck);
            String neckRuleMsg = context.getString(R.string.health_neck_hint);
            String neckPosString = context.getString(android.R.string.ok);
            DialogUtils.showAlert(currentActivity(), neckRuleTitle, neckRuleMsg, neckPosString);
            break;
        case R.id.hip_title_layout:
            String hipRuleTitle = context.getString(R.string.health_hip);
            String hipRuleMsg = context.getString(R.string.health_hip_hint);
            String hipPosString = context.getString(android.R.string.ok);
            DialogUtils.showAlert(currentActivity(), hipRuleTitle, hipRuleMsg, hipPosString);
            break;
        // The back view returns the screen to input mode.
        case R.id.keypad_back_imageview:
            showKeypad();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP on an input field reacts; returning false leaves the event unconsumed, so
        // the field's own touch handling still runs.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
            case R.id.age_edittext:
            case R.id.height_cm_edittext:
            case R.id.height_ft_edittext:
            case R.id.height_in_edittext:
            case R.id.weight_edittext:
            case R.id.waist_edittext:
            case R.id.neck_edittext:
            case R.id.hip_edittext:
                scheduleClearButtonUpdate();

                // 현재 보이지 않는 열쇠판을 보여줌.
                if (keypadView != null && keypadView.isShown() == false)
                    showKeypad();

                break;
            default:
                break;
            }
        }
        return false;
    }

    /**
     * withAnim chooses a keypad slide-out over an instant swap, and addToHistory inserts a row
     * unless an equal one exists. Age, height and weight must be non-zero or a toast names the
     * missing one and nothing else changes; waist, neck and, for women, hip only decide whether
     * body fat is computed.
     */
    private void calculateHealth(boolean withAnim, boolean addToHistory) {
        DebugLog.info(LOG_TAG, "calcHealth: " + withAnim + ", " + addToHistory);

        // When the focused field's evaluate() returns true the calculation stops at once; only the
        // focused field is tried, in the same field order as onResume.
        if (ageEditText.isFocused() && ageEditText.evaluate()) {
            return;
        } else if (heightCmEditText.isFocused() && heightCmEditText.evaluate()) {
            return;
        } else if (heightFtEditText.isFocused() && heightFtEditText.evaluate()) {
            return;
        } else if (heightInEditText.isFocused() && heightInEditText.evaluate()) {
            return;
        } else if (weightEditText.isFocused() && weightEditText.evaluate()) {
            return;
        } else if (waistEditText.isFocused() && waistEditText.evaluate()) {
            return;
        } else if (neckEditText.isFocused() && neckEditText.evaluate()) {
            return;
        } else if (hipEditText.isFocused() && hipEditText.evaluate()) {
            return;
        }

        NumberUtils.init();

        final boolean isMale = (genderIndex == 0) ? true : false;

        double age = 0;
        double heightCm = 0;
        double weight = 0;
        double waist = 0;
        double neck = 0;
        double hip = 0;

        // Validation order is age, height, weight; the first zero value gets focus and its alert
        // toast, and the method returns before any result view is touched.
        age = ageEditText.getValue();
        if (age == 0) {
            ageEditText.requestFocus();
            Toast.makeText(context, R.string.alert_health_age, Toast.LENGTH_SHORT).show();
            return;
        }

        // The height value is read from the centimetre field in both modes; with feet selected
        // only the focus target differs.
        heightCm = heightCmEditText.getValue();
        if (heightCm == 0) {
            if (heightUnit == 0)
                heightCmEditText.requestFocus();
            else
                heightFtEditText.requestFocus();
            Toast.makeText(context, R.string.alert_health_height, Toast.LENGTH_SHORT).show();
            return;
        }

        weight = weightEditText.getValue();
        if (weight == 0) {
            weightEditText.requestFocus();
            Toast.makeText(context, R.string.alert_health_weight, Toast.LENGTH_SHORT).show();
            return;
        }

        // Unit 변환.
        double weightKg = (weightUnit == 1) ? weight * 0.453592 : weight;

        // Inch inputs are multiplied by 0.0254 and by 100, in effect 2.54, so 32 in becomes 81.28
        // cm; centimetre inputs pass through unchanged.
        waist = waistEditText.getValue();
        double waistCm = (waistUnit == 1) ? waist * 0.0254 * 100 : waist;

        neck = neckEditText.getValue();
        double neckCm = (neckUnit == 1) ? neck * 0.0254 * 100 : neck;

        // The hip is read only for women; for men hipCm stays 0, and that 0 is what the body-fat
        // call receives.
        if (!isMale) {
            hip = hipEditText.getValue();
            hip = (hipUnit == 1) ? hip * 0.0254 * 100 : hip;
        }
        double hipCm = hip;

        // Body Fat Percentage 계산이 가능한 입력값인지.
        boolean enableBfp = (waistCm != 0 && neckCm != 0) ? true : false;
        // Body fat needs a non-zero waist and neck, and for women a non-zero hip as well;
        // otherwise an input hint replaces the figure.
        if (enableBfp && !isMale) {
            enableBfp = (hipCm != 0) ? true : false;
        }

        int bmiIndex = 0;
        double bmi = 0;
        // BMI is kilograms over metres squared: 70 kg at 175 cm gives 70 / 3.0625 = 22.86, index 1
        // in the Korean bands (below 23) and index 3 in the others (below 25).
        double heightM = heightCm / 100;
        bmi = weightKg / (heightM * heightM);
        // Same language test as the table build, so the chosen band set has exactly one row per
        // index.
        boolean korean = LocaleUtils.getLanguage().contains("ko");
        if (korean) {
            if (bmi < 18.5)
                bmiIndex = 0;
            else if (bmi < 23)
                bmiIndex = 1;
            else if (bmi < 25)
                bmiIndex = 2;
            else if (bmi < 30)
                bmiIndex = 3;
            else if (bmi < 35)
                bmiIndex = 4;
            else if (bmi < 40)
                bmiIndex = 5;
            else
                bmiIndex = 6;
        } else {
            if (bmi < 15)
                bmiIndex = 0;
            else if (bmi < 16)
                bmiIndex = 1;
            else if (bmi < 18.5)
                bmiIndex = 2;
            else if (bmi < 25)
                bmiIndex = 3;
            else if (bmi < 30)
                bmiIndex = 4;
            else if (bmi < 35)
                bmiIndex = 5;
            else if (bmi < 40)
                bmiIndex = 6;
            else
                bmiIndex = 7;
        }

        // The -1 stays when body fat cannot be computed, so the highlight loop below matches no
        // body-fat row.
        int bfpIndex = -1;
        double bfp = 0;
        double leanMass = 0;
        double fatMass = 0;

        // 체지방률 계산 (단위: cm, %)
        if (enableBfp) {
            // All lengths go in as centimetres and the result is a percentage.
            bfp = BodyUtils.getBodyFatPercent(isMale, heightCm, waistCm, neckCm, hipCm);
            // Fat mass is that percentage of the weight in kilograms and lean mass the rest: 70 kg
            // at 20 % gives 14 kg fat and 56 kg lean.
            fatMass = weightKg * bfp / 100;
            leanMass = weightKg - fatMass;

            // Band limits differ by gender; 15 % lands at index 3 for men (below 17.5) but at
            // index 2 for women (below 20.5).
            if (isMale) {
                if (bfp < 2)
                    bfpIndex = 0;
                else if (bfp < 5.5)
                    bfpIndex = 1;
                else if (bfp < 13.5)
                    bfpIndex = 2;
                else if (bfp < 17.5)
                    bfpIndex = 3;
                else if (bfp < 25.5)
                    bfpIndex = 4;
                else
                    bfpIndex = 5;
            } else {
                if (bfp < 10)
                    bfpIndex = 0;
                else if (bfp < 13.5)
                    bfpIndex = 1;
                else if (bfp < 20.5)
                    bfpIndex = 2;
                else if (bfp < 24.5)
                    bfpIndex = 3;
                else if (bfp < 31.5)
                    bfpIndex = 4;
                else
                    bfpIndex = 5;
            }

            // A computed figure uses the larger result text size in bold; the else branch restores
            // normal size and style, since the same view shows either the figure or the hint.
            bfpTextView.setText(NumberUtils.formatDecimal(bfp, 2) + " %");
            bfpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.health_bmi_result_text));
            bfpTextView.setTypeface(null, Typeface.BOLD);

            bfpTitleTextView.setVisibility(View.VISIBLE);
            resultMassLayout.setVisibility(View.VISIBLE);
            // Masses are computed in kilograms and shown in the selected weight unit, so 14 kg
            // shows as 30.86 lbs.
            if (weightUnit == 0) {
                bfpFatTextView.setText(NumberUtils.formatDecimal(fatMass, 2) + " kg");
                bfpLeanTextView.setText(NumberUtils.formatDecimal(leanMass, 2) + " kg");
            } else {
                bfpFatTextView.setText(NumberUtils.formatDecimal(fatMass * 2.204623, 2) + " lbs");
                bfpLeanTextView.setText(NumberUtils.formatDecimal(leanMass * 2.204623, 2) + " lbs");
            }

        } else {
            bfpTextView.setText(isMale ? R.string.health_bfp_input_alert_m : R.string.health_bfp_input_alert_f);
            bfpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_text));
            bfpTextView.setTypeface(null, Typeface.NORMAL);

            bfpTitleTextView.setVisibility(View.GONE);
            resultMassLayout.setVisibility(View.GONE);
        }

        // Ideal weight in kilograms is a base of 50 for men or 49 for women plus 2.3 or 1.7 per
        // inch of height above 60 inches, with 5 kg either side. For 175 cm, 68.90 in gives 50 +
        // 2.3 × 8.90 = 70.46, so men see 65 kg ~ 75 kg after the int casts.
        double idealMinWeight = 0;
        double idealMaxWeight = 0;
        if (isMale) {
            idealMinWeight = (50 + 2.3 * (heightCm / 2.54 - 60)) - 5;
            idealMaxWeight = (50 + 2.3 * (heightCm / 2.54 - 60)) + 5;
        } else {
            idealMinWeight = (49 + 1.7 * (heightCm / 2.54 - 60)) - 5;
            idealMaxWeight = (49 + 1.7 * (heightCm / 2.54 - 60)) + 5;
        }

        // The ideal BMI range uses those weights at the same height: 65.46 / 3.0625 = 21.38 and
        // 75.46 / 3.0625 = 24.64, shown as 21 ~ 24 because the casts truncate.
        double idealMinBmi = idealMinWeight / (heightM * heightM);
        double idealMaxBmi = idealMaxWeight / (heightM * heightM);
        bmiTextView.setText(NumberUtils.formatDecimal(bmi, 2));
        // For pounds the kilogram limits are converted before truncation, so 65.46 kg shows as 144
        // lbs.
        if (weightUnit == 0)
            idealWeightTextView.setText(String.format("%d kg ~ %d kg", (int) idealMinWeight, (int) idealMaxWeight));
        else
        	idealWeightTextView.setText(String.format("%d lbs ~ %d lbs", (int) (idealMinWeight * 2.204623), (int) (idealMaxWeight * 2.204623)));
        idealBmiTextView.setText(String.format("%d ~ %d", (int)idealMinBmi, (int)idealMaxBmi));

        int findex;
        // One BMI row is highlighted and every other one cleared; body-fat rows work the same way,
        // with none highlighted when bfpIndex is -1.
        for (findex = 0; findex < bmiRows.size(); findex++) {
            HealthTableRow ftr = bmiRows.get(findex);
            ftr.setHighlight(findex == bmiIndex);
        }

        for (findex = 0; findex < bfpRows.size(); findex++) {
            HealthTableRow ftr = bfpRows.get(findex);
            ftr.setHighlight(findex == bfpIndex);
        }

        // With animation the keypad slides out with a ShowPanelAnimationListener attached; without
        // it the keypad is hidden and the back view and result panel are shown at once.
        if (withAnim) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            anim.setAnimationListener(new ShowPanelAnimationListener(this));
            keypadView.startAnimation(anim);
        } else {
            keypadView.setVisibility(View.GONE);
            keypadBackView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        }

        // Recorded as true so that the next onViewCreated shows the results again.
        AppPrefs.setLastHealthKeypadState(context, true);

        // The history row holds centimetres and kilograms formatted to two places, with the
        // selected units as upper-case labels that loadHistory converts back from. The id -1 marks
        // a row not yet stored, and an equal existing row suppresses the insert.
        if (addToHistory) {
            HealthHistoryTable healthHistoryTable = HealthHistoryTable.getInstance(context);
            HealthHistoryRow row = new HealthHistoryRow();
            row.id = -1;
            row.age = NumberUtils.formatNumber(age, 0);
            row.gender = isMale ? "M" : "F";
            row.height = NumberUtils.formatNumber(heightCm, 2);
            row.heightUnit = heightUnit == 0 ? "CM" : "FT";
            row.weight = NumberUtils.formatNumber(weightKg, 2);
            row.weightUnit = weightUnit == 0 ? "KG" : "LB";
            row.waist = NumberUtils.formatNumber(waistCm, 2);
            row.waistUnit = waistUnit == 0 ? "CM" : "IN";
            row.neck = NumberUtils.formatNumber(neckCm, 2);
            row.neckUnit = neckUnit == 0 ? "CM" : "IN";
            row.hip = NumberUtils.formatNumber(hipCm, 2);
            row.hipUnit = hipUnit == 0 ? "CM" : "IN";

            boolean exists = HealthHistoryTable.exists(context, row);
            if (exists == false) {
                healthHistoryTable.insert(context, row);
                DebugLog.info(LOG_TAG, "addToHistory, insert success");
            } else {
                DebugLog.info(LOG_TAG, "addToHistory, already exists");
            }
            
            // The history drawer, when present, is refreshed whether or not a row was inserted.
            if (historyFragment != null)
                historyFragment.refreshVisibility();
        }
    }

    // Runs the calculation with animation and stores the result in the history.
    static void calculateAndSave(HealthFragment fragment) {
        fragment.calculateHealth(true, true);
    }

    @Override
    public void onValueChanged(int type, String keyString) {
    }

    /**
     * Reverses the result display: the back view becomes invisible but keeps its layout space, the
     * keypad is made visible before it slides in, and the result panel fades from opaque to
     * transparent over 300 ms with its own listener. Storing false makes the next onViewCreated
     * leave the keypad up.
     */
    private void showKeypad() {
        keypadBackView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        anim.setAnimationListener(new HealthKeypadSlideInListener(this));
        keypadView.startAnimation(anim);

        AlphaAnimation anima = new AlphaAnimation(1.0f, 0.0f);
        anima.setDuration(KEYPAD_GRADIENT_IN_SPEED);
        anima.setAnimationListener(new HealthResultFadeOutListener(this));
        resultLayout.startAnimation(anima);

        AppPrefs.setLastHealthKeypadState(context, false);
    }

    public final void applyBgColors() {
        // The keypad exists only after onViewCreated, so an earlier call does nothing.
        if (keypadView == null) {
            return;
        }

        keypadView.tintBackground();
    }

    /**
     * Posting defers the clear-button refresh to a later message on the handler's thread, after
     * the current touch or lifecycle callback has returned.
     */
    final void scheduleClearButtonUpdate() {
        handler.post(new HealthClearButtonUpdater(this));
    }

    /**
     * An unknown id leaves every field as it is. Otherwise the keypad is shown first, and then the
     * fields are filled from the row. Stored centimetres and kilograms are converted to the row's
     * units, which are set before setSelection so that the listeners do not convert them again.
     */
    public final void loadHistory(int id) {
        HealthHistoryTable healthHistoryTable = HealthHistoryTable.getInstance(context);
        HealthHistoryRow row = healthHistoryTable.getRow(id);
        if (row == null)
            return;

        showKeypad();

        ageEditText.setTextWithFormat(row.age);

        // The listener rebuilds the table, shows or hides the hip row and saves the gender.
        genderSpinner.setSelection(!row.gender.equalsIgnoreCase("M") ? 1 : 0);

        // heightUnit is not assigned first, so a different unit in the row reaches onItemSelected
        // as a change, which switches the visible inputs and saves the unit; the centimetre field
        // gets the stored value in both modes.
        heightUnitSpinner.setSelection(!row.heightUnit.equalsIgnoreCase("CM") ? 1 : 0);
        heightCmEditText.setDoubleWithFormatStripZeros(NumberUtils.parseDouble(row.height));

        // For pounds the stored kilograms are converted, so a stored 70 shows as 154.32.
        weightUnit = !row.weightUnit.equalsIgnoreCase("KG") ? 1 : 0;
        weightUnitSpinner.setSelection(weightUnit);
        if (weightUnit == 0)
            weightEditText.setDoubleWithFormatStripZeros(NumberUtils.parseDouble(row.weight));
        else {
            double changedNum = NumberUtils.round(NumberUtils.parseDouble(row.weight) * 2.204623, 2);
            weightEditText.setDoubleWithFormatStripZeros(changedNum);
        }

        // Waist, neck and hip are stored in centimetres; inch units divide by 100 and multiply by
        // 39.370079, rounding to two places, so 80 shows as 31.5.
        waistUnit = !row.waistUnit.equalsIgnoreCase("CM") ? 1 : 0;
        waistUnitSpinner.setSelection(waistUnit);
        if (waistUnit == 0)
            waistEditText.setDoubleWithFormatStripZeros(NumberUtils.parseDouble(row.waist));
        else {
            double changedNum = NumberUtils.round(NumberUtils.parseDouble(row.waist) / 100 * 39.370079, 2);
            waistEditText.setDoubleWithFormatStripZeros(changedNum);
        }

        neckUnit = !row.neckUnit.equalsIgnoreCase("CM") ? 1 : 0;
        neckUnitSpinner.setSelection(neckUnit);
        if (neckUnit == 0)
            neckEditText.setDoubleWithFormatStripZeros(NumberUtils.parseDouble(row.neck));
        else {
            double changedNum = NumberUtils.round(NumberUtils.parseDouble(row.neck) / 100 * 39.370079, 2);
            neckEditText.setDoubleWithFormatStripZeros(changedNum);
        }

        hipUnit = !row.hipUnit.equalsIgnoreCase("CM") ? 1 : 0;
        hipUnitSpinner.setSelection(hipUnit);
        // The unit listeners see no change, so the row's units are saved here.
        AppPrefs.setHealthValues(context, null, null, null, null, null, row.weightUnit, null, row.waistUnit,
                null, row.neckUnit, null, row.hipUnit);
        if (hipUnit == 0)
            hipEditText.setDoubleWithFormatStripZeros(NumberUtils.parseDouble(row.hip));
        else {
            double changedNum = NumberUtils.round(NumberUtils.parseDouble(row.hip) / 100 * 39.370079, 2);
            hipEditText.setDoubleWithFormatStripZeros(changedNum);
        }
    }

    // Refreshes the clear buttons of all input fields.
    static void updateClearButtons(HealthFragment fragment) {
        // Every field is refreshed, including the ones currently hidden by the height unit or the
        // gender.
        fragment.ageEditText.updateClearButton();
        fragment.heightCmEditText.updateClearButton();
        fragment.heightFtEditText.updateClearButton();
        fragment.heightInEditText.updateClearButton();
        fragment.weightEditText.updateClearButton();
        fragment.waistEditText.updateClearButton();
        fragment.neckEditText.updateClearButton();
        fragment.hipEditText.updateClearButton();
    }
}
