package com.bellatia.calc.interest.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.bellatia.calc.interest.R;

/**
 * A page of the portrait calculator keypad: each button of its layout sends the key at the same
 * position.
 */
public class KeypadPageView extends KeypadView implements View.OnClickListener {

    private final int[] buttonIds;
    private final KeypadKey[] keys;

    KeypadPageView(Context context, int layoutId, int[] buttonIds, KeypadKey[] keys) {
        super(context);
        this.buttonIds = buttonIds;
        this.keys = keys;
        LayoutInflater.from(context).inflate(layoutId, this);
        for (int id : buttonIds) {
            // Every id must exist in the inflated layout, or findViewById returns null and this
            // line throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The scan has no break, so an id listed twice would send both of its keys.
        for (int i = 0; i < buttonIds.length; i++) {
            if (buttonIds[i] == v.getId()) {
                onKeyPressed(keys[i]);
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
