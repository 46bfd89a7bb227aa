/*
 * Second keypad page: memory, power, root, logarithm and factorial buttons, each sending the KEYS
 * entry at the same index as its id in BUTTON_IDS.
 */
package com.bellatia.calc.interest.ui.view;

import android.content.Context;

import com.bellatia.calc.interest.R;

/**
 * Second page of the portrait calculator keypad: memory, powers, roots, logarithms, factorial
 * and clear.
 */
public class Keypad1View extends KeypadPageView {

    /**
     * Twelve ids matched one to one with the twelve KEYS; the clear button shares its id with the
     * first page's and also sends CLEAR.
     */
    private static final int[] BUTTON_IDS = {
            R.id.calc_mc_button, R.id.calc_mplus_button, R.id.calc_mminus_button, R.id.calc_mr_button,
            R.id.calc_square_button, R.id.calc_cube_button, R.id.calc_dividex_button, R.id.calc_root_button,
            R.id.calc_log_button, R.id.calc_ln_button, R.id.calc_fact_button, R.id.calc_clear_button,
    };
    private static final KeypadKey[] KEYS = {
            KeypadKey.MC, KeypadKey.MP, KeypadKey.MM, KeypadKey.MR,
            KeypadKey.SQUARE, KeypadKey.CUBE, KeypadKey.DIVIDEX, KeypadKey.ROOT,
            KeypadKey.LOG, KeypadKey.LN, KeypadKey.FACT, KeypadKey.CLEAR,
    };

    public Keypad1View(Context context) {
        super(context, R.layout.view_keypad_1, BUTTON_IDS, KEYS);
    }
}
