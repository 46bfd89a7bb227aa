/*
 * A display-only number view: setFormatType picks a prefix and suffix, and each setter converts
 * the locale decimal separator in the given text to '.', keeps the result as rawText, and shows
 * prefix, formatted number and suffix. Unlike MultiEditText, the text is formatted as one number
 * with no operator splitting, and empty text clears the view.
 */
package com.bellatia.calc.interest.ui.control;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.libjee.utils.TagLog;

public class NumberFormatTextView extends TextView {

    private FormatType formatType;
    private String prefix;
    private String suffix;

    private String rawText;

    public NumberFormatTextView(Context context) {
        super(context);
        init(context);
    }

    public NumberFormatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberFormatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        formatType = FormatType.NUMBER;
        prefix = "";
        suffix = "";
        rawText = "";

        // The asset font is loaded only outside the layout editor preview, and only when the
        // preferences don't ask for the system font.
        if (!isInEditMode()) {
            if (!AppPrefs.isUseSystemFont(context)) {
                Typeface typeface = Typeface.createFromAsset(
                        context.getAssets(), "fonts/Roboto-Regular.ttf");
                this.setTypeface(typeface);
            }
        }
    }

    public void setFormatType(FormatType formatType) {
        setFormatType(formatType, null, null);
    }

    /**
     * CURRENCY and PERCENT ignore the arguments; for other types the suffix is used exactly as
     * given, with no space added, so callers supply any spacing themselves.
     */
    public void setFormatType(FormatType formatType, String prefix, String suffix) {
        this.formatType = formatType;
        if (this.formatType == FormatType.CURRENCY) {
            String[] symbols = AppPrefs.getCurrencySymbols(getContext());
            this.prefix = symbols[0];
            this.suffix = symbols[1];
        } else if (this.formatType == FormatType.PERCENT) {
            this.prefix = "";
            this.suffix = "%";
        } else {
            if (prefix == null) {
                this.prefix = "";
            } else {
                this.prefix = prefix;
            }

            if (suffix == null) {
                this.suffix = "";
            } else {
                this.suffix = suffix;
            }
        }
    }

    public void setTextWithFormat(String text) {
        // text must not be null; with a comma decimal separator "1,5" is stored as "1.5" before
        // formatGrouped formats it.
        rawText = text.replace(NumberUtils.getDecimalSeparator(), ".");
        if (rawText.length() == 0) {
            this.setText("");
        } else {
            String tempText = NumberUtils.formatGrouped(rawText);
            TagLog.info("NumberFormatTextView", "setTextWithFormat: " + tempText);
            this.setText(String.format("%s%s%s", prefix, tempText, suffix));
        }
    }

    /**
     * Same as the one-argument form, except the number is formatted by formatDecimal with frac
     * fraction digits.
     */
    public void setTextWithFormat(String text, int frac) {
        rawText = text.replace(NumberUtils.getDecimalSeparator(), ".");
        if (rawText.length() == 0) {
            this.setText("");
        } else {
            String tempText = NumberUtils.formatDecimal(rawText, frac);
            TagLog.info("NumberFormatTextView", "setTextWithFormat: " + tempText);
            this.setText(String.format("%s%s%s", prefix, tempText, suffix));
        }
    }

    /**
     * The long and double overloads turn the number into text first and reuse the String setter.
     */
    public void setLongWithFormatStripZeros(long l) {
        setTextWithFormatStripZeros(String.valueOf(l));
    }

    public void setDoubleWithFormatStripZeros(double d) {
        setTextWithFormatStripZeros(NumberUtils.doubleToString(d));
    }

    /**
     * The text goes through a double and formatNumber, so the display follows the parsed value,
     * not the typed characters; rawText keeps the converted text.
     */
    public void setTextWithFormatStripZeros(String text) {
        rawText = text.replace(NumberUtils.getDecimalSeparator(), ".");
        if (rawText.length() == 0) {
            this.setText("");
        } else {
            String tempText = NumberUtils.formatNumber(NumberUtils.parseDouble(rawText));
            TagLog.info("NumberFormatTextView", "setTextWithFormatStripZeros: " + tempText);
            this.setText(String.format("%s%s%s", prefix, tempText, suffix));
        }
    }

    public void setLongWithFormatStripZeros(long l, int frac) {
        setTextWithFormatStripZeros(String.valueOf(l), frac);
    }

    public void setDoubleWithFormatStripZeros(double d, int frac) {
        setTextWithFormatStripZeros(NumberUtils.doubleToString(d), frac);
    }

    /**
     * Parses to a double like the one-argument form, then formats it with frac fraction digits.
     */
    public void setTextWithFormatStripZeros(String text, int frac) {
        rawText = text.replace(NumberUtils.getDecimalSeparator(), ".");
        if (rawText.length() == 0) {
            this.setText("");
        } else {
            String tempText = NumberUtils.formatDecimal(NumberUtils.parseDouble(rawText), frac);
            TagLog.info("NumberFormatTextView", "setTextWithFormatStripZeros: " + tempText);
            this.setText(String.format("%s%s%s", prefix, tempText, suffix));
        }
    }
}
