/*
 * Builds a calculator keypad from the sign layout, which adds a plus/minus button to the digits,
 * operators, delete, clear and result keys. Every constructor runs init. init inflates the layout,
 * tints the background image and registers this view as click listener on each button. onClick and
 * onTouch both route the view id through handleButtonClick to the inherited onKeyPressed. The
 * delete button also gets a RepeatTouchListener. Two int fields remember the last clear-button and
 * result-button states set from outside, and their setters swap the matching images.
 */
package com.bellatia.calc.interest.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.ui.control.RepeatTouchListener;
import com.bellatia.calc.interest.utils.Application;
import com.bellatia.libjee.utils.DeviceUtils;

import java.text.DecimalFormatSymbols;

public class KeypadSignView extends KeypadView implements OnClickListener, OnTouchListener {

    /**
     * Background image from the inflated layout; tintBackground dereferences it, so it must be set
     * before the first tint.
     */
    private ImageView backgroundView;

    /**
     * Last value given to setClearButtonState; 0 means the AC image and any other value the C
     * image.
     */
    private int clearButtonState;
    /**
     * Last value given to setResultState; 0 means the result text image and any other value the
     * down-arrow image.
     */
    private int resultState;

    public KeypadSignView(Context context) {
        super(context);
        init(context);
    }

    public KeypadSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KeypadSignView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        // Inflating with this as root attaches the layout's buttons to this LinearLayout so the
        // lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_keypad_sign, this);

        backgroundView = (ImageView) findViewById(R.id.calc_bg_imageview);
        // Runs only after backgroundView is assigned on the line above; swapping these lines would
        // dereference a null field whenever the overlay is supported.
        tintBackground();

        findViewById(R.id.calc_plus_button).setOnClickListener(this);
        findViewById(R.id.calc_minus_button).setOnClickListener(this);
        findViewById(R.id.calc_multiply_button).setOnClickListener(this);
        findViewById(R.id.calc_divide_button).setOnClickListener(this);
        findViewById(R.id.calc_del_button).setOnClickListener(this);
        // Delete is the only button with a separate touch listener in addition to its click
        // listener.
        findViewById(R.id.calc_del_button).setOnTouchListener(new RepeatTouchListener());
        findViewById(R.id.calc_clear_button).setOnClickListener(this);
        findViewById(R.id.calc_num_7_button).setOnClickListener(this);
        findViewById(R.id.calc_num_8_button).setOnClickListener(this);
        findViewById(R.id.calc_num_9_button).setOnClickListener(this);
        findViewById(R.id.calc_num_4_button).setOnClickListener(this);
        findViewById(R.id.calc_num_5_button).setOnClickListener(this);
        findViewById(R.id.calc_num_6_button).setOnClickListener(this);
        findViewById(R.id.calc_num_1_button).setOnClickListener(this);
        findViewById(R.id.calc_num_2_button).setOnClickListener(this);
        findViewById(R.id.calc_num_3_button).setOnClickListener(this);
        findViewById(R.id.calc_num_0_button).setOnClickListener(this);
        findViewById(R.id.calc_num_00_button).setOnClickListener(this);
        findViewById(R.id.calc_dot_button).setOnClickListener(this);
        // The plus/minus button is registered like the others and maps to PLUSMINUS in the switch.
        findViewById(R.id.calc_plusminus_button).setOnClickListener(this);
        findViewById(R.id.calc_result_button).setOnClickListener(this);

        // The default locale decides the separator. With a comma only the dot image changes, and
        // the key sent remains KeypadKey.DOT.
        if (DecimalFormatSymbols.getInstance().getDecimalSeparator() == ',')
            ((ImageButton)findViewById(R.id.calc_dot_button)).setImageResource(R.drawable.calc_num_comma);
    }

    @Override
    public void onClick(View v) {
        // All registered buttons share this handler and are told apart only by view id.
        handleButtonClick(v.getId());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial press dispatches a key, so one touch sequence sends at most one key.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleButtonClick(v.getId());
        }
        // Returning false leaves the event unconsumed, so the view's normal touch handling, click
        // detection included, continues.
        return false;
    }

    private void handleButtonClick(int btn) {
        // Each case maps one id to one KeypadKey; an id with no case, such as the background
        // image's, is ignored.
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
            // NUM00 is sent as one key, not as two NUM0 presses.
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
            // DEL reaches this switch through the click listener set in init.
            case R.id.calc_del_button: {
                onKeyPressed(KeypadKey.DEL);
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
            // The plus/minus button's id here is calc_plusminus_button; a layout using another id
            // for it would send nothing.
            case R.id.calc_plusminus_button: {
                onKeyPressed(KeypadKey.PLUSMINUS);
                break;
            }
        }
    }

    public void setClearButtonState(int state) {
        // The state is stored before the image changes, so getClearButtonState reflects the
        // request.
        clearButtonState = state;
        // The layout must contain the clear button, because the result of the lookup is used
        // directly.
        ImageButton clearButton = (ImageButton)findViewById(R.id.calc_clear_button);
        // For example, state 0 shows the AC image and state 3 shows the C image.
        if (clearButtonState == 0) {
            clearButton.setImageResource(R.drawable.calc_txt_ac);
        } else {
            clearButton.setImageResource(R.drawable.calc_txt_c);
        }
    }

    public final int getClearButtonState() {
        // Returns the stored value, not anything read back from the button image.
        return clearButtonState;
    }

    /**
     * Does nothing unless DeviceUtils.overlaySupported is true.
     */
    public final void tintBackground() {
        if (DeviceUtils.overlaySupported) {
            // OVERLAY mode blends the theme colour with the background image's pixels instead of
            // painting over them.
            backgroundView.setColorFilter(Application.themeColor, PorterDuff.Mode.OVERLAY);
        }
    }

    public final void setResultState(int state) {
        // Stored first, then shown; setResultState(1), for example, stores 1 and shows the
        // down-arrow image.
        resultState = state;
        // The result button is looked up on each call and used directly, so the layout must
        // contain it.
        ImageView iv = (ImageView)findViewById(R.id.calc_result_button);
        if (state == 0) {
            iv.setImageResource(R.drawable.calc_txt_result);
        } else {
            iv.setImageResource(R.drawable.ic_btn_down_arrow);
        }
    }

    public final int getResultState() {
        // Returns 0 until setResultState is first called, since the field keeps its default.
        return resultState;
    }
}
