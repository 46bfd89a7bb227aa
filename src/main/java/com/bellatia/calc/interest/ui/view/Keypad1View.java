package com.bellatia.calc.interest.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.bellatia.calc.interest.R;

/**
 * Second page of the portrait calculator keypad: memory, powers, roots, logarithms, factorial
 * and clear.
 */
public class Keypad1View extends KeypadView implements View.OnClickListener {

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
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_keypad_1, this);
        for (int id : BUTTON_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            if (BUTTON_IDS[i] == v.getId()) {
                onKeyPressed(KEYS[i]);
            }
        }
    }

    /**
     * Zero shows AC and any other value shows C.
     */
    public void setClearButtonState(int state) {
        ((ImageButton) findViewById(R.id.calc_clear_button))
                .setImageResource(state == 0 ? R.drawable.calc_txt_ac : R.drawable.calc_txt_c);
    }
}
