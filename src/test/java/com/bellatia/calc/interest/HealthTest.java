package com.bellatia.calc.interest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bellatia.calc.interest.db.DbHelper;
import com.bellatia.calc.interest.db.HealthHistoryTable;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.view.HealthTableRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The health calculator (suffix health) and its history drawer, driven through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HealthTest {
    static final int[] DIGITS = { R.id.calc_num_0_button, R.id.calc_num_1_button, R.id.calc_num_2_button,
            R.id.calc_num_3_button, R.id.calc_num_4_button, R.id.calc_num_5_button, R.id.calc_num_6_button,
            R.id.calc_num_7_button, R.id.calc_num_8_button, R.id.calc_num_9_button };

    private MainActivity activity;
    private View root;

    /** The tables and their database helper are singletons: each test starts with none. */
    static void resetSingletons(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        resetSingletons(DbHelper.class, HealthHistoryTable.class);
        activity = AppTestSupport.start("health").get();
        root = activity.findViewById(R.id.content_layout);
    }

    /** Lets posted work and animations finish. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the keypad keys: digits, '.', 'C' (clear) and '=' (result). */
    static void type(View root, String keys) {
        for (char c : keys.toCharArray()) {
            int id = c == '.' ? R.id.calc_dot_button : c == '=' ? R.id.calc_result_button
                    : c == 'C' ? R.id.calc_clear_button : DIGITS[c - '0'];
            AppTestSupport.click(root, id);
        }
        settle();
    }

    /** Taps a field, as a finger does, then types on the keypad. */
    static void enter(View root, int field, String keys) {
        View v = root.findViewById(field);
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
        type(root, keys);
    }

    private void enter(int field, String keys) {
        enter(root, field, keys);
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void select(int spinner, int position) {
        ((Spinner) root.findViewById(spinner)).setSelection(position);
        settle();
    }

    /** The texts of the highlighted row of a result table. */
    private List<String> highlighted(int table) {
        TableLayout layout = root.findViewById(table);
        int yellow = activity.getColor(R.color.highlight_yellow);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View row = layout.getChildAt(i);
            if (row instanceof HealthTableRow
                    && ((TextView) ((ViewGroup) row).getChildAt(0)).getCurrentTextColor() == yellow) {
                return AppTestSupport.texts(row);
            }
        }
        return null;
    }

    static ListView history(MainActivity activity) {
        return activity.findViewById(R.id.right_drawer).findViewById(R.id.history_listview);
    }

    static List<String> historyRow(MainActivity activity, int position) {
        ListView list = history(activity);
        return AppTestSupport.texts(list.getAdapter().getView(position, null, list));
    }

    /** Opens the menu of a history row and picks an item. */
    static AlertDialog historyMenu(MainActivity activity, int position, int item) {
        ListView list = history(activity);
        list.getAdapter().getView(position, null, list).findViewById(R.id.item_touch_view).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        settle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private void metric(String age, String cm, String kg) {
        enter(R.id.age_edittext, age);
        enter(R.id.height_cm_edittext, cm);
        enter(R.id.weight_edittext, kg);
    }

    @Test
    public void bmiOfCentimetresAndKilogramsIsShownInTheNormalRowAndKept() {
        metric("30", "175", "70");
        type(root, "=");

        assertEquals(View.VISIBLE, root.findViewById(R.id.result_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.keypad_view).getVisibility());
        assertEquals("22.86", text(R.id.result_bmi_textview));
        assertEquals(List.of("18.5 – 25", "Normal"), highlighted(R.id.result_bmi_table_layout));
        assertEquals("65 kg ~ 75 kg", text(R.id.result_ideal_weight_textview));
        assertEquals("21 ~ 24", text(R.id.result_ideal_bmi_textview));
        // Without waist and neck there is no body fat, only the prompt.
        assertEquals(activity.getString(R.string.health_bfp_input_alert_m), text(R.id.result_bfp_textview));
        assertEquals(null, highlighted(R.id.result_bfp_table_layout));

        assertEquals(1, history(activity).getAdapter().getCount());
        List<String> row = historyRow(activity, 0);
        assertTrue(row.toString(), row.containsAll(List.of("Age: 30years", "Male", "Height: 175.00 cm",
                "Weight: 70.00 kg", "My BMI", "22.86")));
    }

    @Test
    public void bmiOfFeetInchesAndPounds() {
        select(R.id.height_unit_spinner, 1);
        select(R.id.weight_unit_spinner, 1);
        assertEquals(View.GONE, root.findViewById(R.id.height_cm_edittext).getVisibility());
        enter(R.id.age_edittext, "30");
        enter(R.id.height_ft_edittext, "5");
        enter(R.id.height_in_edittext, "9");
        enter(R.id.weight_edittext, "154");
        assertEquals("175.26", text(R.id.height_cm_edittext));
        type(root, "=");

        assertEquals("22.74", text(R.id.result_bmi_textview));
        assertEquals(List.of("18.5 – 25", "Normal"), highlighted(R.id.result_bmi_table_layout));
        assertEquals("144 lbs ~ 166 lbs", text(R.id.result_ideal_weight_textview));
        List<String> row = historyRow(activity, 0);
        assertTrue(row.toString(), row.containsAll(List.of("Height: 5 ft 9.00 in", "22.74")));
    }

    @Test
    public void bodyFatFromWaistNeckAndHipByGender() {
        metric("30", "175", "70");
        enter(R.id.waist_edittext, "85");
        enter(R.id.neck_edittext, "38");
        type(root, "=");
        assertEquals("16.94 %", text(R.id.result_bfp_textview));
        assertEquals("11.86 kg", text(R.id.result_bfp_fat_textview));
        assertEquals("58.14 kg", text(R.id.result_bfp_lean_textview));
        assertEquals(List.of("13.5 – 17.5%", "Fitness"), highlighted(R.id.result_bfp_table_layout));

        // Women need the hip too: the table turns to the female ranges and asks for it.
        select(R.id.gender_spinner, 1);
        assertEquals(View.VISIBLE, root.findViewById(R.id.hip_layout).getVisibility());
        assertEquals(activity.getString(R.string.health_bfp_input_alert_f), text(R.id.result_bfp_textview));
        enter(R.id.hip_edittext, "95");
        type(root, "=");
        assertEquals("26.83 %", text(R.id.result_bfp_textview));
        assertEquals(List.of("24.5 – 31.5%", "Average"), highlighted(R.id.result_bfp_table_layout));
        assertEquals(2, history(activity).getAdapter().getCount());
        assertTrue(historyRow(activity, 0).containsAll(List.of("Female", "Hip: 95.00 cm", "My body fat", "26.83 %")));
    }

    @Test
    public void unitSwitchesConvertTheShownValues() {
        enter(R.id.height_cm_edittext, "180");
        assertEquals("5", text(R.id.height_ft_edittext));
        assertEquals("10.9", text(R.id.height_in_edittext));
        enter(R.id.weight_edittext, "70");
        select(R.id.weight_unit_spinner, 1);
        assertEquals("154.3", text(R.id.weight_edittext));
        select(R.id.weight_unit_spinner, 0);
        assertEquals("70", text(R.id.weight_edittext));
        enter(R.id.waist_edittext, "80");
        select(R.id.waist_unit_spinner, 1);
        assertEquals("31.5", text(R.id.waist_edittext));
        enter(R.id.neck_edittext, "38");
        select(R.id.neck_unit_spinner, 1);
        assertEquals("15", text(R.id.neck_edittext));
        select(R.id.neck_unit_spinner, 0);
        assertEquals("38.1", text(R.id.neck_edittext));
    }

    @Test
    public void missingAgeHeightOrWeightStopsWithAMessage() {
        type(root, "=");
        assertEquals(activity.getString(R.string.alert_health_age), ShadowToast.getTextOfLatestToast());
        enter(R.id.age_edittext, "30=");
        assertEquals(activity.getString(R.string.alert_health_height), ShadowToast.getTextOfLatestToast());
        enter(R.id.height_cm_edittext, "175=");
        assertEquals(activity.getString(R.string.alert_health_weight), ShadowToast.getTextOfLatestToast());
        assertTrue(root.findViewById(R.id.weight_edittext).isFocused());
        assertEquals(View.VISIBLE, root.findViewById(R.id.keypad_view).getVisibility());
        assertEquals(0, history(activity).getAdapter().getCount());
    }

    @Test
    public void historyRowsAreSentBackGivenAMemoCopiedDeletedAndCleared() {
        metric("30", "175", "70");
        type(root, "=");
        enter(R.id.weight_edittext, "C80=");
        assertEquals(2, history(activity).getAdapter().getCount());

        // Send the older row (70 kg) back to the calculator.
        historyMenu(activity, 1, 1);
        assertEquals("70", text(R.id.weight_edittext));
        assertEquals(View.VISIBLE, root.findViewById(R.id.keypad_view).getVisibility());

        AlertDialog memo = historyMenu(activity, 0, 0);
        ((EditText) shadowOf(memo).getView()).setText("after lunch");
        memo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(historyRow(activity, 0).contains("after lunch"));

        historyMenu(activity, 0, 2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("[after lunch]\n") && copied.contains("My BMI: 26.12"));

        historyMenu(activity, 0, 4);
        assertEquals(1, history(activity).getAdapter().getCount());
        assertTrue(historyRow(activity, 0).contains("22.86"));

        historyMenu(activity, 0, 5).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, history(activity).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_empty_textview).getVisibility());
    }
}
