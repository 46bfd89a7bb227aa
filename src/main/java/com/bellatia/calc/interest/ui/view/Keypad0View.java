/*
 * First keypad page. The base class inflates the layout and sends, for each button, the key at the
 * same index of KEYS, so the two arrays must keep the same length and order. Where the default
 * locale uses a comma as decimal separator, the dot button shows a comma image.
 */
package com.bellatia.calc.interest.ui.view;

import android.content.Context;
import android.widget.ImageButton;

import com.bellatia.calc.interest.R;

import java.text.DecimalFormatSymbols;

/**
 * First page of the portrait calculator keypad: digits, 00, decimal point, the four operators,
 * clear, sign, percent and result.
 */
public class Keypad0View extends KeypadPageView {

    /**
     * Twenty ids, each paired with KEYS at the same index; e.g. index 19, the result button, sends
     * RESULT.
     */
    private static final int[] BUTTON_IDS = {
            R.id.calc_clear_button, R.id.calc_plus_minus_button, R.id.calc_percent_button, R.id.calc_divide_button,
            R.id.calc_num_7_button, R.id.calc_num_8_button, R.id.calc_num_9_button, R.id.calc_multiply_button,
            R.id.calc_num_4_button, R.id.calc_num_5_button, R.id.calc_num_6_button, R.id.calc_minus_button,
            R.id.calc_num_1_button, R.id.calc_num_2_button, R.id.calc_num_3_button, R.id.calc_plus_button,
            R.id.calc_num_0_button, R.id.calc_num_00_button, R.id.calc_dot_button, R.id.calc_result_button,
    };
    private static final KeypadKey[] KEYS = {
            KeypadKey.CLEAR, KeypadKey.PLUSMINUS, KeypadKey.PERCENT, KeypadKey.DIVIDE,
            KeypadKey.NUM7, KeypadKey.NUM8, KeypadKey.NUM9, KeypadKey.MULTIPLY,
            KeypadKey.NUM4, KeypadKey.NUM5, KeypadKey.NUM6, KeypadKey.MINUS,
            KeypadKey.NUM1, KeypadKey.NUM2, KeypadKey.NUM3, KeypadKey.PLUS,
            KeypadKey.NUM0, KeypadKey.NUM00, KeypadKey.DOT, KeypadKey.RESULT,
    };

    public Keypad0View(Context context) {
        super(context, R.layout.view_keypad_0, BUTTON_IDS, KEYS);
        // Checked once, at construction; only the image changes, and the key sent stays DOT.
        if (DecimalFormatSymbols.getInstance().getDecimalSeparator() == ',')
            ((ImageButton) findViewById(R.id.calc_dot_button)).setImageResource(R.drawable.calc_num_comma);
    }
}
