/*
 * Robolectric tests of the health calculator, which turns age, height and weight into a BMI with
 * ideal ranges. When waist and neck are typed (and, for women, hip), it also gives a body-fat
 * percentage. Tests fill the fields through enter or metric, press "=", and check the result
 * texts, the highlighted row of each result table, and the rows in the history drawer, where the
 * newest row is at position 0. Height, weight and each body measure have unit spinners that
 * rewrite the typed value in the other unit. Drawer menu items 1, 2 and 4 send a row back, copy it
 * and delete it.
 */
package com.bellatia.calc.interest;

import static com.bellatia.calc.interest.AppTestSupport.activity;
import static com.bellatia.calc.interest.AppTestSupport.clearHistory;
import static com.bellatia.calc.interest.AppTestSupport.clipboard;
import static com.bellatia.calc.interest.AppTestSupport.enter;
import static com.bellatia.calc.interest.AppTestSupport.historyCount;
import static com.bellatia.calc.interest.AppTestSupport.historyMenu;
import static com.bellatia.calc.interest.AppTestSupport.historyRow;
import static com.bellatia.calc.interest.AppTestSupport.keys;
import static com.bellatia.calc.interest.AppTestSupport.memo;
import static com.bellatia.calc.interest.AppTestSupport.select;
import static com.bellatia.calc.interest.AppTestSupport.start;
import static com.bellatia.calc.interest.AppTestSupport.text;
import static com.bellatia.calc.interest.AppTestSupport.texts;
import static com.bellatia.calc.interest.AppTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bellatia.calc.interest.ui.view.HealthTableRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The health calculator (suffix health) and its history drawer, driven through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HealthTest {

    @Before
    public void setUp() {
        start("health");
    }

    /** The texts of the highlighted row of a result table. */
    private List<String> highlighted(int table) {
        // Walks every child of the result table and returns the texts of the first HealthTableRow
        // whose first cell is drawn in the highlight yellow; children of other types are skipped,
        // and null means no row is highlighted.
        TableLayout layout = view(table);
        int yellow = activity.getColor(R.color.highlight_yellow);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View row = layout.getChildAt(i);
            if (row instanceof HealthTableRow
                    && ((TextView) ((ViewGroup) row).getChildAt(0)).getCurrentTextColor() == yellow) {
                return texts(row);
            }
        }
        return null;
    }

    private void metric(String age, String cm, String kg) {
        // Fills the metric fields in the order age, height in centimetres, weight in kilograms.
        enter(R.id.age_edittext, age);
        enter(R.id.height_cm_edittext, cm);
        enter(R.id.weight_edittext, kg);
    }

    @Test
    public void bmiOfCentimetresAndKilogramsIsShownInTheNormalRowAndKept() {
        // 70 kg over 1.75 m squared is 70 / 3.0625 = 22.857, shown as 22.86 and falling in the
        // 18.5 – 25 Normal row.
        metric("30", "175", "70");
        keys("=");

        assertEquals(View.VISIBLE, view(R.id.result_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.keypad_view).getVisibility());
        assertEquals("22.86", text(R.id.result_bmi_textview));
        assertEquals(List.of("18.5 – 25", "Normal"), highlighted(R.id.result_bmi_table_layout));
        assertEquals("65 kg ~ 75 kg", text(R.id.result_ideal_weight_textview));
        assertEquals("21 ~ 24", text(R.id.result_ideal_bmi_textview));
        // Without waist and neck there is no body fat, only the prompt.
        assertEquals(activity.getString(R.string.health_bfp_input_alert_m), text(R.id.result_bfp_textview));
        assertEquals(null, highlighted(R.id.result_bfp_table_layout));

        // One "=" saves one row, labelled with the inputs and the BMI.
        assertEquals(1, historyCount());
        List<String> row = historyRow(0);
        assertTrue(row.toString(), row.containsAll(List.of("Age: 30years", "Male", "Height: 175.00 cm",
                "Weight: 70.00 kg", "My BMI", "22.86")));
    }

    @Test
    public void bmiOfFeetInchesAndPounds() {
        // Item 1 of both spinners switches to feet-inches and pounds and hides the centimetre
        // field.
        select(R.id.height_unit_spinner, 1);
        select(R.id.weight_unit_spinner, 1);
        assertEquals(View.GONE, view(R.id.height_cm_edittext).getVisibility());
        enter(R.id.age_edittext, "30");
        enter(R.id.height_ft_edittext, "5");
        enter(R.id.height_in_edittext, "9");
        enter(R.id.weight_edittext, "154");
        // The hidden centimetre field still follows: 5 ft 9 in is 69 in × 2.54 = 175.26 cm.
        assertEquals("175.26", text(R.id.height_cm_edittext));
        keys("=");

        // 154 lbs is about 69.85 kg, and 69.85 / 1.7526² gives 22.74; the ideal weight is then
        // given in pounds.
        assertEquals("22.74", text(R.id.result_bmi_textview));
        assertEquals(List.of("18.5 – 25", "Normal"), highlighted(R.id.result_bmi_table_layout));
        assertEquals("144 lbs ~ 166 lbs", text(R.id.result_ideal_weight_textview));
        // The history row keeps the height as typed, in feet and inches.
        List<String> row = historyRow(0);
        assertTrue(row.toString(), row.containsAll(List.of("Height: 5 ft 9.00 in", "22.74")));
    }

    @Test
    public void bodyFatFromWaistNeckAndHipByGender() {
        metric("30", "175", "70");
        enter(R.id.waist_edittext, "85");
        enter(R.id.neck_edittext, "38");
        keys("=");
        // 16.94% of 70 kg is 11.86 kg of fat, leaving 70 − 11.86 = 58.14 kg lean.
        assertEquals("16.94 %", text(R.id.result_bfp_textview));
        assertEquals("11.86 kg", text(R.id.result_bfp_fat_textview));
        assertEquals("58.14 kg", text(R.id.result_bfp_lean_textview));
        assertEquals(List.of("13.5 – 17.5%", "Fitness"), highlighted(R.id.result_bfp_table_layout));

        // Women need the hip too: the table turns to the female ranges and asks for it.
        select(R.id.gender_spinner, 1);
        assertEquals(View.VISIBLE, view(R.id.hip_layout).getVisibility());
        assertEquals(activity.getString(R.string.health_bfp_input_alert_f), text(R.id.result_bfp_textview));
        enter(R.id.hip_edittext, "95");
        keys("=");
        // With the hip added, the female table highlights the 24.5 – 31.5% Average row; this
        // second "=" saves a second row, which takes position 0.
        assertEquals("26.83 %", text(R.id.result_bfp_textview));
        assertEquals(List.of("24.5 – 31.5%", "Average"), highlighted(R.id.result_bfp_table_layout));
        assertEquals(2, historyCount());
        assertTrue(historyRow(0).containsAll(List.of("Female", "Hip: 95.00 cm", "My body fat", "26.83 %")));
    }

    @Test
    public void unitSwitchesConvertTheShownValues() {
        // 180 cm is 70.87 in, shown as 5 ft and 10.9 in.
        enter(R.id.height_cm_edittext, "180");
        assertEquals("5", text(R.id.height_ft_edittext));
        assertEquals("10.9", text(R.id.height_in_edittext));
        enter(R.id.weight_edittext, "70");
        // 70 kg reads as 154.3 lbs and returns as 70.
        select(R.id.weight_unit_spinner, 1);
        assertEquals("154.3", text(R.id.weight_edittext));
        select(R.id.weight_unit_spinner, 0);
        assertEquals("70", text(R.id.weight_edittext));
        enter(R.id.waist_edittext, "80");
        select(R.id.waist_unit_spinner, 1);
        assertEquals("31.5", text(R.id.waist_edittext));
        enter(R.id.neck_edittext, "38");
        // 38 cm is 14.96 in, shown as 15; switching back gives 38.1, which matches 15 × 2.54, not
        // the 38 typed.
        select(R.id.neck_unit_spinner, 1);
        assertEquals("15", text(R.id.neck_edittext));
        select(R.id.neck_unit_spinner, 0);
        assertEquals("38.1", text(R.id.neck_edittext));
    }

    @Test
    public void aMansMetricRecordSentBackToAWomanInInchesComesBackWhole() {
        // A man's record in centimetres and kilograms is saved, then the screen is switched to
        // female and every unit to inches or pounds.
        metric("30", "182", "91");
        enter(R.id.waist_edittext, "96");
        enter(R.id.neck_edittext, "41");
        keys("=");
        select(R.id.gender_spinner, 1);
        select(R.id.weight_unit_spinner, 1);
        select(R.id.waist_unit_spinner, 1);
        select(R.id.neck_unit_spinner, 1);
        select(R.id.hip_unit_spinner, 1);

        // Sending the row back restores the saved values unconverted: the recalculation uses the
        // male 17.5 – 25.5% range and saves no new row.
        historyMenu(0, 1);
        assertEquals("91", text(R.id.weight_edittext));
        assertEquals("96", text(R.id.waist_edittext));
        assertEquals("41", text(R.id.neck_edittext));
        keys("=");
        assertEquals("21.56 %", text(R.id.result_bfp_textview));
        assertEquals(List.of("17.5 – 25.5%", "Average"), highlighted(R.id.result_bfp_table_layout));
        assertEquals(1, historyCount());
    }

    @Test
    public void missingAgeHeightOrWeightStopsWithAMessage() {
        // The checks run in the order age, height, weight, and each "=" names the first field
        // still empty.
        keys("=");
        assertEquals(activity.getString(R.string.alert_health_age), ShadowToast.getTextOfLatestToast());
        enter(R.id.age_edittext, "30=");
        assertEquals(activity.getString(R.string.alert_health_height), ShadowToast.getTextOfLatestToast());
        enter(R.id.height_cm_edittext, "175=");
        assertEquals(activity.getString(R.string.alert_health_weight), ShadowToast.getTextOfLatestToast());
        // Focus moves to the missing field and the keypad stays shown.
        assertTrue(view(R.id.weight_edittext).isFocused());
        assertEquals(View.VISIBLE, view(R.id.keypad_view).getVisibility());
        assertEquals(0, historyCount());
    }

    @Test
    public void historyRowsAreSentBackGivenAMemoCopiedDeletedAndCleared() {
        metric("30", "175", "70");
        keys("=");
        // "C" clears the weight before 80 is typed, which gives a second row with a BMI of 80 /
        // 3.0625 = 26.12.
        enter(R.id.weight_edittext, "C80=");
        assertEquals(2, historyCount());

        // Send the older row (70 kg) back to the calculator.
        historyMenu(1, 1);
        // The older row brings back 70 kg and shows the keypad again.
        assertEquals("70", text(R.id.weight_edittext));
        assertEquals(View.VISIBLE, view(R.id.keypad_view).getVisibility());

        // The memo goes on row 0, the 80 kg calculation.
        memo(0, "after lunch");
        assertTrue(historyRow(0).contains("after lunch"));

        historyMenu(0, 2);
        String copied = clipboard();
        // The copy starts with the memo in brackets and carries that row's BMI.
        assertTrue(copied, copied.startsWith("[after lunch]\n") && copied.contains("My BMI: 26.12"));

        // Deleting row 0 leaves only the 70 kg row, with its BMI of 22.86.
        historyMenu(0, 4);
        assertEquals(1, historyCount());
        assertTrue(historyRow(0).contains("22.86"));

        clearHistory();
        assertEquals(0, historyCount());
        // After clearing, the drawer shows its empty-list text.
        assertEquals(View.VISIBLE, view(R.id.history_empty_textview).getVisibility());
    }
}
