package com.bellatia.calc.interest.ui.view;

import android.content.Context;
import android.widget.ImageButton;

import com.bellatia.calc.interest.R;

/**
 * Third page of the portrait calculator keypad: trigonometric functions and their inverses,
 * degree/radian, pi, e, random and clear.
 */
public class Keypad2View extends KeypadPageView {

    /**
     * The 11 ids pair with the 11 keys by index. The last row holds three keys.
     */
    private static final int[] BUTTON_IDS = {
            R.id.calc_sin_button, R.id.calc_cos_button, R.id.calc_tan_button, R.id.calc_degrad_button,
            R.id.calc_arcsin_button, R.id.calc_arccos_button, R.id.calc_arctan_button, R.id.calc_clear_button,
            R.id.calc_pi_button, R.id.calc_e_button, R.id.calc_rand_button,
    };
    /**
     * Both arrays must keep the same length and order.
     */
    private static final KeypadKey[] KEYS = {
            KeypadKey.SIN, KeypadKey.COS, KeypadKey.TAN, KeypadKey.DEGRAD,
            KeypadKey.ARCSIN, KeypadKey.ARCCOS, KeypadKey.ARCTAN, KeypadKey.CLEAR,
            KeypadKey.PI, KeypadKey.E, KeypadKey.RAND,
    };

    public Keypad2View(Context context) {
        super(context, R.layout.view_keypad_2, BUTTON_IDS, KEYS);
    }

    /**
     * The button shows the mode it switches to: "Deg" shows the rad image, anything else deg.
     */
    public void setDegRad(String degRad) {
        ((ImageButton) findViewById(R.id.calc_degrad_button))
                .setImageResource(degRad.equals("Deg") ? R.drawable.calc_txt_rad : R.drawable.calc_txt_deg);
    }
}
