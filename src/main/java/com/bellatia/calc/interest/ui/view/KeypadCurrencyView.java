/*
 * Builds a calculator keypad from the currency layout and turns each button press into a KeypadKey
 * for the listener held by KeypadView. Every constructor runs init. init inflates the layout,
 * tints the background image and registers this view as click listener on each button, so one
 * handleButtonClick switch serves both onClick and onTouch. The delete button also gets its own
 * RepeatTouchListener. Two int fields remember the last clear-button and result-button states set
 * from outside, and their setters swap the matching button images, so callers can read back what
 * is shown.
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

public class KeypadCurrencyView extends KeypadView implements OnClickListener, OnTouchListener {

    /**
     * Background image found in the inflated layout; tintBackground dereferences it, so it must be
     * assigned before any tint call.
     */
    private ImageView backgroundView;

    /**
     * Last value passed to setClearButtonState; 0 selects the AC image and any other value the C
     * image.
     */
    private int clearButtonState;
    /**
     * Last value passed to setResultState; 0 selects the result text image and any other value the
     * down-arrow image.
     */
    private int resultState;

    public KeypadCurrencyView(Context context) {
        super(context);
        init(context);
    }

    public KeypadCurrencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KeypadCurrencyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        // Inflating with this as root attaches the layout's views to this LinearLayout, which is
        // what lets the findViewById calls below find the buttons.
        LayoutInflater.from(context).inflate(R.layout.view_keypad_currency, this);

        backgroundView = (ImageView) findViewById(R.id.calc_bg_imageview);
        // Called only after backgroundView is assigned on the line above; in the reverse order a
        // supported overlay would dereference a null field and throw.
        tintBackground();

        findViewById(R.id.calc_plus_button).setOnClickListener(this);
        findViewById(R.id.calc_minus_button).setOnClickListener(this);
        findViewById(R.id.calc_multiply_button).setOnClickListener(this);
        findViewById(R.id.calc_divide_button).setOnClickListener(this);
        findViewById(R.id.calc_del_button).setOnClickListener(this);
        // The delete button is the only one given a separate touch listener on top of its click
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
        findViewById(R.id.calc_result_button).setOnClickListener(this);

        // The default locale decides the separator. With a comma only the dot button's image
        // changes, and a press still sends KeypadKey.DOT.
        if (DecimalFormatSymbols.getInstance().getDecimalSeparator() == ',')
            ((ImageButton)findViewById(R.id.calc_dot_button)).setImageResource(R.drawable.calc_num_comma);
    }

    @Override
    public void onClick(View v) {
        // Clicks from every registered button arrive here and are told apart only by view id.
        handleButtonClick(v.getId());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial press dispatches a key; moves and the release are ignored, so one touch
        // sequence sends at most one key.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleButtonClick(v.getId());
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling, click
        // detection included, still runs.
        return false;
    }

    private void handleButtonClick(int btn) {
        // Each case maps one button id to exactly one KeypadKey; an id with no case, such as the
        // background image's, falls through and does nothing.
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
            // The double-zero button sends its own key, NUM00, rather than two NUM0 presses.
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
            // DEL arrives here through the click listener registered in init, like every other
            // key.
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
        }
    }

    public void setClearButtonState(int state) {
        // The state is stored before the lookup, so getClearButtonState returns the requested
        // value even when no clear button is found.
        clearButtonState = state;
        ImageButton clearButton = (ImageButton)findViewById(R.id.calc_clear_button);
        // Returns without touching any image when the inflated layout has no clear button.
        if (clearButton == null) {
            return;
        }
        // For example, setClearButtonState(0) shows the AC image, and setClearButtonState(2) shows
        // the C image.
        if (clearButtonState == 0) {
            clearButton.setImageResource(R.drawable.calc_txt_ac);
        } else {
            clearButton.setImageResource(R.drawable.calc_txt_c);
        }
    }

    public final int getClearButtonState() {
        // Reports the stored value, not anything read back from the button image.
        return clearButtonState;
    }

    /**
     * Public so the tint can be reapplied after init; does nothing where DeviceUtils.overlaySupported
     * is false. The int passed to setColorFilter is used as a colour.
     */
    public final void tintBackground() {
        if (DeviceUtils.overlaySupported) {
            // OVERLAY mode blends the theme colour with the background image's pixels instead of
            // painting over them.
            backgroundView.setColorFilter(Application.themeColor, PorterDuff.Mode.OVERLAY);
        }
    }

    public final void setResultState(int state) {
        // Stored first, then shown; for example setResultState(1) stores 1 and swaps the result
        // button to the down-arrow image.
        resultState = state;
        // The result button is looked up on each call and used directly, so the inflated layout
        // must contain it.
        ImageView iv = (ImageView)findViewById(R.id.calc_result_button);
        if (state == 0) {
            iv.setImageResource(R.drawable.calc_txt_result);
        } else {
            iv.setImageResource(R.drawable.ic_btn_down_arrow);
        }
    }

    public final int getResultState() {
        // Returns 0 until setResultState is first called, since the field keeps its default value.
        return resultState;
    }
}
