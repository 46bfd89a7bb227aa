/*
 * Builds the landscape calculator keypad, which adds memory, percent, sign change and scientific
 * function keys to the digits and basic operators. Every constructor runs init, which inflates the
 * landscape layout and registers this view as click listener on each button. onClick and onTouch
 * both pass the view id to handleButtonClick, which maps it to a KeypadKey and hands it to the
 * inherited onKeyPressed. The class keeps no state of its own. setClearButtonState and setDegRad
 * only swap button images, so the caller must track the clear and angle modes itself.
 */
package com.bellatia.calc.interest.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;

import com.bellatia.calc.interest.R;

import java.text.DecimalFormatSymbols;

public class KeypadLandView extends KeypadView implements OnClickListener, OnTouchListener {

    public KeypadLandView(Context context) {
        super(context);
        init(context);
    }

    public KeypadLandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KeypadLandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        // Inflating with this as root attaches the layout's buttons to this LinearLayout, so the
        // lookups below search the landscape layout.
        LayoutInflater.from(context).inflate(R.layout.view_keypad_land, this);

        // The registrations below are grouped by layout row: memory keys first, then clear,
        // percent, sign and divide, then the digit rows with their operators.
        findViewById(R.id.calc_mc_button).setOnClickListener(this);
        findViewById(R.id.calc_mplus_button).setOnClickListener(this);
        findViewById(R.id.calc_mminus_button).setOnClickListener(this);
        findViewById(R.id.calc_mr_button).setOnClickListener(this);

        findViewById(R.id.calc_clear_button).setOnClickListener(this);
        findViewById(R.id.calc_percent_button).setOnClickListener(this);
        findViewById(R.id.calc_plus_minus_button).setOnClickListener(this);
        findViewById(R.id.calc_divide_button).setOnClickListener(this);

        findViewById(R.id.calc_num_7_button).setOnClickListener(this);
        findViewById(R.id.calc_num_8_button).setOnClickListener(this);
        findViewById(R.id.calc_num_9_button).setOnClickListener(this);
        findViewById(R.id.calc_multiply_button).setOnClickListener(this);

        findViewById(R.id.calc_num_4_button).setOnClickListener(this);
        findViewById(R.id.calc_num_5_button).setOnClickListener(this);
        findViewById(R.id.calc_num_6_button).setOnClickListener(this);
        findViewById(R.id.calc_minus_button).setOnClickListener(this);

        findViewById(R.id.calc_num_1_button).setOnClickListener(this);
        findViewById(R.id.calc_num_2_button).setOnClickListener(this);
        findViewById(R.id.calc_num_3_button).setOnClickListener(this);
        findViewById(R.id.calc_plus_button).setOnClickListener(this);

        findViewById(R.id.calc_num_0_button).setOnClickListener(this);
        findViewById(R.id.calc_num_00_button).setOnClickListener(this);
        findViewById(R.id.calc_dot_button).setOnClickListener(this);
        findViewById(R.id.calc_result_button).setOnClickListener(this);

        // Trigonometric keys and their inverses; the angle mode they use is not decided here, only
        // signalled through the DEGRAD key.
        findViewById(R.id.calc_sin_button).setOnClickListener(this);
        findViewById(R.id.calc_cos_button).setOnClickListener(this);
        findViewById(R.id.calc_tan_button).setOnClickListener(this);
        findViewById(R.id.calc_arcsin_button).setOnClickListener(this);
        findViewById(R.id.calc_arccos_button).setOnClickListener(this);
        findViewById(R.id.calc_arctan_button).setOnClickListener(this);

        // Constant and factorial keys send keys of their own and carry no operand from this view.
        findViewById(R.id.calc_e_button).setOnClickListener(this);
        findViewById(R.id.calc_pi_button).setOnClickListener(this);
        findViewById(R.id.calc_fact_button).setOnClickListener(this);

