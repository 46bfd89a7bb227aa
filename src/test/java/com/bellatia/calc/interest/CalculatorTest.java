package com.bellatia.calc.interest;

import static com.bellatia.calc.interest.AppTestSupport.click;
import static com.bellatia.calc.interest.AppTestSupport.idle;
import static com.bellatia.calc.interest.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.calc.interest.db.CalcHistoryTable;
import com.bellatia.calc.interest.db.DbHelper;
import com.bellatia.calc.interest.engine.CalcState;
import com.bellatia.calc.interest.engine.Calculator;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.ui.view.KeypadKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The basic calculator (suffix basic): its keypad pages, its history drawer and the engine's rules. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    private Context app;
    private View root;

    @Before
    public void setUp() throws Exception {
        // The table and the database helper are singletons: drop those of an earlier test.
        for (Class<?> c : new Class<?>[] {DbHelper.class, CalcHistoryTable.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
    }

    private void start() {
        root = AppTestSupport.start("basic").get().getWindow().getDecorView();
    }

    /** Clicks the keypad keys for the characters: digits . + - * / % = and s (±). */
    private void type(String keys) {
        for (char ch : keys.toCharArray()) {
            int id;
            if (Character.isDigit(ch)) {
                id = app.getResources().getIdentifier("calc_num_" + ch + "_button", "id", app.getPackageName());
            } else {
                id = ch == '.' ? R.id.calc_dot_button : ch == '+' ? R.id.calc_plus_button
                        : ch == '-' ? R.id.calc_minus_button : ch == '*' ? R.id.calc_multiply_button
                        : ch == '/' ? R.id.calc_divide_button : ch == '%' ? R.id.calc_percent_button
                        : ch == 's' ? R.id.calc_plus_minus_button : R.id.calc_result_button;
            }
            click(root, id);
        }
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void page(int i) {
        ((ViewPager) root.findViewById(R.id.keypad_viewpager)).setCurrentItem(i);
        idle();
    }

    /** The rows of the history drawer, opened by its button. */
    private ListView openHistory() {
        click(root, R.id.history_btn_imageview);
        ListView list = (ListView) root.findViewById(R.id.history_listview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private void chooseInMenu(ListView list, int row, int item) {
        list.getChildAt(row).findViewById(R.id.formula_edittext).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(item);
        idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void keypadShowsFormulaAndResult() {
        start();
        type("12+3");
        assertEquals("12+3", text(R.id.calc_formula_edittext));
        type("=");
        assertEquals("15", text(R.id.calc_formula_edittext));
        assertEquals("12+3", text(R.id.calc_prev_textview));
        type("*4=");
        assertEquals("60", text(R.id.calc_formula_edittext));
        assertEquals("15×4", text(R.id.calc_prev_textview));
        type("2/3=");
        assertEquals("0.6666666667", text(R.id.calc_formula_edittext));
        type("1234567.5=");
        assertEquals("1,234,567.5", text(R.id.calc_formula_edittext));
        type("5/0=");
        assertEquals("5÷0", text(R.id.calc_formula_edittext));
        assertEquals(app.getString(R.string.error_invalid_op), text(R.id.calc_info_textview));
    }

    @Test
    public void functionPagesMemoryAndDegRad() {
        start();
        type("9");
        click(root, R.id.calc_root_button);
        assertEquals("3", text(R.id.calc_formula_edittext));
        assertEquals("√9 = 3", text(R.id.calc_info_textview));
        click(root, R.id.calc_mplus_button);
        assertEquals("M: 3", text(R.id.calc_memory_textview));
        assertEquals(View.GONE, root.findViewById(R.id.title_textview).getVisibility());

        page(1);
        type("30");
        click(root, R.id.calc_sin_button);
        assertEquals("0.5", text(R.id.calc_formula_edittext));
        click(root, R.id.calc_degrad_button);
        assertEquals("Rad", text(R.id.calc_degrad_textview));
        click(root, R.id.calc_pi_button);
        click(root, R.id.calc_cos_button);
        assertEquals("-1", text(R.id.calc_formula_edittext));
        click(root, R.id.calc_mr_button);
        assertEquals("3", text(R.id.calc_formula_edittext));
    }

    @Test
    public void historyListsResultsAndReusesRowWithMemo() {
        start();
        type("12+3=10+20%=");
        ListView list = openHistory();
        assertEquals(2, list.getChildCount());
        assertEquals("[10+2\n=12\n(10 × 20% = 2), 12+3\n=15]", texts(list).toString());

        chooseInMenu(list, 0, 0);
        assertEquals("10+2", text(R.id.calc_formula_edittext));
        assertEquals("10 × 20% = 2", text(R.id.calc_info_textview));
        type("=");
        assertEquals("12", text(R.id.calc_formula_edittext));
    }

    @Test
    public void historyRowsAreCopiedDeletedAndCleared() {
        start();
        type("1+1=2+2=3+3=");
        ListView list = openHistory();
        chooseInMenu(list, 0, 1);
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("3+3\n=6", cm.getPrimaryClip().getItemAt(0).getText().toString());

        chooseInMenu(list, 1, 2);
        list = openHistory();
        assertEquals("[3+3\n=6, 1+1\n=2]", texts(list).toString());

        chooseInMenu(list, 0, 3);
        confirm();
        assertEquals(0, CalcHistoryTable.getInstance(app).getCount(app));
        assertEquals(View.VISIBLE, root.findViewById(R.id.history_empty_textview).getVisibility());

        // AC clears the input; AC on a cleared input clears the history after a confirm.
        type("4+4=");
        click(root, R.id.calc_clear_button);
        assertEquals("0", text(R.id.calc_formula_edittext));
        assertEquals(1, CalcHistoryTable.getInstance(app).getCount(app));
        click(root, R.id.calc_clear_button);
        confirm();
        assertEquals(0, CalcHistoryTable.getInstance(app).getCount(app));
        assertEquals("", text(R.id.calc_prev_textview));
    }

    @Test
    public void keyVibrationFollowsTheSetting() {
        start();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        type("1");
        assertFalse(shadowOf(vibrator).isVibrating());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("setting_keypad_touch_vibration_onoff", true).commit();
        type("2");
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    // ---- the engine's rules

    /** Feeds the keys to the engine: digits . = s (±) and the operators + - * / %. */
    private static String press(Calculator c, String keys) {
        for (char ch : keys.toCharArray()) {
            if (Character.isDigit(ch)) {
                c.inputDigit(ch - '0');
            } else if (ch == '.') {
                c.inputDecimalPoint();
            } else if (ch == '=') {
                c.calculate();
            } else if (ch == 's') {
                c.handleKey("±");
            } else {
                c.handleKey(String.valueOf(ch));
            }
        }
        return c.getDisplay();
    }

    @Test
    public void chainedOperations() {
        Calculator c = new Calculator();
        assertEquals("5*", press(c, "2+3*"));
        assertEquals("2+3", Calculator.getLastHistoryText());
        assertEquals("20", press(c, "4="));
        assertEquals("5×4", Calculator.getLastHistoryText());
        assertEquals("2*", press(new Calculator(), "2+*"));
        assertEquals("-21", press(new Calculator(), "7*s3="));
    }

    @Test
    public void repeatedEqualsRepeatsTheLastOperation() {
        Calculator c = new Calculator();
        assertEquals("5", press(c, "2+3="));
        assertEquals("8", press(c, "="));
        assertEquals("11", press(c, "="));
        assertEquals("10", press(new Calculator(), "5+="));
        // A number typed after a result starts a new calculation.
        assertEquals("7", press(c, "7"));
    }

    @Test
    public void percent() {
        Calculator c = new Calculator();
        assertEquals("10+2", press(c, "10+20%"));
        assertEquals("10 × 20% = 2", c.getInfo());
        assertEquals("12", press(c, "="));
        assertEquals("10*0.2", press(new Calculator(), "10*20%"));
        assertEquals("0.5", press(new Calculator(), "50%"));
    }

    @Test
    public void functionsInDegreesAndRadians() {
        Calculator c = new Calculator();
        press(c, "30");
        assertEquals("0.5", c.applyFunction(KeypadKey.SIN));
        assertEquals("sin(30) = 0.5", c.getInfo());
        press(c, "5");
        assertEquals("120", c.applyFunction(KeypadKey.FACT));
        assertEquals("5! = 120", c.getInfo());
        press(c, "3");
        assertEquals("0.3333333333", c.applyFunction(KeypadKey.DIVIDEX));
        press(c, "2+3");
        assertEquals("2+9", c.applyFunction(KeypadKey.SQUARE));
        c.clear();
        press(c, "100");
        assertEquals("2", c.applyFunction(KeypadKey.LOG));
        AppPrefs.setDegRad(app, "Rad");
        c.applyFunction(KeypadKey.PI);
        assertEquals("-1", c.applyFunction(KeypadKey.COS));
        press(c, "1");
        assertEquals("1.5707963268", c.applyFunction(KeypadKey.ARCSIN));
    }

    @Test
    public void memoryKeys() {
        Calculator c = new Calculator();
        press(c, "5");
        assertEquals("5", c.adjustMemory(app, true).toPlainString());
        press(c, "2+3");
        assertEquals("10", c.adjustMemory(app, true).toPlainString());
        press(c, "4");
        assertEquals("6", c.adjustMemory(app, false).toPlainString());
        press(c, "1+");
        assertEquals("1+6", c.recallMemory(app));
        c.clearMemory(app);
        assertEquals("0", AppPrefs.getMemory(app).toPlainString());
        assertEquals("0", c.recallMemory(app));
    }

    @Test
    public void errorStates() {
        Calculator c = new Calculator();
        press(c, "5/0=");
        assertEquals(CalcState.INVALID_OP, c.getState());
        assertEquals(app.getString(R.string.error_invalid_op), c.getErrorMessage(app));
        assertEquals(0, CalcHistoryTable.getInstance(app).getCount(app));
        c.clear();
        press(c, "4s");
        c.applyFunction(KeypadKey.ROOT);
        assertEquals(CalcState.INVALID_OP, c.getState());
        c.clear();
        c.applyFunction(KeypadKey.LOG);
        assertEquals(CalcState.NEGATIVE_INFINITY, c.getState());
        press(c, "171");
        c.applyFunction(KeypadKey.FACT);
        assertEquals(CalcState.POSITIVE_INFINITY, c.getState());
        assertEquals(app.getString(R.string.error_positive_infinity), c.getErrorMessage(app));
        c.clear();
        c.applyFunction(KeypadKey.DIVIDEX);
        assertEquals(CalcState.INVALID_OP, c.getState());
        // Operands stop at 15 characters and 10 fraction digits.
        c.clear();
        press(c, "1234567890123456");
        assertEquals("123456789012345", c.getDisplay());
        assertEquals(1, c.getPrecisionLevel());
        c.clear();
        press(c, "0.12345678901");
        assertEquals("0.1234567890", c.getDisplay());
        assertEquals(2, c.getPrecisionLevel());
    }
}
