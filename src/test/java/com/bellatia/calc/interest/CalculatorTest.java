/*
 * Checks the basic calculator in two ways. UI tests open the screen with start("basic"), type with
 * keys, tap buttons, and read back the formula, previous-formula, info, memory and history views.
 * Engine tests feed a bare Calculator one character at a time through the private press helper and
 * read its display, info, state and history text. setUp runs before every test. The history tests
 * open the drawer with openHistory, which lays the list out so its rows exist, and then act on a
 * row through chooseInMenu. Memory and the degree/radian setting are read through AppPrefs, and
 * the engine tests read and set the same values there.
 */
package com.bellatia.calc.interest;

import static com.bellatia.calc.interest.AppTestSupport.click;
import static com.bellatia.calc.interest.AppTestSupport.clipboard;
import static com.bellatia.calc.interest.AppTestSupport.idle;
import static com.bellatia.calc.interest.AppTestSupport.keys;
import static com.bellatia.calc.interest.AppTestSupport.pick;
import static com.bellatia.calc.interest.AppTestSupport.start;
import static com.bellatia.calc.interest.AppTestSupport.text;
import static com.bellatia.calc.interest.AppTestSupport.texts;
import static com.bellatia.calc.interest.AppTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.bellatia.calc.interest.db.CalcHistoryTable;
import com.bellatia.calc.interest.engine.CalcState;
import com.bellatia.calc.interest.engine.Calculator;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.ui.view.KeypadKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The basic calculator (suffix basic): its keypad pages, its history drawer and the engine's rules. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Application context, used for string resources, preferences, memory and the history table.
     */
    private Context app;

    @Before
    public void setUp() {
        // Runs before every test, because the history-count assertions below expect no rows left
        // by earlier tests.
        AppTestSupport.freshDb();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Switches the keypad pager to page i. Page 1 holds the sin, cos, pi, degree/radian and MR
     * buttons used below.
     */
    private void page(int i) {
        ((ViewPager) view(R.id.keypad_viewpager)).setCurrentItem(i);
        // Lets the page change settle before the next button on that page is clicked.
        idle();
    }

    /** The rows of the history drawer, opened by its button. */
    private ListView openHistory() {
        // The same button reopens the drawer after a change, which is how a refreshed list is read
        // again.
        click(R.id.history_btn_imageview);
        ListView list = view(R.id.history_listview);
        // A ListView creates its row children only when measured and laid out, so getChildCount
        // and getChildAt stay empty without this. A fixed 480 by 2000 pixel size is tall enough
        // for the few rows these tests add.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /**
     * Tapping a row's formula field opens its menu. As the tests use it, item 0 puts the row back
     * on the keypad, 1 copies it, 2 deletes it, and 3 asks to clear the whole history.
     */
    private void chooseInMenu(ListView list, int row, int item) {
        list.getChildAt(row).findViewById(R.id.formula_edittext).performClick();
        pick(item);
    }

    @Test
    public void keypadShowsFormulaAndResult() {
        start("basic");
        keys("12+3");
        assertEquals("12+3", text(R.id.calc_formula_edittext));
        keys("=");
        // After "=" the formula field holds the result and the line above keeps the formula that
        // produced it.
        assertEquals("15", text(R.id.calc_formula_edittext));
        assertEquals("12+3", text(R.id.calc_prev_textview));
        keys("*4=");
        assertEquals("60", text(R.id.calc_formula_edittext));
        // The previous line starts from the last result and shows the typed "*" as "×".
        assertEquals("15×4", text(R.id.calc_prev_textview));
        keys("2/3=");
        // Results are cut to ten fraction digits, so 2÷3 shows as 0.6666666667.
        assertEquals("0.6666666667", text(R.id.calc_formula_edittext));
        keys("1234567.5=");
        // Results get thousands separators; the fraction part is left ungrouped.
        assertEquals("1,234,567.5", text(R.id.calc_formula_edittext));
        keys("5/0=");
        // A division by zero stays on screen as typed, with "/" shown as "÷", and the message goes
        // to the info line.
        assertEquals("5÷0", text(R.id.calc_formula_edittext));
        assertEquals(app.getString(R.string.error_invalid_op), text(R.id.calc_info_textview));
        // an operator or M+ after a division by zero keeps it, shows the error and leaves the memory
        keys("C5/0+");
        assertEquals("5÷0", text(R.id.calc_formula_edittext));
        assertEquals(app.getString(R.string.error_invalid_op), text(R.id.calc_info_textview));
        click(R.id.calc_mplus_button);
        // signum of 0 shows that the stored memory is still zero after the refused M+.
        assertEquals(0, AppPrefs.getMemory(app).signum());
    }

    @Test
    public void functionPagesMemoryAndDegRad() {
        start("basic");
        keys("9");
        click(R.id.calc_root_button);
        assertEquals("3", text(R.id.calc_formula_edittext));
        // Each function writes its own worked step to the info line.
        assertEquals("√9 = 3", text(R.id.calc_info_textview));
        click(R.id.calc_mplus_button);
        assertEquals("M: 3", text(R.id.calc_memory_textview));
        assertEquals(View.GONE, view(R.id.title_textview).getVisibility());

        page(1);
        keys("30");
        // Degrees are the default, so sin 30 gives 0.5.
        click(R.id.calc_sin_button);
        assertEquals("0.5", text(R.id.calc_formula_edittext));
        click(R.id.calc_degrad_button);
        assertEquals("Rad", text(R.id.calc_degrad_textview));
        // After switching to radians, cos π gives -1, which confirms the mode took effect.
        click(R.id.calc_pi_button);
        click(R.id.calc_cos_button);
        assertEquals("-1", text(R.id.calc_formula_edittext));
        click(R.id.calc_mr_button);
        // MR brings back the 3 stored by M+ before the page change.
        assertEquals("3", text(R.id.calc_formula_edittext));
        // a digit after a recalled memory starts a new number
        keys("8");
        click(R.id.calc_mr_button);
        keys("7");
        assertEquals("7", text(R.id.calc_formula_edittext));

        // squares and cubes of decimals keep their digits
        keys("C2+0.1");
        click(R.id.calc_square_button);
        keys("s");
        // Square turns the last operand 0.1 into 0.01, and s then negates only that operand,
        // giving 2+-0.01.
        assertEquals("2+-0.01", text(R.id.calc_formula_edittext));
        click(R.id.calc_cube_button);
        keys("s");
        // Cube of -0.01 is -0.000001, and s makes it positive again; the first operand 2 is
        // untouched throughout.
        assertEquals("2+0.000001", text(R.id.calc_formula_edittext));
    }

    @Test
    public void historyListsResultsAndReusesRowWithMemo() {
        start("basic");
        // "10+20%" becomes 10+2, since 20% of 10 is 2. The percent step is stored with the row as
        // its memo.
        keys("12+3=10+20%=");
        ListView list = openHistory();
        assertEquals(2, list.getChildCount());
        // Rows are newest first, each as formula, a line with "=" and the result, and the memo in
        // parentheses if there is one.
        assertEquals("[10+2\n=12\n(10 × 20% = 2), 12+3\n=15]", texts(list).toString());

        chooseInMenu(list, 0, 0);
        // Reusing a row restores both its formula and its memo, so "=" evaluates it again to 12.
        assertEquals("10+2", text(R.id.calc_formula_edittext));
        assertEquals("10 × 20% = 2", text(R.id.calc_info_textview));
        keys("=");
        assertEquals("12", text(R.id.calc_formula_edittext));
    }

    @Test
    public void historyRowsAreCopiedDeletedAndCleared() {
        start("basic");
        keys("1+1=2+2=3+3=");
        ListView list = openHistory();
        chooseInMenu(list, 0, 1);
        // The copy puts the row's formula and result on the clipboard, without decoration beyond
        // "=".
        assertEquals("3+3\n=6", clipboard());

        // Row 1 is the middle entry 2+2, which leaves 3+3 and 1+1.
        chooseInMenu(list, 1, 2);
        list = openHistory();
        assertEquals("[3+3\n=6, 1+1\n=2]", texts(list).toString());

        chooseInMenu(list, 0, 3);
        AppTestSupport.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, CalcHistoryTable.getInstance(app).getCount(app));
        // Clearing the history shows the empty-list text instead of rows.
        assertEquals(View.VISIBLE, view(R.id.history_empty_textview).getVisibility());

        // AC clears the input; AC on a cleared input clears the history after a confirm.
        keys("4+4=");
        click(R.id.calc_clear_button);
        assertEquals("0", text(R.id.calc_formula_edittext));
        // The first AC clears only the input; the 4+4 row stays stored.
        assertEquals(1, CalcHistoryTable.getInstance(app).getCount(app));
        click(R.id.calc_clear_button);
        AppTestSupport.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, CalcHistoryTable.getInstance(app).getCount(app));
        // Clearing the history also empties the previous-formula line.
        assertEquals("", text(R.id.calc_prev_textview));
    }

    @Test
    public void keyVibrationFollowsTheSetting() {
        start("basic");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        click(R.id.calc_num_1_button); // no keys(): its second of settling would end the vibration
        assertFalse(shadowOf(vibrator).isVibrating());
        // commit writes the setting synchronously, so the very next key press already sees
        // vibration switched on.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("setting_keypad_touch_vibration_onoff", true).commit();
        click(R.id.calc_num_2_button);
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    // ---- the engine's rules

    /** Feeds the keys to the engine: digits . = s (±) and the operators + - * / %. */
    private static String press(Calculator c, String keys) {
        // Each character becomes one engine call, in order, so a string replays a key sequence
        // exactly.
        for (char ch : keys.toCharArray()) {
            if (Character.isDigit(ch)) {
                // Subtracting '0' turns the digit character into its value 0 to 9.
                c.inputDigit(ch - '0');
            } else if (ch == '.') {
                c.inputDecimalPoint();
            } else if (ch == '=') {
                c.calculate();
            } else if (ch == 's') {
                // The sign toggle has no single ASCII key, so 's' stands for "±".
                c.handleKey("±");
            } else {
                // The remaining characters go through as one-character keys; '*' and '/' reach
                // handleKey as "*" and "/".
                c.handleKey(String.valueOf(ch));
            }
        }
        return c.getDisplay();
    }

    @Test
    public void chainedOperations() {
        Calculator c = new Calculator();
        // A second operator evaluates what came before: 2+3 becomes 5, the new operator is kept,
        // and 2+3 becomes the history text.
        assertEquals("5*", press(c, "2+3*"));
        assertEquals("2+3", Calculator.getLastHistoryText());
        assertEquals("20", press(c, "4="));
        // The history text of the next step starts from 5 and uses "×".
        assertEquals("5×4", Calculator.getLastHistoryText());
        // An operator right after another replaces it, so 2+* is just 2*.
        assertEquals("2*", press(new Calculator(), "2+*"));
        // s typed before the second operand makes it -3, so 7×-3 gives -21.
        assertEquals("-21", press(new Calculator(), "7*s3="));
    }

    @Test
    public void repeatedEqualsRepeatsTheLastOperation() {
        Calculator c = new Calculator();
        assertEquals("5", press(c, "2+3="));
        // Each extra "=" adds the last operand 3 again: 5+3 is 8, then 8+3 is 11.
        assertEquals("8", press(c, "="));
        assertEquals("11", press(c, "="));
        // With no second operand, "=" reuses the first one: 5+5 is 10.
        assertEquals("10", press(new Calculator(), "5+="));
        // A number typed after a result starts a new calculation.
        assertEquals("7", press(c, "7"));
    }

    @Test
    public void percent() {
        Calculator c = new Calculator();
        // After "+" a percent is taken of the first operand: 20% of 10 is 2.
        assertEquals("10+2", press(c, "10+20%"));
        assertEquals("10 × 20% = 2", c.getInfo());
        assertEquals("12", press(c, "="));
        // After "*" a percent is just the fraction 0.2, and alone 50% becomes 0.5.
        assertEquals("10*0.2", press(new Calculator(), "10*20%"));
        assertEquals("0.5", press(new Calculator(), "50%"));
    }

    @Test
    public void functionsInDegreesAndRadians() {
        Calculator c = new Calculator();
        press(c, "30");
        // No degree/radian value has been stored yet, so the engine works in degrees.
        assertEquals("0.5", c.applyFunction(KeypadKey.SIN));
        assertEquals("sin(30) = 0.5", c.getInfo());
        press(c, "5");
        assertEquals("120", c.applyFunction(KeypadKey.FACT));
        assertEquals("5! = 120", c.getInfo());
        press(c, "3");
        assertEquals("0.3333333333", c.applyFunction(KeypadKey.DIVIDEX));
        press(c, "2+3");
        // A function applies only to the operand being typed, so 2+3 becomes 2+9.
        assertEquals("2+9", c.applyFunction(KeypadKey.SQUARE));
        c.clear();
        press(c, "100");
        assertEquals("2", c.applyFunction(KeypadKey.LOG));
        // The engine reads the mode from the stored preference, so this switch affects the next
        // function; π then cos gives -1.
        AppPrefs.setDegRad(app, "Rad");
        c.applyFunction(KeypadKey.PI);
        assertEquals("-1", c.applyFunction(KeypadKey.COS));
        press(c, "1");
        // arcsin 1 is π/2, cut to ten fraction digits.
        assertEquals("1.5707963268", c.applyFunction(KeypadKey.ARCSIN));
    }

    @Test
    public void memoryKeys() {
        Calculator c = new Calculator();
        press(c, "5");
        // M+ adds the current operand to the stored memory: 0 + 5 is 5.
        assertEquals("5", c.adjustMemory(app, true).toPlainString());
        press(c, "2+3");
        // With a whole formula on screen, M+ adds its value: 2+3 is 5, and 5 + 5 is 10.
        assertEquals("10", c.adjustMemory(app, true).toPlainString());
        press(c, "4");
        // M- subtracts the newly typed 4: 10 - 4 is 6.
        assertEquals("6", c.adjustMemory(app, false).toPlainString());
        press(c, "1+");
        // Recall inserts the memory as the next operand after "1+".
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
        // A failed calculation adds no history row.
        assertEquals(0, CalcHistoryTable.getInstance(app).getCount(app));
        c.clear();
        press(c, "4s");
        // The root of -4 is refused as an invalid operation.
        c.applyFunction(KeypadKey.ROOT);
        assertEquals(CalcState.INVALID_OP, c.getState());
        c.clear();
        // With a cleared input the operand is 0, and log 0 gives negative infinity.
        c.applyFunction(KeypadKey.LOG);
        assertEquals(CalcState.NEGATIVE_INFINITY, c.getState());
        press(c, "171");
        // 170! is the largest factorial a double can hold, so 171! overflows to positive infinity.
        c.applyFunction(KeypadKey.FACT);
        assertEquals(CalcState.POSITIVE_INFINITY, c.getState());
        assertEquals(app.getString(R.string.error_positive_infinity), c.getErrorMessage(app));
        c.clear();
        c.applyFunction(KeypadKey.DIVIDEX);
        // 1/x of the cleared 0 is an invalid operation, not infinity.
        assertEquals(CalcState.INVALID_OP, c.getState());
        // Operands stop at 15 characters and 10 fraction digits.
        c.clear();
        press(c, "1234567890123456");
        // The sixteenth digit is dropped and precision level 1 records that the 15-character limit
        // was hit.
        assertEquals("123456789012345", c.getDisplay());
        assertEquals(1, c.getPrecisionLevel());
        c.clear();
        press(c, "0.12345678901");
        // The eleventh fraction digit is dropped and precision level 2 records that the
        // 10-fraction-digit limit was hit.
        assertEquals("0.1234567890", c.getDisplay());
        assertEquals(2, c.getPrecisionLevel());
    }
}
