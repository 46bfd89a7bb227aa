/*
 * A keypad-driven number field: setKey appends digits, a dot, a sign change or one of four
 * operators to rawText, an unformatted expression of at most two operands and one operator with
 * '.' as decimal separator. After each key the expression is split by splitExpression, each
 * operand normalized and checked against the optional DecimalValidator, and the view shows the
 * prefix, the grouped operands with a display operator symbol, and the suffix. The
 * setTextWithFormat family replaces rawText directly, evaluate collapses a two-operand expression
 * to its result, and getValue and parseValue compute that result without changing the text.
 */
package com.bellatia.calc.interest.ui.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;

import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.ui.view.KeypadKey;
import com.bellatia.calc.interest.utils.DecimalValidator;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.TagLog;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class MultiEditText extends AppCompatEditText {

    private FormatType formatType;
    private String prefix;
    private String suffix;

    /**
     * Unformatted expression the display is rebuilt from; it uses '.' for decimals whatever the
     * locale, and starts empty.
     */
    private String rawText;

    private int maxDigits;     // integer + decimal
    private int decimalDigits; // decimal

    /**
     * Stays null until setDigitLimit is called; while null, setKey accepts operands of any length.
     */
    private DecimalValidator digitLimiter;

    public MultiEditText(Context context) {
        super(context);
        init(context);
    }

    public MultiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * decimalDigits defaults to 2, so the DOT key works before setDigitLimit is called.
     * setShowSoftInputOnFocus exists only from API 21 and runs only when DeviceUtils asks for the
     * soft keyboard to stay hidden.
     */
    @TargetApi(21)
    private void init(Context context) {
        formatType = FormatType.NUMBER;
        prefix = "";
        suffix = "";
        rawText = "";
        maxDigits = 10;
        decimalDigits = 2;

        if (!isInEditMode()) {
            if (!AppPrefs.isUseSystemFont(context)) {
                Typeface typeface = Typeface.createFromAsset(
                        context.getAssets(), "fonts/Roboto-Regular.ttf");
                this.setTypeface(typeface);
            }
        }

        if (DeviceUtils.shouldSuppressSoftInput) {
            setShowSoftInputOnFocus(false);
        }

        requestFocus();

        setOnFocusChangeListener(new MultiEditTextFocusListener(this));
    }

    /**
     * Text becomes selectable but not typeable on API 11 and later, earlier versions get no input
     * type, and the cursor is hidden either way.
     */
    public void setFocusOnly() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setRawInputType(InputType.TYPE_CLASS_TEXT);
            setTextIsSelectable(true);
        } else {
            setRawInputType(InputType.TYPE_NULL);
            setFocusable(true);
        }
        setCursorVisible(false);
    }

    /**
     * digits counts integer places only: setDigitLimit(8, 2) gives maxDigits 10 and decimalDigits
     * 2, and a decimal of 0 makes the DOT key do nothing.
     */
    public void setDigitLimit(int digits, int decimal) {
        maxDigits = digits + decimal;
        decimalDigits = decimal;
        digitLimiter = new DecimalValidator(digits, decimal);
    }

    public void setFormatType(FormatType format) {
        setFormatType(format, null, null);
    }

    /**
     * CURRENCY and PERCENT ignore the given prefix and suffix; CURRENCY takes element 0 of the
     * stored currency symbols as prefix and element 1 as suffix. For other types a null prefix or
     * suffix becomes empty and a custom suffix gets a leading space, so "years" shows as " years".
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
                this.suffix = " " + suffix;
            }

        }
    }

    // format separator in text is '.' always
    public void setTextWithFormat(String text) {
        // The locale decimal separator becomes '.', so with a comma separator "1,5" is stored as
        // "1.5"; null is treated as empty.
        rawText = text == null ? "" : text.replace(NumberUtils.getDecimalSeparator(), ".");
        if (rawText.length() == 0) {
            setText("");
        } else {
            // Operands are grouped one by one and the operator swapped for its display symbol:
            // "1200*3" splits into "1200", "*", "3" and the '*' is shown as a multiplication sign.
            String[] strs = splitExpression(rawText);
            String tempText = NumberUtils.formatGrouped(strs[0]);
            if (strs[1] != null)
                tempText += toDisplayOperator(strs[1]);
            if (strs[2] != null)
                tempText += NumberUtils.formatGrouped(strs[2]);
            TagLog.info("MultiEditText", "setTextWithFormat: " + tempText);
            setText(String.format("%s%s%s", prefix, tempText, suffix));
            moveCursorToEnd();
        }
    }

    /**
     * Same as the one-argument form, except each operand is formatted by formatDecimal with frac
     * fraction digits.
     */
    @Deprecated
    public void setTextWithFormat(String text, int frac) {
        rawText = text == null ? "" : text.replace(NumberUtils.getDecimalSeparator(), ".");
        if (rawText.length() == 0) {
            setText("");
        } else {
            String[] strs = splitExpression(rawText);
            String tempText = NumberUtils.formatDecimal(strs[0], frac);
            if (strs[1] != null)
                tempText += toDisplayOperator(strs[1]);
            if (strs[2] != null)
                tempText += NumberUtils.formatDecimal(strs[2], frac);
            TagLog.info("MultiEditText", "setTextWithFormat: " + tempText);
            setText(String.format("%s%s%s", prefix, tempText, suffix));
            moveCursorToEnd();
        }
    }

    public void setLongWithFormatStripZeros(long l) {
        setTextWithFormatStripZeros(String.valueOf(l));
    }

    public void setDoubleWithFormatStripZeros(double d) {
        setTextWithFormatStripZeros(NumberUtils.doubleToString(d));
    }

    /**
     * Each operand is parsed to a double and formatted by formatNumber, so the display follows the
     * parsed value rather than the typed characters, while rawText keeps the converted text.
     */
    public void setTextWithFormatStripZeros(String text) {
        rawText = text == null ? "" : text.replace(NumberUtils.getDecimalSeparator(), ".");
        if (rawText.length() == 0) {
            setText("");
        } else {
            String[] strs = splitExpression(rawText);
            String tempText = NumberUtils.formatNumber(NumberUtils.parseDouble(strs[0]));
            if (strs[1] != null)
                tempText += toDisplayOperator(strs[1]);
            if (strs[2] != null)
                tempText += NumberUtils.formatNumber(NumberUtils.parseDouble(strs[2]));
            TagLog.info("MultiEditText", "setTextWithFormatStripZeros: " + tempText);
            setText(String.format("%s%s%s", prefix, tempText, suffix));
            moveCursorToEnd();
        }
    }

    @Deprecated
    public void setLongWithFormatStripZeros(long l, int frac) {
        setTextWithFormatStripZeros(String.valueOf(l), frac);
    }

    @Deprecated
    public void setDoubleWithFormatStripZeros(double d, int frac) {
        setTextWithFormatStripZeros(NumberUtils.doubleToString(d), frac);
    }

    @Deprecated
    public void setTextWithFormatStripZeros(String text, int frac) {
        // Unlike the other setters, text is not null-checked here, so callers must pass a non-null
        // string.
        rawText = text.replace(NumberUtils.getDecimalSeparator(), ".");
        if (rawText.length() == 0) {
            setText("");
        } else {
            String[] strs = splitExpression(rawText);
            String tempText = NumberUtils.formatDecimal(NumberUtils.parseDouble(strs[0]), frac);
            if (strs[1] != null)
                tempText += toDisplayOperator(strs[1]);
            if (strs[2] != null)
                tempText += NumberUtils.formatDecimal(NumberUtils.parseDouble(strs[2]), frac);
            TagLog.info("MultiEditText", "setTextWithFormatStripZeros: " + tempText);
            setText(String.format("%s%s%s", prefix, tempText, suffix));
            moveCursorToEnd();
        }
    }

    public final String getRawText() {
        return rawText;
    }

    /**
     * Uses 0 as the fallback value passed to parseValue.
     */
    public final double getValue() {
        return parseValue(0);
    }

    public final double parseValue(double defaultValue) {
        // A pending expression is computed without altering rawText or the display; a plain number
        // goes to parseDoubleOrDefault with defaultValue as fallback.
        if (NumberUtils.hasOperator(rawText)) {
            return computeResult();
        } else {
            return NumberUtils.parseDoubleOrDefault(rawText, defaultValue);
        }
    }
    
    public final void clearInput() {
        rawText = "";
        setText("");
    }

    /** The field has no clear button of its own (the keypad's clear key serves), so nothing to update. */
    public final void updateClearButton() {
    }
    
    /**
     * Returns {first operand, operator or null, second operand or null}. '+' is checked first,
     * then minus, '*' and '/'. A leading '-' stays the sign of the first operand, so "-5-3" gives
     * {"-5", "-", "3"}. Java's split drops trailing empty parts, so "12+" gives {"12", "+", null},
     * and a bare "+" splits into an empty array, which becomes {"0", "+", null}.
     */
    private static String[] splitExpression(String expr) {
        String[] strs = {expr};
        String operator = null;

        if (expr.contains("+")) {
            strs = expr.split("\\+");
            operator = "+";
        } else if (NumberUtils.hasMinus(expr)) {
            if (expr.startsWith("-")) {
                strs = expr.substring(1, expr.length()).split("-");
                strs[0] = "-" + strs[0];
            } else {
                strs = expr.split("-");
            }
            operator = "-";
        } else if (expr.contains("*")) {
            strs = expr.split("\\*");
            operator = "*";
        } else if (expr.contains("/")) {
            strs = expr.split("/");
            operator = "/";
        }
        return new String[]{
                strs.length == 0 && operator != null ? "0" : strs[0],
                operator,
                strs.length > 1 ? strs[1] : null
        };
    }

    /**
     * '-' maps to the Unicode minus sign, '*' to the multiplication sign and '/' to the division
     * sign; null or any other text gives null.
     */
    private static String toDisplayOperator(String op) {
        if (op == null) {
            return null;
        } else if (op.equals("+")) {
            return "+";
        } else if (op.equals("-")) {
            return "\u2212";  // Unicode minus sign
        } else if (op.equals("*")) {
            return "\u00D7";
        } else if (op.equals("/")) {
            return "\u00F7";
        }

        return null;
    }

    public void setKey(KeypadKey key) {
        setKey(key, null);
    }

    public void setKey(KeypadKey key, ValueChangeListener listener) {
        // Kept so that a keypress the digit limiter rejects can be undone further down.
        String oldText = rawText;

        TagLog.info("MultiEditText", "setKey: " + key);

        if (key == KeypadKey.NUM1) {
            rawText += "1";
        } else if (key == KeypadKey.NUM2) {
            rawText += "2";
        } else if (key == KeypadKey.NUM3) {
            rawText += "3";
        } else if (key == KeypadKey.NUM4) {
            rawText += "4";
        } else if (key == KeypadKey.NUM5) {
            rawText += "5";
        } else if (key == KeypadKey.NUM6) {
            rawText += "6";
        } else if (key == KeypadKey.NUM7) {
            rawText += "7";
        } else if (key == KeypadKey.NUM8) {
            rawText += "8";
        } else if (key == KeypadKey.NUM9) {
            rawText += "9";
        } else if (key == KeypadKey.NUM0) {
            rawText += "0";
        } else if (key == KeypadKey.NUM00) {
            rawText += "00";
        } else if (key == KeypadKey.DOT) {
            // With no operator a dot is added only if the number has none, after the locale's zero
            // when the field is empty; after an operator with no second operand, zero and a dot
            // are appended, so "5+" becomes "5+0." where the locale's zero is "0".
            if (decimalDigits > 0) {
                String[] strs = splitExpression(rawText);
                if (strs[1] == null) {
                    if (!rawText.contains(".")) {
                        // leading '0' before the dot
                        if (rawText.length() == 0) {
                            rawText += NumberFormat.getInstance().format(0);
                        }
                        rawText += ".";
                    }
                } else {
                    if (strs[2] == null) {
                        rawText += NumberFormat.getInstance().format(0) + ".";
                    } else {
                        if (!strs[2].contains("."))
                            rawText += ".";
                    }
                }
            }
        } else if (key == KeypadKey.DEL) {
            // Deleting the digit of a negative one-digit number would leave a lone "-", which is
            // cleared instead, so "-5" becomes "" after one delete.
            if (rawText.length() > 0) {
                rawText = rawText.substring(0, rawText.length() - 1);
                if (rawText.equals("-"))
                    rawText = "";
            }
        } else if (key == KeypadKey.CLEAR) {
            rawText = "";
        } else if (key == KeypadKey.PLUSMINUS) {
            // Negating an empty field or "0" gives "-0", so the sign is visible while typing
            // continues.
            if (rawText.length() == 0 || rawText.equals("0")) {
                rawText = "-0";
            } else {
                // exist operators, calculate first
                if (NumberUtils.hasOperator(rawText)) {
                    evaluate();
                }

                // Dividing by zero leaves Infinity or NaN, which BigDecimal cannot parse.
                double value = NumberUtils.parseDouble(rawText);
                // BigDecimal negation keeps the digits as typed, so "12.50" becomes "-12.50", and
                // toPlainString avoids exponent notation.
                rawText = Double.isInfinite(value) || Double.isNaN(value) ? NumberUtils.doubleToString(-value)
                        : new BigDecimal(rawText).negate().toPlainString();
            }
        } else if (key == KeypadKey.PLUS) {
            // A trailing operator is replaced by the new one, so "12+" followed by MINUS gives
            // "12-"; otherwise a complete expression is evaluated first so rawText never holds two
            // operators, e.g. "3+4" followed by PLUS gives "7+".
            if (NumberUtils.endsWithOperator(rawText)) {
                rawText = rawText.substring(0, rawText.length() - 1);
            } else {
                if (NumberUtils.hasOperator(rawText)) {
                    evaluate();
                }
            }
            rawText += "+";
        } else if (key == KeypadKey.MINUS) {
            if (NumberUtils.endsWithOperator(rawText)) {
                rawText = rawText.substring(0, rawText.length() - 1);
            } else {
                if (NumberUtils.hasOperator(rawText)) {
                    evaluate();
                }
            }
            rawText += "-";
        } else if (key == KeypadKey.MULTIPLY) {
            if (NumberUtils.endsWithOperator(rawText)) {
                rawText = rawText.substring(0, rawText.length() - 1);
            } else {
                if (NumberUtils.hasOperator(rawText)) {
                    evaluate();
                }
            }
            rawText += "*";
        } else if (key == KeypadKey.DIVIDE) {
            if (NumberUtils.endsWithOperator(rawText)) {
                rawText = rawText.substring(0, rawText.length() - 1);
            } else {
                if (NumberUtils.hasOperator(rawText)) {
                    evaluate();
                }
            }
            rawText += "/";
        }

        if (rawText.length() == 0) {
            setText("");
        } else {
            // Operands are rebuilt through toRawNumber, re-adding a trailing '.' so an operand
            // still being typed, such as "12.", keeps its dot; rawText is replaced only when the
            // rebuilt text differs.
            String[] strs = splitExpression(rawText);
            String rawNumber = NumberUtils.toRawNumber(strs[0]) + (strs[0].endsWith(".") ? "." : "");
            if (strs[1] != null)
                rawNumber += strs[1];
            if (strs[2] != null)
                rawNumber += NumberUtils.toRawNumber(strs[2]) + (strs[2].endsWith(".") ? "." : "");
            if (!rawText.equals(rawNumber)) {
                rawText = rawNumber;
                strs = splitExpression(rawText);
            }

            // Each operand is checked on its own; DEL and CLEAR skip the check because they only
            // shorten the input. A rejected key restores oldText, so the previous value is shown
            // again.
            if (digitLimiter != null) {
                boolean isInvalidInput = false;
                if (key != KeypadKey.DEL && key != KeypadKey.CLEAR) {
                    if (strs[2] != null) {
                        isInvalidInput = digitLimiter.isInvalidInput(strs[0]) || digitLimiter.isInvalidInput(strs[2]);
                    } else {
                        isInvalidInput = digitLimiter.isInvalidInput(strs[0]);
                    }
                }

                if (isInvalidInput) {
                    rawText = oldText;
                    strs = splitExpression(rawText);
                }
            }

            String tempText = NumberUtils.formatGrouped(strs[0]);
            if (strs[1] != null)
                tempText += toDisplayOperator(strs[1]);
            if (strs[2] != null)
                tempText += NumberUtils.formatGrouped(strs[2]);
            TagLog.info("MultiEditText", "setKey: " + tempText);
            setText(String.format("%s%s%s", prefix, tempText, suffix));
            moveCursorToEnd();
        }

        // Called for every key, including rejected ones or ones that changed nothing, with the
        // final rawText and its length.
        if (listener != null) {
            listener.onValueChanged(rawText.length(), rawText);
        }
    }

    /**
     * Returns false when empty or when there is no operator. With only a trailing operator, the
     * operator is dropped by re-setting the first operand. With two operands the result is
     * computed in double and written back through setTextWithFormat, which replaces rawText: "7/2"
     * becomes 3.5, and division by zero gives Infinity or NaN.
     */
    public final boolean evaluate() {
        if (rawText == null || rawText.length() == 0) {
            return false;
        }

        double result;
        String[] strs = splitExpression(rawText);
        if (strs[1] == null) // 1 term
            return false;
        if (strs[2] == null) { // reset rawText
            setTextWithFormat(strs[0]);
            return true;
        } else {
            // 2 term
            double v1 = NumberUtils.parseDouble(strs[0]);
            double v2 = NumberUtils.parseDouble(strs[2]);

            if (strs[1].equals("+")) {
                result = v1 + v2;
            } else if (strs[1].equals("-")) {
                result = v1 - v2;
            } else if (strs[1].equals("*")) {
                result = v1 * v2;
            } else if (strs[1].equals("/")) {
                result = v1 / v2;
            } else
                result = 0;
    
            setTextWithFormat(NumberUtils.doubleToString(result));

            return true;
        }
    }

    /**
     * Same arithmetic as evaluate but without changing rawText or the display; an operator with no
     * second operand returns the first operand, so "8*" gives 8.
     */
    private double computeResult() {
        double result = 0D;
        if (rawText == null || rawText.length() == 0)
            return result;

        String[] strs = splitExpression(rawText);
        double v1 = NumberUtils.parseDouble(strs[0]);
        if (strs[1] == null || strs[2] == null) {
            result = v1;
        } else {
            // 2 term
            double v2 = NumberUtils.parseDouble(strs[2]);

            if (strs[1].equals("+")) {
                result = v1 + v2;
            } else if (strs[1].equals("-")) {
                result = v1 - v2;
            } else if (strs[1].equals("*")) {
                result = v1 * v2;
            } else if (strs[1].equals("/")) {
                result = v1 / v2;
            } else
                result = 0;
        }
        return result;
    }

    /**
     * The length includes prefix and suffix, so the cursor lands after the suffix.
     */
    private void moveCursorToEnd() {
        int len = getText().length();
        setSelection(len, len);
    }
}