        // Square, cube and the dividex key, followed by root and logarithm keys, each send a
        // single KeypadKey with no argument.
        findViewById(R.id.calc_square_button).setOnClickListener(this);
        findViewById(R.id.calc_cube_button).setOnClickListener(this);
        findViewById(R.id.calc_dividex_button).setOnClickListener(this);

        findViewById(R.id.calc_root_button).setOnClickListener(this);
        findViewById(R.id.calc_log_button).setOnClickListener(this);
        findViewById(R.id.calc_ln_button).setOnClickListener(this);

        findViewById(R.id.calc_rand_button).setOnClickListener(this);
        // The degree/radian toggle only sends DEGRAD; its image is changed separately through
        // setDegRad.
        findViewById(R.id.calc_degrad_button).setOnClickListener(this);

        // The default locale decides the separator. With a comma only the dot image changes, and
        // the key sent stays KeypadKey.DOT.
        if (DecimalFormatSymbols.getInstance().getDecimalSeparator() == ',')
            ((ImageButton)findViewById(R.id.calc_dot_button)).setImageResource(R.drawable.calc_num_comma);
    }

    @Override
    public void onClick(View v) {
        // Every registered button reaches the same switch, told apart only by view id.
        handleButtonClick(v.getId());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial press dispatches a key; moves and the release are ignored, so one touch
        // sequence sends at most one key.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleButtonClick(v.getId());
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling, click
        // detection included, still runs.
        return false;
    }

    private void handleButtonClick(int btn) {
        // Each case maps one id to one KeypadKey; any id without a case is ignored.
        switch (btn) {
        case R.id.calc_num_0_button: {
            onKeyPressed(KeypadKey.NUM0);
            break;
        }
        case R.id.calc_num_1_button: {
            onKeyPressed(KeypadKey.NUM1);
            break;
        }
        case R.id.calc_num_2_button: {
            onKeyPressed(KeypadKey.NUM2);
            break;
        }
        case R.id.calc_num_3_button: {
            onKeyPressed(KeypadKey.NUM3);
            break;
        }
        case R.id.calc_num_4_button: {
            onKeyPressed(KeypadKey.NUM4);
            break;
        }
        case R.id.calc_num_5_button: {
            onKeyPressed(KeypadKey.NUM5);
            break;
        }
        case R.id.calc_num_6_button: {
            onKeyPressed(KeypadKey.NUM6);
            break;
        }
        case R.id.calc_num_7_button: {
            onKeyPressed(KeypadKey.NUM7);
            break;
        }
        case R.id.calc_num_8_button: {
            onKeyPressed(KeypadKey.NUM8);
            break;
        }
        case R.id.calc_num_9_button: {
            onKeyPressed(KeypadKey.NUM9);
            break;
        }
        // The double-zero button sends NUM00 as a single key, not two NUM0 presses.
        case R.id.calc_num_00_button: {
            onKeyPressed(KeypadKey.NUM00);
            break;
        }
        case R.id.calc_plus_button: {
            onKeyPressed(KeypadKey.PLUS);
            break;
        }
        case R.id.calc_minus_button: {
            onKeyPressed(KeypadKey.MINUS);
            break;
        }
        case R.id.calc_multiply_button: {
            onKeyPressed(KeypadKey.MULTIPLY);
            break;
        }
        case R.id.calc_divide_button: {
            onKeyPressed(KeypadKey.DIVIDE);
            break;
        }
        case R.id.calc_dot_button: {
            onKeyPressed(KeypadKey.DOT);
            break;
        }
        case R.id.calc_clear_button: {
            onKeyPressed(KeypadKey.CLEAR);
            break;
        }
        case R.id.calc_result_button: {
            onKeyPressed(KeypadKey.RESULT);
            break;
        }
        // Percent and sign change are sent as plain keys; the calculation they trigger happens in
        // the listener.
        case R.id.calc_percent_button: {
            onKeyPressed(KeypadKey.PERCENT);
            break;
        }
        case R.id.calc_plus_minus_button: {
            onKeyPressed(KeypadKey.PLUSMINUS);
            break;
        }
        // The four memory buttons map to MP, MM, MC and MR in that order of cases.
        case R.id.calc_mplus_button: {
            onKeyPressed(KeypadKey.MP);
            break;
        }
        case R.id.calc_mminus_button: {
            onKeyPressed(KeypadKey.MM);
            break;
        }
        case R.id.calc_mc_button: {
            onKeyPressed(KeypadKey.MC);
            break;
        }
        case R.id.calc_mr_button: {
            onKeyPressed(KeypadKey.MR);
            break;
        }
        // The six trigonometric cases send distinct keys, so a listener can tell each function and
        // its inverse apart.
        case R.id.calc_sin_button: {
            onKeyPressed(KeypadKey.SIN);
            break;
        }
        case R.id.calc_cos_button: {
            onKeyPressed(KeypadKey.COS);
            break;
        }
        case R.id.calc_tan_button: {
            onKeyPressed(KeypadKey.TAN);
            break;
        }
        case R.id.calc_arcsin_button: {
            onKeyPressed(KeypadKey.ARCSIN);
            break;
        }
        case R.id.calc_arccos_button: {
            onKeyPressed(KeypadKey.ARCCOS);
            break;
        }
        case R.id.calc_arctan_button: {
            onKeyPressed(KeypadKey.ARCTAN);
            break;
        }
        // Factorial, pi and e follow the same pattern: one key per button with no value attached.
        case R.id.calc_fact_button: {
            onKeyPressed(KeypadKey.FACT);
            break;
        }
        case R.id.calc_pi_button: {
            onKeyPressed(KeypadKey.PI);
            break;
        }
        case R.id.calc_e_button: {
            onKeyPressed(KeypadKey.E);
            break;
        }
        // SQUARE, CUBE and DIVIDEX each map one-to-one from their buttons.
        case R.id.calc_square_button: {
            onKeyPressed(KeypadKey.SQUARE);
            break;
        }
        case R.id.calc_cube_button: {
            onKeyPressed(KeypadKey.CUBE);
            break;
        }
        case R.id.calc_dividex_button: {
            onKeyPressed(KeypadKey.DIVIDEX);
            break;
        }
        // ROOT, LOG and LN map one-to-one from their buttons.
        case R.id.calc_root_button: {
            onKeyPressed(KeypadKey.ROOT);
            break;
        }
        case R.id.calc_log_button: {
            onKeyPressed(KeypadKey.LOG);
            break;
        }
        case R.id.calc_ln_button: {
            onKeyPressed(KeypadKey.LN);
            break;
        }
        // RAND and DEGRAD close the switch; DEGRAD is the key whose result the caller reflects
        // with setDegRad.
        case R.id.calc_rand_button: {
            onKeyPressed(KeypadKey.RAND);
            break;
        }
        case R.id.calc_degrad_button: {
            onKeyPressed(KeypadKey.DEGRAD);
            break;
        }
        }
    }

    public void setClearButtonState(int state) {
        // Nothing is stored, so the image is the only record of the state; the layout must contain
        // the clear button because it is used without a null check.
        ImageButton clearButton = (ImageButton)findViewById(R.id.calc_clear_button);
        // For example, state 0 shows the AC image and state 1 shows the C image.
        if (state == 0) {
            clearButton.setImageResource(R.drawable.calc_txt_ac);
        } else {
            clearButton.setImageResource(R.drawable.calc_txt_c);
        }
    }

    public void setDegRad(String degRad) {
        // The image shows the label opposite to the given mode.
        ImageButton degRadButton = (ImageButton)findViewById(R.id.calc_degrad_button);
        // The comparison is exact and case-sensitive, so only "Deg" shows the rad image and any
        // other string shows the deg image. A null argument throws a NullPointerException, because
        // equals is called on it.
        if (degRad.equals("Deg")) {
            degRadButton.setImageResource(R.drawable.calc_txt_rad);
        } else {
            degRadButton.setImageResource(R.drawable.calc_txt_deg);
        }
    }
}
