/*
 * Backs a ListView of saved health records. updateList loads every row from HealthHistoryTable
 * into a cached list, and getView turns one row into an item view showing its memo, its date, its
 * inputs in the row's chosen units, a BMI, and a body-fat result when there is one. For each item
 * it also builds one plain-text memo of inputs and results and hands it, with the row, to six
 * click and long-click listeners. These open a shared menu whose actions run through
 * HealthMenuListener and reach the host's HealthActionListener. The constructor must receive a
 * MainActivity, which is kept for dialogs, while the application context serves strings and
 * database access.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.HealthHistoryTable;
import com.bellatia.calc.interest.db.HealthHistoryTable.HealthHistoryRow;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.BodyUtils;
import com.bellatia.libjee.utils.CalendarDate;
import com.bellatia.libjee.utils.UnitUtils;

import java.text.DateFormat;
import java.util.ArrayList;

public final class HealthHistoryAdapter extends BaseAdapter {

    private final String logTag = "HealthHistoryAdapter";

    /**
     * Rows from the last updateList call, read by position in getView; each element is cast to
     * HealthHistoryRow.
     */
    private ArrayList rows;

    /**
     * Size of rows, cached at load time so getCount matches the list that notifyDataSetChanged
     * announced.
     */
    private int itemCount;

    private LayoutInflater inflater = null;

    /**
     * Application context used for strings and the table; it is package-visible so the listener
     * classes can read it.
     */
    Context context;

    /**
     * Host callbacks; may be null, and HealthMenuListener checks for null before each call.
     */
    HealthActionListener listener;

    private Handler handler = new Handler();
    /**
     * The MainActivity given to the constructor; the listeners pass it to DialogUtils to show
     * dialogs.
     */
    Activity activity;

    public HealthHistoryAdapter(Context context) {
        // Throws ClassCastException unless the given context is a MainActivity.
        this.activity = (MainActivity) context;
        this.context = context.getApplicationContext();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loading here means getCount is already valid before the adapter is first attached to a
        // list.
        updateList();
    }

    public final void setListener(HealthActionListener listener) {
        this.listener = listener;
    }

    /**
     * Reloads every row, caches the count and tells the list to redraw; HealthMemoListener calls
     * this after it saves a memo.
     */
    public final void updateList() {
        DebugLog.info(logTag, "updateList");
        rows = HealthHistoryTable.getInstance(context).getList();
        itemCount = rows.size();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return itemCount;
    }

    @Override
    public final Object getItem(int position) {
        return 0;
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are added or removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        HealthViewHolder viewHolder = null;
        View view = convertView;

        // A recycled view is reused only if it carries a HealthViewHolder tag; otherwise a fresh
        // item is inflated and its children are looked up once.
        if (view != null) {
            viewHolder = (HealthViewHolder) view.getTag();
        }

        if (view == null || viewHolder == null) {
            view = this.inflater.inflate(R.layout.layout_interest_history_item, null);

            viewHolder = new HealthViewHolder();

            viewHolder.touchView = view.findViewById(R.id.item_touch_view);
            viewHolder.inputsLayout = (FlowLayout) view.findViewById(R.id.inputs_layout);
            viewHolder.resultLayout = (LinearLayout) view.findViewById(R.id.result_layout);
            viewHolder.memoLayout = (LinearLayout) view.findViewById(R.id.memo_layout);
            viewHolder.memoText = (TextView) view.findViewById(R.id.memo_textview);
            viewHolder.dateLayout = (LinearLayout) view.findViewById(R.id.date_layout);
            viewHolder.dateText = (TextView) view.findViewById(R.id.date_textview);

            view.setTag(viewHolder);
        }

        if (viewHolder == null) {
            return view;
        }

        // position indexes the cached rows, so it must be below itemCount.
        HealthHistoryRow row = (HealthHistoryRow) rows.get(position);
        // memo collects the shareable text: an optional memo line in square brackets, an optional
        // date line, then the inputs.
        String memo = "";
        if (row.memo != null && row.memo.length() > 0) {
            viewHolder.memoLayout.setVisibility(View.VISIBLE);
            viewHolder.memoText.setText(row.memo);
            memo += "[" + row.memo + "]\n";
        } else {
            viewHolder.memoLayout.setVisibility(View.GONE);
        }

        String ageInputText = context.getString(R.string.health_age) + ": " + row.age;
        String ageUnit = context.getString(R.string.health_age_unit);
        if (ageUnit.length() > 0) {
            ageInputText += ageUnit;
        }

        String genderInputText;
        boolean isMale = false;
        // Only "M", in either case, counts as male; every other value is shown as female, which
        // later also requires hip for body fat. row.gender must not be null.
        if (row.gender.equalsIgnoreCase("M")) {
            isMale = true;
            genderInputText = context.getString(R.string.health_gender_male);
        } else {
            genderInputText = context.getString(R.string.health_gender_female);
        }

        String heightInputText = context.getString(R.string.health_height) + ": ";
        // Height is stored in centimetres whatever the unit; heightUnit only picks the display.
        // For non-CM rows the value is turned into metres and split into feet and inches.
        if (row.heightUnit.equalsIgnoreCase("CM")) {
            double cm = NumberUtils.parseDouble(row.height);
            heightInputText += NumberUtils.formatDecimal(cm, 2) + " cm";
        } else {
            double cm = NumberUtils.parseDouble(row.height);
            double[] feetInch = UnitUtils.metersToFeetAndInches(cm / 100.0);

            heightInputText += NumberUtils.doubleToString(feetInch[0]) + " ft "
                    + NumberUtils.formatDecimal(feetInch[1], 2) + " in";
        }

        String weightInputText = context.getString(R.string.health_weight) + ": ";
        // Weight is stored in kilograms; for any unit other than KG it is shown in pounds, for
        // example 70 kg * 2.204623 = 154.32 lbs.
        if (row.weightUnit.equalsIgnoreCase("KG")) {
            double kg = NumberUtils.parseDouble(row.weight);
            weightInputText += NumberUtils.formatDecimal(kg, 2) + " kg";
        } else {
            double kg = NumberUtils.parseDouble(row.weight);
            double lb = kg * 2.204623;
            weightInputText += NumberUtils.formatDecimal(lb, 2) + " lbs";
        }

        String waistInputText = null; // may null
        // Waist is optional: a null value or the exact string "0" leaves it out, and other text
        // such as "0.0" is still shown. Non-CM values go from cm to m to inches, for example 80 cm
        // = 0.8 m * 39.370079, about 31.50 in.
        if (row.waist != null && !row.waist.equals("0")) {
            waistInputText = context.getString(R.string.health_waist) + ": ";
            if (row.waistUnit.equalsIgnoreCase("CM")) {
                double cm = NumberUtils.parseDouble(row.waist);
                waistInputText += NumberUtils.formatDecimal(cm, 2) + " cm";
            } else {
                double cm = NumberUtils.parseDouble(row.waist);
                double m = cm / 100.0;
                double inch = m * 39.370079;
                waistInputText += NumberUtils.formatDecimal(inch, 2) + " in";
            }
        }

        String neckInputText = null; // may null
        // Neck follows the same optional rule and the same cm-to-inch conversion as waist.
        if (row.neck != null && !row.neck.equals("0")) {
            neckInputText = context.getString(R.string.health_neck) + ": ";
            if (row.neckUnit.equalsIgnoreCase("CM")) {
                double cm = NumberUtils.parseDouble(row.neck);
                neckInputText += NumberUtils.formatDecimal(cm, 2) + " cm";
            } else {
                double cm = NumberUtils.parseDouble(row.neck);
                double m = cm / 100.0;
                double inch = m * 39.370079;
                neckInputText += NumberUtils.formatDecimal(inch, 2) + " in";
            }
        }

        String hipInputText = null; // may null
        // Hip is listed only for non-male rows, matching the hip requirement of the female
        // body-fat branch below.
        if (!isMale && row.hip != null && !row.hip.equals("0")) {
            hipInputText = context.getString(R.string.health_hip) + ": ";
            if (row.hipUnit.equalsIgnoreCase("CM")) {
                double cm = NumberUtils.parseDouble(row.hip);
                hipInputText += NumberUtils.formatDecimal(cm, 2) + " cm";
            } else {
                double cm = NumberUtils.parseDouble(row.hip);
                double m = cm / 100.0;
                double inch = m * 39.370079;
                hipInputText += NumberUtils.formatDecimal(inch, 2) + " in";
            }
        }

        // Recycled views still hold the previous row's chips and results, so both containers are
        // emptied before new children are added.
        viewHolder.inputsLayout.removeAllViews();
        viewHolder.resultLayout.removeAllViews();

        // memo date
        if (row.date != null && row.date.length() > 0) {
            // The stored date text is parsed by CalendarDate and shown in the locale's long date
            // style; the same string is added to the memo.
            CalendarDate calDate = new CalendarDate(row.date);
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            String dateStr = dateFormat.format(calDate.getCalendar().getTime());
            viewHolder.dateText.setText(dateStr);
            memo += dateStr + "\n";
            viewHolder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dateLayout.setVisibility(View.GONE);
        }

        // add inputs views to layout
        addInputItem(viewHolder.inputsLayout, ageInputText);
        addInputItem(viewHolder.inputsLayout, genderInputText);
        addInputItem(viewHolder.inputsLayout, heightInputText);
        addInputItem(viewHolder.inputsLayout, weightInputText);

        // The required inputs always come in this order: age, gender, height, weight. The optional
        // ones follow as waist, neck, then hip.
        memo += ageInputText + ", " + genderInputText + ", " + heightInputText + ", " + weightInputText;

        if (waistInputText != null) {
            addInputItem(viewHolder.inputsLayout, waistInputText);
            memo += ", " + waistInputText;
        }
        if (neckInputText != null) {
            addInputItem(viewHolder.inputsLayout, neckInputText);
            memo += ", " + neckInputText;
        }
        if (hipInputText != null) {
            addInputItem(viewHolder.inputsLayout, hipInputText);
            memo += ", " + hipInputText;
        }

        // The inputs text is set aside, and memo is reused to collect the result lines.
        String inputsMemo = memo;
        memo = "";

        double age, height, weight, waist, neck, hip;

        // Values are parsed again in stored units (cm and kg) whatever the display units, so the
        // formulas never see converted numbers.
        age = NumberUtils.parseDouble(row.age);
        height = NumberUtils.parseDouble(row.height);
        weight = NumberUtils.parseDouble(row.weight);
        waist = NumberUtils.parseDouble(row.waist);
        neck = NumberUtils.parseDouble(row.neck);
        hip = NumberUtils.parseDouble(row.hip);
        double m = height / 100.0;
        // BMI is kg divided by m squared; for example, 70 kg at 175 cm gives 70 / 3.0625, about
        // 22.86. Because this is double division, a height of 0 gives an infinite or NaN value
        // rather than an exception.
        double bmi = weight / (m * m);
        double bfp = 0;

        // Body fat is computed only when every needed measurement is non-zero: waist and neck for
        // men, and hip as well for women.
        if (isMale) {
            // male
            if (waist != 0 && neck != 0) {
                bfp = BodyUtils.getBodyFatPercent(isMale, height, waist, neck, hip);
            }
        } else {
            // female
            if (waist != 0 && neck != 0 && hip != 0) {
                bfp = BodyUtils.getBodyFatPercent(isMale, height, waist, neck, hip);
            }
        }

        // 결과창
        String bmiResultTitle = context.getString(R.string.health_my_bmi);
        addResultItem(viewHolder.resultLayout, bmiResultTitle, NumberUtils.formatDecimal(bmi, 2));
        memo += bmiResultTitle + ": " + NumberUtils.formatDecimal(bmi, 2) + "\n";
        // A body-fat value of exactly 0 counts as absent, so no line is shown or added to the
        // memo.
        if (bfp != 0) {
            String bfpResultTitle = context.getString(R.string.health_my_bfp);
            addResultItem(viewHolder.resultLayout, bfpResultTitle, NumberUtils.formatDecimal(bfp, 2) + " %");
            memo += bfpResultTitle + ": " + NumberUtils.formatDecimal(bfp, 2) + " %\n";
        }


        String resultsMemo = memo;
        // The final text is the inputs block, a blank line, then one line per result, for example
        // the bracketed memo, the date, the age/gender/height/weight text, a blank line, then
        // "BMI: 22.86".
        memo = inputsMemo + "\n\n" + resultsMemo; // Detailed memo

        // set listeners
        viewHolder.touchView.setOnClickListener(
                new HealthTouchClickListener(this, row, memo));
        // All six listeners share the same row and memo, so a tap or long press anywhere on the
        // item opens the same menu with this item's text.
        viewHolder.touchView.setOnLongClickListener(
                new HealthTouchLongClickListener(this, row, memo));
        viewHolder.inputsLayout.setOnClickListener(
                new HealthInputClickListener(this, row, memo));
        viewHolder.inputsLayout.setOnLongClickListener(
                new HealthInputLongClickListener(this, row, memo));
        viewHolder.resultLayout.setOnClickListener(
                new HealthResultClickListener(this, row, memo));
        viewHolder.resultLayout.setOnLongClickListener(
                new HealthResultLongClickListener(this, row, memo));

        return view;
    }

    /**
     * Inflates one chip per input string and appends it to the flow layout, so the order of calls
     * sets the display order.
     */
    private void addInputItem(FlowLayout layout, String text) {
        ViewGroup lay = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);
        TextView textView = (TextView) lay.findViewById(R.id.text_textview);
        textView.setText(text);
        layout.addView(lay);
    }

    /**
     * Inflates a title/value row and appends it, so results appear in the order they are added.
     */
    private void addResultItem(LinearLayout layout, String title, String value) {
        ViewGroup lay = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
        TextView titleTextView = (TextView) lay.findViewById(R.id.title_textview);
        TextView valueTextView = (TextView) lay.findViewById(R.id.value_textview);
        titleTextView.setText(title);
        valueTextView.setText(value);
        layout.addView(lay);
    }
}
