/*
 * Sets up a text display: init fixes the input type, hides the cursor, turns focus off and may
 * load a bundled font, while setTextAndCursorEnd renders HTML text, lets resizeText pick one of
 * three font sizes so the text fits the width, and puts the cursor at the end. The three sizes
 * start equal to the layout's text size, so resizing changes nothing until setTextSizes supplies
 * others.
 */
package com.bellatia.calc.interest.ui.control;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.log.DebugLog;

public class CalcEditText extends EditText {

    private boolean textResizable;

    private float minTextSize;
    private float midTextSize;
    private float maxTextSize;

    public CalcEditText(Context context) {
        super(context);

        init(context);
    }

    public CalcEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public CalcEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // Selectable text needs API 11; older versions get no input type instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setRawInputType(InputType.TYPE_CLASS_TEXT);
            setTextIsSelectable(true);
        } else {
            setRawInputType(InputType.TYPE_NULL);
            setFocusable(true);
        }
        setCursorVisible(false);
        // Applied after the branch above, so the view ends up unfocusable on every API level.
        setFocusable(false);

        if (!isInEditMode()) {
            if (!AppPrefs.isUseSystemFont(context)) {
                Typeface typeface = Typeface.createFromAsset(
                        context.getAssets(), "fonts/Roboto-Regular.ttf");
                this.setTypeface(typeface);
            }
        }

        textResizable = false;
        minTextSize = getTextSize();
        midTextSize = getTextSize();
        maxTextSize = getTextSize();

        requestFocus();
    }

    public void setTextResizable(boolean textResizable) {
        this.textResizable = textResizable;
    }

    public void setTextAndCursorEnd(String text) {
        // Markup in the text is rendered, and the cursor index is the length of the rendered plain
        // text.
        super.setText(Html.fromHtml(text));
        resizeText();
        setSelection(getText().toString().length());
    }

    public void setTextSizes(float min, float mid, float max) {
        DebugLog.info("CalcEditText", "setTextSizes: " + min + ", " + mid + ", " + max);
        minTextSize = min;
        midTextSize = mid;
        maxTextSize = max;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
    }

    public final void resizeText() {
        // Usable width excludes padding and is zero or negative before layout, in which case the
        // method returns early.
        final int editTextWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        final CharSequence text = getText();
        if (text == null || text.length() == 0 || editTextWidth <= 0) {
            DebugLog.info("CalcEditText", "resizeText, text: " + text + ", width: " + editTextWidth);
            return;
        }
        final TextPaint textPaint = getPaint();

        textPaint.setTextSize(maxTextSize);
        final float textWidth = textPaint.measureText(text, 0, text.length());

        // With 300 px available, text measuring 360 px at max and 280 px at mid keeps the mid
        // size; if mid also measured over 300, min is used without measuring again.
        if (editTextWidth < textWidth) {
            textPaint.setTextSize(midTextSize);
            final float midWidth = textPaint.measureText(text, 0, text.length());
            if (editTextWidth < midWidth) {
                textPaint.setTextSize(minTextSize);
            }
        }

        // Re-setting the same text lays the view out again with the size just chosen.
        setText(text);
    }
}
