/*
 * Holds a two-operand calculator's input as one raw string, mDisplay, made of a left operand, an
 * optional + - * / and an optional right operand, and turns key presses into edits of that string.
 * The entry methods find the operator with findOperatorIndex, change the operand being typed, and
 * return the string rendered by formatExpression. evaluate splits the string, computes with
 * BigDecimal, makes the result the new display and mLastResult, saves a history row and notifies
 * the listener. mState marks normal input, a result or an error, and mStartNewNumber and
 * mEqualOperated decide whether the next digit starts over and whether a bare '=' repeats the last
 * history step.
 */
package com.bellatia.calc.interest.engine;

import android.content.Context;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.CalcHistoryTable;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.ui.view.KeypadKey;
import com.bellatia.calc.interest.utils.Application;
import com.bellatia.libjee.utils.PApplication;
import com.bellatia.libjee.utils.TagLog;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * One instance holds one expression in its fields; inputDigit, inputDecimalPoint, handleKey,
 * applyFunction, backspace, recallMemory and setDisplay return the text the UI should show next.
 */
public final class Calculator {

    private static final String TAG = "Calculator";

    /**
     * Exact n! for n from 0 to 20, indexed by n; 20! is the largest factorial that fits in a long,
     * so factorial() reads whole numbers up to 20 here and multiplies in double above that.
     */
    static final long[] factorials = {
            1, // 0!
            1, // 1!
            2, // 2!
            6, // 3!
            24, // 4!
            120, // 5!
            720, // 6!
            5040, // 7!
            40320, // 8!
            362880, // 9!
            3628800, // 10!
            39916800, // 11!
            479001600, // 12!
            6227020800L, // 13!
            87178291200L, // 14!
            1307674368000L, // 15!
            20922789888000L, // 16!
            355687428096000L, // 17!
            6402373705728000L, // 18!
            121645100408832000L, // 19!
            2432902008176640000L, // 20!
    };

    /**
     * Raw expression such as "12.5*-3". Operators are only recognized from index 1 on, so a
     * leading '-' is a sign and a '-' right after the operator belongs to the right operand.
     */
    private String mDisplay = "0";
    /**
     * Plain string of the last computed value; handleKey chains from it and getFormattedResult
     * renders it.
     */
    private String mLastResult = "0";
    /**
     * Explanation line for percent, constant and function steps; saveHistory stores it as the memo
     * of the next history row.
     */
    private String mInfo = "";
    /**
     * 0 while the operand being typed may still grow, 1 once it is 15 characters long, 2 once it
     * has 10 or more decimals; written by preCheck and read through getPrecisionLevel.
     */
    private int mPrecisionLevel = 0;
    /**
     * One of the CalcState values; getErrorMessage turns the error values into text, and a digit
     * or point typed while it is not NORMAL and no operator is present starts a new number.
     */
    private int mState = CalcState.NORMAL;
    private SimpleCallback mListener;
    /**
     * True right after a successful evaluate; a following '=' on a bare number then repeats the
     * operator and right operand of the last history row.
     */
    private boolean mEqualOperated = false;
    /**
     * Set after a result, constant, function or memory recall so that the next digit or point
     * replaces a display without operator instead of extending it.
     */
    private boolean mStartNewNumber = false;

    public final void setListener(SimpleCallback lis) {
        mListener = lis;
    }

    /**
     * Measures only the operand being typed (the right one when an operator is present) and stores
     * the level in mPrecisionLevel. Length counts sign and point, so "-12345678901234" (15
     * characters) gives 1, and "0.1234567890" (10 decimals) gives 2; the length test is checked
     * first. dots[1] is the part after the point as NumberUtils.split returns it.
     */
    private int preCheck() {
        mPrecisionLevel = 0;

        int opInd = findOperatorIndex(mDisplay);

        if (opInd > 0) { // line1 has value and line2 has value
            String op = mDisplay.substring(opInd + 1, mDisplay.length());
            String[] dots = NumberUtils.split(op, ".");
            if (op.length() >= 15) {
                mPrecisionLevel = 1;
            } else if (dots[1].length() >= 10) {
                mPrecisionLevel = 2;
            }

        } else { // line1 has value

            String op = mDisplay;
            String[] dots = NumberUtils.split(op, ".");
            if (op.length() >= 15) {
                mPrecisionLevel = 1;
            } else if (dots[1].length() >= 10) {
                mPrecisionLevel = 2;
            }
        }

        return mPrecisionLevel;
    }

    /**
     * Adds a point to the operand being typed unless it already has one; when preCheck reports a
     * limit the display is returned as it is.
     */
    public final String inputDecimalPoint() {
        mEqualOperated = false;

        int opInd = findOperatorIndex(mDisplay);

        // After a result, error or recalled value with no pending operator, the point starts from
        // a fresh "0" instead of extending the old value.
        if (opInd == 0 && (mState != CalcState.NORMAL || mStartNewNumber)) { // reset status
            mState = CalcState.NORMAL;
            mDisplay = "0";
            mInfo = "";
            mStartNewNumber = false;
        }

        // Runs after the reset so it measures the new "0" rather than the old result.
        int precisionLevel = preCheck();

        if (precisionLevel != 0) { // not add
            return formatExpression(mDisplay, false);
        }

        if (opInd > 0) {
            String op = mDisplay.substring(opInd + 1, mDisplay.length());
            // An empty right operand gets a 0 first, so "5+" becomes "5+0." rather than "5+.".
            if (op.length() == 0) {
                mDisplay += "0";
            }
            if (!op.contains(".")) {
                mDisplay += ".";
            }
        } else {
            if (!mDisplay.contains(".")) {
                mDisplay += ".";
            }
        }

        return formatForDisplay(mDisplay);
    }

    /**
     * Appends one digit to the operand being typed, after the same reset and limit check as
     * inputDecimalPoint. A lone "0" or "-0" is replaced instead of extended: "0" then 7 gives "7",
     * "-0" then 7 gives "-7", "3*0" then 7 gives "3*7".
     */
    public final String inputDigit(int digit) {
        mEqualOperated = false;

        int opInd = findOperatorIndex(mDisplay);

        if (opInd == 0 && (mState != CalcState.NORMAL || mStartNewNumber)) { // reset status
            mState = CalcState.NORMAL;
            mDisplay = "0";
            mInfo = "";
            mStartNewNumber = false;
        }

        int precisionLevel = preCheck();

        if (precisionLevel != 0) { // not add
            return formatExpression(mDisplay, false);
        }

        // Matches only a whole display of "0", i.e. a zero left operand with no operator.
        if (mDisplay.equals("0")) { // replace leading 0
            mDisplay = String.valueOf(digit);
        } else if (mDisplay.equals("-0")) { // calc -0, result -digit
            mDisplay = "-" + digit;
        } else {

            // With no operator this is "", so neither zero case below matches and the digit is
            // simply appended.
            String op = getRightOperand();

            if (op.equals("-0")) { // line1 has value and line2 is -0
                // Keeps the sign typed with ±: "4+-0" then 5 gives "4+-5".
                mDisplay = mDisplay.substring(0, opInd + 1) + "-" + digit;

            } else {

                boolean skip = false;
                // Keeps the right operand from growing into "00"; another digit replaces its 0.
                if (op.equals("0") && digit == 0) { // line2 has 0 and click 0
                    skip = true;
                } else if (op.equals("0")) { // line2 has 0 and click 1-9
                    // Cuts the display back to the operator so the appended digit replaces the 0:
                    // "3*0" then 7 gives "3*7".
                    mDisplay = mDisplay.substring(0, opInd + 1);
                }
                if (!skip) {
                    mDisplay += digit;
                }

            }
        }

        return formatForDisplay(mDisplay);
    }

    /**
     * Handles the four operators, ± and %; any other key only resets the state. For an operator, a
     * complete "a op b" is evaluated first and its result becomes the new left operand, so "2+3"
     * then "*" gives "5*", while a trailing operator is swapped, so "5+" then "-" gives "5-".
     * Ending in NORMAL lets the next digit extend the expression.
     */
    public final String handleKey(String key) {
        // arithmetic operators
        if (key.equals("+") || key.equals("-") || key.equals("*") || key.equals("/")) {
            // A negative-zero display loses its sign before an operator is attached, so "-0" then
            // "+" gives "0+".
            if (mDisplay.equals("-0")) {
                mDisplay = "0";
            }

            boolean needCalc = false;
            int opInd = findOperatorIndex(mDisplay);
            if (opInd > 0) {
                // Only a non-empty right operand triggers evaluation; in "5+" the operator is the
                // last character.
                if (mDisplay.length() - 1 > opInd) { // there is some number at line2
                    needCalc = true;
                }
            }

            if (needCalc) {
                evaluate();
                // A failed evaluation ("5/0" then "+") keeps the expression and its error state.
                if (mState != CalcState.RESULT) {
                    return formatForDisplay(mDisplay);
                }
                // The result replaces the whole expression so the new operator follows it, e.g.
                // "10*".
                mDisplay = mLastResult;

                mDisplay += key;
            } else {
                // With needCalc false, an operator can only be the last character here, so it is
                // the one replaced.
                if (hasOperator()) { // just replace operator
                    mDisplay = mDisplay.substring(0, mDisplay.length() - 1) + key;
                } else { // normal case
                    mDisplay += key;
                }
            }

        // plus-minus
        } else if (key.equals("±")) {
            mEqualOperated = false;

            // Negates only the operand being typed. An empty or "0" operand becomes "-0" so the
            // next digit is entered as negative; anything else goes through BigDecimal, so "5*3"
            // gives "5*-3", "-2.50" gives "2.50" and "-0" gives "0".
            int opInd = findOperatorIndex(mDisplay);
            if (opInd > 0) { // line1 has operator
                String op = getRightOperand();

                if (op.length() == 0 || op.equals("0")) {
                    op = "-0";
                } else {
                    BigDecimal bd = new BigDecimal(op);
                    bd = bd.negate();
                    op = bd.toPlainString();
                }
                mDisplay = mDisplay.substring(0, opInd + 1) + op;

            } else { // l1 simple case
                if (mDisplay.equals("0")) {
                    mDisplay = "-0";
                } else {
                    BigDecimal bd1 = new BigDecimal(mDisplay);
                    bd1 = bd1.negate();
                    mDisplay = bd1.toPlainString();
                }
            }

        // calc percent
        } else if (key.equals("%")) {
            mEqualOperated = false;

            // With an operator, the right operand becomes a percent: for * and / it is divided by
            // 100 (10*20% gives 10*0.2), for + and - it becomes that share of the left operand
            // (10+3% gives 10+0.3). Without an operator the number itself is divided by 100.
            // Dividing by 100 always terminates, so divide needs no MathContext here.
            int opInd = findOperatorIndex(mDisplay);
            if (opInd > 0) { // line1 has operator
                String op = getRightOperand();
                if (op.length() > 0) {
                    String baseNum = getLeftOperand();
                    BigDecimal bd1 = new BigDecimal(baseNum);
                    BigDecimal bd2 = new BigDecimal(op);
                    BigDecimal bd3 = new BigDecimal(100);
                    bd2 = bd2.divide(bd3);

                    char operator = mDisplay.charAt(opInd);
                    // 10+10%
                    // 10*20%
                    if (operator == '+' || operator == '-') {
                        // 10+3% = 10+(10*0.03) = 10+0.3
                        bd2 = bd1.multiply(bd2).stripTrailingZeros();
                    }

                    // The percent value passes through NumberUtils.roundDecimal before it is
                    // written back and shown in mInfo.
                    String result = NumberUtils.roundDecimal(bd2).toPlainString();
                    mDisplay = mDisplay.substring(0, opInd + 1) + result;
                    if (operator == '+' || operator == '-') {
                        mInfo = Application.getInstance().getString(R.string.info_percent_format, NumberUtils.formatNumber(bd1.toPlainString(), true),
                                NumberUtils.formatNumber(op, true), NumberUtils.formatNumber(result, true));
                    } else {
                        // For × and ÷ the percent is not scaled by the left operand, so "1" is
                        // passed as the base.
                        mInfo = Application.getInstance().getString(R.string.info_percent_format, "1", NumberUtils.formatNumber(op, true),
                                NumberUtils.formatNumber(result, true));
                    }
                }
            } else { // l1 simple case
                if (mDisplay.equals("0")) {
                    // nothing to do
                } else {
                    String orig = mDisplay;
                    BigDecimal bd1 = new BigDecimal(mDisplay);
                    BigDecimal bd2 = new BigDecimal(100);
                    bd1 = bd1.divide(bd2);
                    // The quotient keeps the scale the division needs: "50" gives "0.5" and "5"
                    // gives "0.05".
                    mDisplay = bd1.toPlainString();
                    mInfo = Application.getInstance().getString(R.string.info_percent_format, "1", NumberUtils.formatNumber(orig, true), NumberUtils.formatNumber(mDisplay, true));
                }
            }
        }

        // Reached by every key except a failed chained evaluation, which returns early to keep its
        // error state.
        mState = CalcState.NORMAL;
        return formatForDisplay(mDisplay);
    }

    /**
     * Puts a constant into, or applies a one-operand function to, the operand being typed (the
     * right one when an operator is present) and writes mInfo such as "sin(30) = 0.5". Functions
     * set RESULT on success or an error state chosen from the ArithmeticException message; on
     * failure the display keeps the old operand. Constants leave mState as it was.
     */
    public final String applyFunction(KeypadKey func) {
        mEqualOperated = false;
        mStartNewNumber = true;

        if (func == KeypadKey.PI || func == KeypadKey.E || func == KeypadKey.RAND) {
            String op = "0";
            String prefix = "";

            switch (func) {
                case PI:
                    op = "3.141592653589793";
                    prefix = "\u03c0"; // π
                    break;
                case E:
                    op = "2.718281828459045";
                    prefix = "e";
                    break;
                case RAND:
                    op = String.valueOf(Math.random());
                    prefix = "rand";
                    break;
            }

            // Fits a constant to the input limits: only the last 15 integer digits are kept, and
            // more than 10 decimals are cut to 10 and rounded half up by adding 10^-10 when the
            // 11th digit is 5 or more. π: 3.1415926535 with next digit 8 becomes 3.1415926536; e:
            // 2.7182818284 with next digit 5 becomes 2.7182818285.
            String[] dots = NumberUtils.split(op, ".");
            int dlen = dots[0].length();

            String d1 = dots[0];
            if (dlen > 15) {
                d1 = dots[0].substring(dlen - 15, dlen);
            }

            dlen = dots[1].length();
            if (dlen > 0) {
                d1 += ".";
                if ((dlen > 10)) { // d.dddd
                    BigDecimal bd = new BigDecimal(dots[0] + "." + dots[1].substring(0, 10));
                    if (Integer.parseInt("" + dots[1].charAt(10)) >= 5) {
                        bd = bd.add(new BigDecimal("0.1").pow(10));
                    }
                    op = bd.toPlainString();
                    d1 = op;
                } else {
                    d1 += dots[1];
                }
            }

            op = d1;

            // The constant replaces the right operand when an operator is present, otherwise the
            // whole display, so "2*" then π gives "2*3.1415926536".
            int opInd = findOperatorIndex(mDisplay);
            if (opInd > 0) { // line1 has operator
                mDisplay = mDisplay.substring(0, opInd + 1) + op;
            } else {
                mDisplay = op;
            }

            mInfo = prefix + " = " + NumberUtils.formatNumber(op, true);
        } else { // sin(), cos(), tan()..
            String orig = "";
            String result = "";

            int opInd = findOperatorIndex(mDisplay);
            if (opInd > 0) { // line1 has operator
                String op = getRightOperand();

                // An empty right operand, as in "5+", leaves display, state and mInfo unchanged.
                if (op.length() > 0) {
                    orig = op;
                    try {
                        result = computeFunction(func, op);
                        BigDecimal bd = new BigDecimal(result);
                        // Drops trailing zeros without exponent notation, e.g. 0.5000 becomes
                        // "0.5".
                        result = bd.stripTrailingZeros().toPlainString();
                        mDisplay = mDisplay.substring(0, opInd + 1) + result;
                        mState = CalcState.RESULT;

                    } catch (ArithmeticException e) {
                        // Classifies the messages computeFunction throws: "NaN" and a message
                        // containing "zero" (from the BigDecimal division in DIVIDEX) give
                        // INVALID_OP, the two infinities their own states, anything else
                        // UNKNOWN_ERROR.
                        String msg = e.getMessage();
                        if (msg.contains("NaN")) {
                            mState = CalcState.INVALID_OP;
                        } else if (msg.contains("+Infinity")) {
                            mState = CalcState.POSITIVE_INFINITY;
                        } else if (msg.contains("-Infinity")) {
                            mState = CalcState.NEGATIVE_INFINITY;
                        } else if (msg.contains("zero")) {
                            mState = CalcState.INVALID_OP;
                        } else {
                            mState = CalcState.UNKNOWN_ERROR;
                        }
                    }
                }
            } else { // l1 simple case
                try {
                    orig = mDisplay;
                    result = computeFunction(func, orig);
                    BigDecimal bd = new BigDecimal(result);
                    result = bd.stripTrailingZeros().toPlainString();
                    mDisplay = result;

                    mState = CalcState.RESULT;
                } catch (ArithmeticException e) {
                    String msg = e.getMessage();
                    if (msg.contains("NaN")) {
                        mState = CalcState.INVALID_OP;
                    } else if (msg.contains("+Infinity")) {
                        mState = CalcState.POSITIVE_INFINITY;
                    } else if (msg.contains("-Infinity")) {
                        mState = CalcState.NEGATIVE_INFINITY;
                    } else if (msg.contains("zero")) {
                        mState = CalcState.INVALID_OP;
                    } else {
                        mState = CalcState.UNKNOWN_ERROR;
                    }
                }
            }
            // mInfo is written only when an operand was present and a result was produced, so a
            // failed function keeps the previous info; the exponent marks use HTML sup and small
            // tags.
            if (orig.length() > 0 && result.length() > 0) {
                String o = NumberUtils.formatNumber(orig, true);
                String r = NumberUtils.formatNumber(result, true);
                if (func == KeypadKey.SIN) {
                    mInfo = "sin(" + o + ") = " + r;
                } else if (func == KeypadKey.COS) {
                    mInfo = "cos(" + o + ") = " + r;
                } else if (func == KeypadKey.TAN) {
                    mInfo = "tan(" + o + ") = " + r;
                } else if (func == KeypadKey.ARCSIN) {
                    mInfo = "sin<sup><small><small>-1</small></small></sup>(" + o + ") = " + r;
                } else if (func == KeypadKey.ARCCOS) {
                    mInfo = "cos<sup><small><small>-1</small></small></sup>(" + o + ") = " + r;
                } else if (func == KeypadKey.ARCTAN) {
                    mInfo = "tan<sup><small><small>-1</small></small></sup>(" + o + ") = " + r;
                } else if (func == KeypadKey.FACT) {
                    mInfo = o + "! = " + r;
                } else if (func == KeypadKey.SQUARE) {
                    mInfo = "(" + o + ")<sup><small><small>2</small></small></sup> = " + r;
                } else if (func == KeypadKey.CUBE) {
                    mInfo = "(" + o + ")<sup><small><small>3</small></small></sup> = " + r;
                } else if (func == KeypadKey.DIVIDEX) {
                    mInfo = "1 ÷ " + o + " = " + r;
                } else if (func == KeypadKey.ROOT) {
                    mInfo = "√" + o + " = " + r;
                } else if (func == KeypadKey.LOG) {
                    mInfo = "log(" + o + ") = " + r;
                } else if (func == KeypadKey.LN) {
                    mInfo = "ln(" + o + ") = " + r;
                }
            }
        }

        // Constants and function results are rendered with forceSep true.
        return formatExpression(mDisplay, true);
    }

    /**
     * Evaluates one function on a decimal string and returns a plain decimal string, reporting NaN
     * or infinite results as ArithmeticException with the messages applyFunction matches. Trig,
     * inverse trig, root, log and ln work in double and go through NumberUtils.roundDecimal;
     * square and cube stay exact in BigDecimal; the reciprocal is divided to 10 significant
     * digits. The Deg/Rad setting is read on each call, and keys with no branch get the empty
     * string.
     */
    private static String computeFunction(KeypadKey func, String op) {
        final boolean isDeg = AppPrefs.getDegRad(Application.getInstance()).equals("Deg");
        final String EMPTY = "";

        BigDecimal bd = new BigDecimal(op);
        if (func == KeypadKey.SIN) {
            Double result = bd.doubleValue();
            // In Deg mode sin, cos and tan convert their input to radians, while the inverse
            // functions below convert their output to degrees, so ARCSIN of 1 gives 90 before
            // rounding.
            if (isDeg) {
                result = Math.toRadians(result);
            }
            result = Math.sin(result);
            // Math.sin is NaN only for an infinite input, which doubleValue produces for values
            // beyond the double range.
            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            }
            // new BigDecimal(double) keeps the full binary expansion, so sin of 30 degrees arrives
            // just below 0.5 and relies on roundDecimal.
            bd = new BigDecimal(result);
            return NumberUtils.roundDecimal(bd).toPlainString();
        } else if (func == KeypadKey.COS) {
            Double result = bd.doubleValue();
            if (isDeg) {
                result = Math.toRadians(result);
            }
            result = Math.cos(result);
            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            }
            bd = new BigDecimal(result);
            return NumberUtils.roundDecimal(bd).toPlainString();
        } else if (func == KeypadKey.TAN) {
            Double result = bd.doubleValue();
            if (isDeg) {
                result = Math.toRadians(result);
            }
            // In Deg mode tan(90) is a large finite number, not infinity, because π/2 is not exact
            // in double.
            result = Math.tan(result);
            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            }
            bd = new BigDecimal(result);
            return NumberUtils.roundDecimal(bd).toPlainString();
        } else if (func == KeypadKey.ARCSIN) {
            // asin and acos give NaN outside [-1, 1], e.g. ARCSIN of 2, which applyFunction turns
            // into INVALID_OP.
            Double result = Math.asin(bd.doubleValue());
            if (isDeg) {
                result = Math.toDegrees(result);
            }
            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            }
            bd = new BigDecimal(result);
            return NumberUtils.roundDecimal(bd).toPlainString();
        } else if (func == KeypadKey.ARCCOS) {
            Double result = Math.acos(bd.doubleValue());
            if (isDeg) {
                result = Math.toDegrees(result);
            }
            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            }
            bd = new BigDecimal(result);
            return NumberUtils.roundDecimal(bd).toPlainString();
        } else if (func == KeypadKey.ARCTAN) {
            Double result = Math.atan(bd.doubleValue());
            if (isDeg) {
                result = Math.toDegrees(result);
            }
            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            }
            bd = new BigDecimal(result);
            return NumberUtils.roundDecimal(bd).toPlainString();
        } else if (func == KeypadKey.FACT) {
            // Infinities come from factorial itself for magnitudes above 170; a negative input
            // such as -200 gives -Infinity because factorial negates the result.
            Double result = factorial(bd.doubleValue());
            if (result == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            } else if (result == Double.NEGATIVE_INFINITY) {
                throw new ArithmeticException("The result is -Infinity");
            }
            bd = new BigDecimal(result);
            return NumberUtils.roundDecimal(bd).toPlainString();
        } else if (func == KeypadKey.SQUARE) {
            // BigDecimal pow is exact; its doubleValue becomes +Infinity once the square exceeds
            // the double range.
            Double result = bd.pow(2).doubleValue();
            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            }
            if (result == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            }
            // The double only checks the range; the value is the exact power, rounded as above.
            bd = bd.pow(2);
            return NumberUtils.roundDecimal(bd).toPlainString();
        } else if (func == KeypadKey.CUBE) {
            Double result = bd.pow(3).doubleValue();
            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            }
            if (result == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            }
            bd = bd.pow(3);
            return NumberUtils.roundDecimal(bd).toPlainString();
        } else if (func == KeypadKey.DIVIDEX) {
            // Ten significant digits with ties to even: 1/3 gives 0.3333333333 and 1/8 gives
            // 0.125; a zero operand throws from divide.
            bd = BigDecimal.ONE.divide(bd, new MathContext(10, RoundingMode.HALF_EVEN));
            return bd.toPlainString();
        } else if (func == KeypadKey.ROOT) {
            // A negative operand gives NaN, so √-4 becomes INVALID_OP.
            Double result = Math.sqrt(bd.doubleValue());
            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            }
            if (result == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            }
            bd = new BigDecimal(result);
            return NumberUtils.roundDecimal(bd).toPlainString();
        } else if (func == KeypadKey.LOG) {
            // log10 of 0 is -Infinity (NEGATIVE_INFINITY state) and of a negative number NaN;
            // Math.log below behaves the same.
            Double result = Math.log10(bd.doubleValue());
            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            }
            if (result == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            }
            if (result == Double.NEGATIVE_INFINITY) {
                throw new ArithmeticException("The result is -Infinity");
            }
            bd = new BigDecimal(result);
            return NumberUtils.roundDecimal(bd).toPlainString();
        } else if (func == KeypadKey.LN) {
            Double result = Math.log(bd.doubleValue());
            if (result.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            }
            if (result == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            }
            if (result == Double.NEGATIVE_INFINITY) {
                throw new ArithmeticException("The result is -Infinity");
            }
            bd = new BigDecimal(result);
            return NumberUtils.roundDecimal(bd).toPlainString();
        }
        return EMPTY;
    }

    /**
     * Returns n! as a double for any real n. Whole numbers up to 20 come from the exact table, 21
     * to 170 are multiplied downward in double (171! exceeds the double range, so larger inputs
     * give +Infinity), and other values use exp(LogGamma.logGamma(n + 1)). A negative input uses
     * its magnitude and negates the result, so factorial(-3) is -6.
     */
    private static double factorial(double n) {
        // gamma(x) = factorial(x-1)
        double result;
        boolean negative = n < 0;
        n = Math.abs(n);
        if (n == (int) n) {
            int ni = (int) n;
            if (n > 20) {
                if (n > 170) { // result is +Infinity
                    result = Double.POSITIVE_INFINITY;
                } else {
                    // 21! is computed as 21 × 20 × … × 2, starting from n and counting ni down to
                    // 2.
                    result = n;
                    ni = (int) (n - 1);
                    while (ni > 1) {
                        result *= ni;
                        ni--;
                    }
                }
            } else {
                result = factorials[ni];
            }
        } else {
            result = Math.exp(LogGamma.logGamma(n + 1));
        }

        if (negative) {
            result = -result;
        }
        return result;
    }

    /**
     * Sets the stored memory in AppPrefs to zero; the display is untouched.
     */
    public final void clearMemory(Context context) {
        mEqualOperated = false;

        AppPrefs.setMemory(context, BigDecimal.ZERO);
    }

    /**
     * Evaluates a pending expression first, then adds the left operand to the stored memory (plus)
     * or subtracts it, and saves the new value. After a successful evaluate the left operand is
     * the whole result: "2+3" with memory 10 stores 15, and "5+" evaluates as "5+5", adding 10.
     */
    public final BigDecimal adjustMemory(Context context, boolean plus) {
        mEqualOperated = false;

        if (hasOperator()) { // calc operator first
            evaluate();
            // A failed evaluation ("5/0") leaves the memory as it was.
            if (mState != CalcState.RESULT) {
                return AppPrefs.getMemory(context);
            }
        }

        BigDecimal memory1 = AppPrefs.getMemory(context);
        BigDecimal memory2;
        if (plus) {
            BigDecimal l1bd = new BigDecimal(getLeftOperand());
            memory2 = memory1.add(l1bd);

        } else {
            BigDecimal l1bd = new BigDecimal(getLeftOperand());
            memory2 = memory1.subtract(l1bd);
        }

        // Marks the display as a result so the next digit starts a new number.
        mState = CalcState.RESULT;
        needsRounding(memory2);
        AppPrefs.setMemory(context, memory2);

        return memory2;
    }

    /**
     * Puts the stored memory into the operand being typed (the right one after an operator) and
     * sets mStartNewNumber so a following digit with no operator replaces it. In the other branch
     * the display is left as it is and "0" is returned.
     */
    public final String recallMemory(Context context) {
        mEqualOperated = false;

        BigDecimal memory = AppPrefs.getMemory(context);
        if (memory == BigDecimal.ZERO) {

        } else {
            String memString = memory.toPlainString();
            mStartNewNumber = true;

            int opInd = findOperatorIndex(mDisplay);
            if (opInd > 0) {
                mDisplay = mDisplay.substring(0, opInd + 1) + memString;
            } else {
                mDisplay = memString;
            }
            return formatForDisplay(mDisplay);
        }

        return "0";
    }

    /**
     * Reports whether a value exceeds the input limits of 15 integer digits or 10 decimals.
     * precision minus scale counts integer digits: 123.456 has precision 6 and scale 3, giving 3
     * integer digits and 3 decimals, so false; 0.12345678901 has scale 11, so true.
     */
    private static boolean needsRounding(BigDecimal bd) {
        boolean needs = false;

        int precision = bd.precision();
        int scale = bd.scale();
        int int_precision = precision - scale;
        int dec_precision = scale > 0 ? scale : 0;

        if (int_precision > 15 || dec_precision > 10) {
            needs = true;
            if (dec_precision > 10 && int_precision > 0) {
                int newDecPre = 15 - int_precision - 1; // -1 because of a point
                if (newDecPre > 10) {
                    newDecPre = 10;
                }
                bd = bd.setScale(newDecPre, RoundingMode.HALF_UP);
                bd = new BigDecimal(bd.stripTrailingZeros().toPlainString());
            }
        }

        return needs;
    }

    /**
     * Removes the last character, with special cases: a one-character display or a sign plus one
     * digit such as "-7" becomes "0"; a right operand of sign plus digit goes with its sign
     * ("4*-7" gives "4*"); a trailing operator is dropped ("5+" gives "5"); and an operand beyond
     * the input limits, such as a long result, is rounded by NumberUtils.roundExpression instead
     * of shortened. The state returns to NORMAL so the edited value can be extended.
     */
    public final String backspace() {
        mEqualOperated = false;
        mState = CalcState.NORMAL;

        if (mDisplay.length() <= 1) {
            mDisplay = "0";
            mInfo = "";
        } else if (mDisplay.length() == 2 && mDisplay.charAt(0) == '-') {
            mDisplay = "0";
            mInfo = "";
        } else {
            int opInd = findOperatorIndex(mDisplay);

            if (opInd > 0) {
                String op = getRightOperand();

                if (op.length() == 2 && op.charAt(0) == '-') { // single negative digit
                    mDisplay = mDisplay.substring(0, opInd + 1);
                } else if (op.length() > 0 && needsRounding(new BigDecimal(op))) {
                    mDisplay = NumberUtils.roundExpression(mDisplay);
                    mStartNewNumber = false;
                } else {
                    mDisplay = mDisplay.substring(0, mDisplay.length() - 1);
                }
            } else {
                if (needsRounding(new BigDecimal(getLeftOperand()))) {
                    mDisplay = NumberUtils.roundExpression(mDisplay);
                    mStartNewNumber = false;
                } else {
                    mDisplay = mDisplay.substring(0, mDisplay.length() - 1);
                }
            }
        }

        mPrecisionLevel = 0;
        return formatForDisplay(mDisplay);
    }

    /**
     * Resets the expression, state and info line; mLastResult, mStartNewNumber and the stored
     * memory are kept.
     */
    public final void clear() {
        mEqualOperated = false;
        mDisplay = "0";
        mPrecisionLevel = 0;
        mState = CalcState.NORMAL;
        mInfo = "";
    }

    /**
     * Same scan as findOperatorIndex: "-5" has no operator, "-5-3" has one.
     */
    public final boolean hasOperator() {
        int len = mDisplay.length();
        for (int i = 0; i < len; i++) {
            char c = mDisplay.charAt(i);
            if (i > 0 && (c == '+' || c == '-' || c == '*' || c == '/')) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the index of the first + - * / after position 0, or 0 when there is none; 0 can mean
     * none because index 0 is never checked. In "-5*-3" it returns 2 and the second minus stays in
     * the right operand.
     */
    private static int findOperatorIndex(String disp) {
        int len = disp.length();
        for (int i = 0; i < len; i++) {
            char c = disp.charAt(i);
            if (i > 0 && (c == '+' || c == '-' || c == '*' || c == '/')) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Entry point for '='; state, display and result are read afterwards through getState,
     * getDisplay and getFormattedResult.
     */
    public final void calculate() {
        evaluate();
    }

    /**
     * Splits the display at its first operator into l1 and l2, fills in a missing right operand,
     * then computes with BigDecimal. On success mLastResult and mDisplay hold the plain result, a
     * history row is saved and mEqualOperated is set. "5+" evaluates as "5+5", and a bare number
     * right after an '=' repeats the last history step.
     */
    private void evaluate() {
        String l1 = "";
        String l2 = "";

        char operator = '\0';

        int len = mDisplay.length();
        for (int i = 0; i < len; i++) {
            char c = mDisplay.charAt(i);
            if (i > 0 && operator == '\0' && (c == '+' || c == '-' || c == '*' || c == '/')) {
                operator = c;
                continue;
            }
            if (operator == '\0') {
                l1 += c;
            } else {
                l2 += c;
            }
        }

        // The history count is read up front for the repeat-'=' case below.
        CalcHistoryTable table = CalcHistoryTable.getInstance(Application.getInstance());
        int count = table.getCount(Application.getInstance());
        CalcHistoryTable.CalcHistoryRow row;

        if (l1.length() > 0 && l2.length() == 0) {
            if (operator != '\0') { // when line2 is empty, use line1 value
                mDisplay += l1;
                l2 = l1;

            } else if (count > 0 && mEqualOperated) { // reuse last operator and number
                row = table.getLastRow(Application.getInstance());
                String lastHistory = row.expression;

                int opInd = findOperatorIndex(lastHistory);
                // Rows saved by evaluate always contain an operator, since saveHistory is only
                // called from the operator branches.
                operator = lastHistory.charAt(opInd);
                l2 = lastHistory.substring(opInd + 1, lastHistory.length());

                mDisplay += operator + l2;
            }
        }

        if (l1.length() > 0 && operator != '\0' && l2.length() == 0) { // when line2 is empty, use line1 value
            mDisplay += l1;
            l2 = l1;
        }

        // Set before the operator checks, so the early WRONG_FORMAT and INVALID_OP returns
        // overwrite RESULT but keep mStartNewNumber true.
        mState = CalcState.RESULT;
        mStartNewNumber = true;

        // A bare number becomes the result as typed, with no history row and without setting
        // mEqualOperated.
        if (operator == '\0') {
            mLastResult = l1;

            return;
        } else if (operator == '+') {
            if (l2.length() == 0) {
                mState = CalcState.WRONG_FORMAT;
                return;
            }

            BigDecimal bd1 = new BigDecimal(l1);
            BigDecimal bd2 = new BigDecimal(l2);
            // toPlainString undoes the exponent form that stripTrailingZeros can give, so 60+40
            // shows "100" and not "1E+2".
            BigDecimal result = (bd1.add(bd2)).stripTrailingZeros();
            TagLog.debug(TAG, "calc. plus result: " + result.toPlainString());
            mLastResult = result.toPlainString();

            // Runs before mDisplay is replaced, so the row keeps the full expression such as "2+3"
            // with result "5".
            saveHistory();
            mDisplay = mLastResult;
            mEqualOperated = true;

            return;
        } else if (operator == '-') {
            if (l2.length() == 0) {
                mState = CalcState.WRONG_FORMAT;
                return;
            }

            BigDecimal bd1 = new BigDecimal(l1);
            BigDecimal bd2 = new BigDecimal(l2);
            BigDecimal result = (bd1.subtract(bd2)).stripTrailingZeros();
            TagLog.debug(TAG, "calc minus result: " + (result.toPlainString()));
            mLastResult = result.toPlainString();

            saveHistory();
            mDisplay = mLastResult;
            mEqualOperated = true;

            return;
        } else if (operator == '*') {
            if (l2.length() == 0) {
                mState = CalcState.WRONG_FORMAT;
                return;
            }

            BigDecimal bd1 = new BigDecimal(l1);
            BigDecimal bd2 = new BigDecimal(l2);
            BigDecimal result = (bd1.multiply(bd2)).stripTrailingZeros();
            TagLog.debug(TAG, "calc multiply result: " + (result.toPlainString()));
            mLastResult = result.toPlainString();

            saveHistory();
            mDisplay = mLastResult;
            mEqualOperated = true;

            return;
        } else if (operator == '/') {
            if (l2.length() == 0) {
                mState = CalcState.WRONG_FORMAT;
                return;
            } else if (l2.equals("0")) {
                mState = CalcState.INVALID_OP;
                return;
            }

            try {
                BigDecimal bd1 = new BigDecimal(l1);
                BigDecimal bd2 = new BigDecimal(l2);
                // Ten significant digits, ties to even: 1/3 gives 0.3333333333 and 10/4 gives 2.5.
                BigDecimal result = (bd1.divide(bd2, new MathContext(10, RoundingMode.HALF_EVEN))).stripTrailingZeros();
                TagLog.debug(TAG, "calc divide result: " + (result.toPlainString()));

                mLastResult = result.toPlainString();
                TagLog.debug(TAG, "divide: " + mLastResult);
                saveHistory();
                mDisplay = mLastResult;
                mEqualOperated = true;

                return;

            } catch (ArithmeticException e) {
                e.printStackTrace();
                mState = CalcState.UNKNOWN_ERROR;
                return;
            }
        }
    }

    /**
     * Inserts a row with the current expression, the result and mInfo, then notifies the listener
     * if one is set; it must run while mDisplay still holds the expression.
     */
    private void saveHistory() {
        PApplication app = Application.getInstance();
        CalcHistoryTable table = CalcHistoryTable.getInstance(app);

        CalcHistoryTable.CalcHistoryRow newRow = new CalcHistoryTable.CalcHistoryRow();
        newRow.id = -1;
        newRow.expression = mDisplay;
        newRow.result = mLastResult;
        newRow.memo = mInfo;
        table.insert(app, newRow);

        if (mListener != null) {
            mListener.onComplete();
        }
    }

    public final int getState() {
        return mState;
    }

    public final int getPrecisionLevel() {
        return mPrecisionLevel;
    }

    /**
     * Maps the error states to string resources; NORMAL and RESULT give an empty string.
     */
    public final String getErrorMessage(Context context) {
        String msg;
        if (mState == CalcState.INVALID_OP) {
            msg = context.getString(R.string.error_invalid_op);
        } else if (mState == CalcState.WRONG_FORMAT) {
            msg = context.getString(R.string.error_wrong_format);
        } else if (mState == CalcState.UNKNOWN_ERROR) {
            msg = context.getString(R.string.error_unknown);
        } else if (mState == CalcState.POSITIVE_INFINITY) {
            msg = context.getString(R.string.error_positive_infinity);
        } else if (mState == CalcState.NEGATIVE_INFINITY) {
            msg = context.getString(R.string.error_negative_infinity);
        } else {
            msg = "";
        }

        return msg;
    }

    /**
     * Formats the newest history expression with forceSep true, or returns "" when the table has
     * no rows.
     */
    public static String getLastHistoryText() {
        CalcHistoryTable table = CalcHistoryTable.getInstance(Application.getInstance());
        CalcHistoryTable.CalcHistoryRow row = table.getLastRow(Application.getInstance());
        if (row == null) {
            return "";
        }

        return Calculator.formatExpression(row.expression, true);
    }

    public final String getInfo() {
        return mInfo;
    }

    public final void setInfo(String info) {
        mInfo = info;
    }

    public final String getDisplay() {
        return mDisplay;
    }

    /**
     * With "12+3" returns "12"; without an operator the whole display, sign included.
     */
    private String getLeftOperand() {
        int opInd = findOperatorIndex(mDisplay);
        if (opInd > 0) { // has operator
            return mDisplay.substring(0, opInd);
        } else {
            return mDisplay.substring(0, mDisplay.length());
        }
    }

    public final String getDisplayText() {
        return formatExpression(mDisplay.substring(0, mDisplay.length()), false);
    }

    /**
     * Empty both when there is no operator and when the operator is the last character, as in
     * "5+".
     */
    private String getRightOperand() {
        int opInd = findOperatorIndex(mDisplay);
        if (opInd > 0) { // has operator
            return mDisplay.substring(opInd + 1, mDisplay.length());
        }
        return "";
    }

    public final String getFormattedResult() {
        return NumberUtils.formatNumber(mLastResult, true);
    }

    public final String getFormattedInput() {
        return formatExpression(mDisplay, false);
    }

    private static String formatForDisplay(String disp) {
        return formatExpression(disp, false);
    }

    /**
     * Renders a raw expression for display: each operand goes through NumberUtils.formatNumber and
     * the operator is shown as +, −, × or ÷. The left operand gets true as formatNumber's second
     * argument when forceSep is set or needsRounding reports it over the limits; the right operand
     * gets forceSep alone, and an empty right operand is left out, so "5*" renders as the
     * formatted 5 followed by ×.
     */
    public static String formatExpression(String line, boolean forceSep) {
        String formatted = "";

        char operator = '\0';
        int operatorIndex = 0;

        int len = line.length();
        for (int i = 0; i < len; i++) {
            char c = line.charAt(i);
            if (i > 0 && operator == '\0' && (c == '+' || c == '-' || c == '*' || c == '/')) {
                operator = c;
                operatorIndex = i;

                String left = line.substring(0, i);
                boolean needRounding = needsRounding(new BigDecimal(left));
                formatted += NumberUtils.formatNumber(left, forceSep ? true : needRounding);

                if (operator == '*') { // display × instead of *
                    operator = '×';
                }
                if (operator == '/') { // display ÷ instead of /
                    operator = '÷';
                }
                if (operator == '-') { // display − instead of -
                    operator = '−';
                }
                formatted += operator;
                continue;
            }
        }

        if (operatorIndex > 0) {
            String right = line.substring(operatorIndex + 1, line.length());
            if (right.length() > 0) {
                needsRounding(new BigDecimal(right));
                formatted += NumberUtils.formatNumber(right, forceSep);
            }
        } else {
            // operatorIndex is 0 here, so left is the whole line.
            String left = line.substring(operatorIndex, line.length());
            boolean needRounding = needsRounding(new BigDecimal(left));
            formatted += NumberUtils.formatNumber(left, forceSep ? true : needRounding);
        }

        return formatted;
    }

    /**
     * Replaces the raw expression and resets the state; text is read in the raw form that
     * findOperatorIndex and BigDecimal parse, with * / and '-', not the × ÷ − that
     * formatExpression shows.
     */
    public final String setDisplay(String text) {
        mDisplay = text;
        mState = CalcState.NORMAL;

        return getFormattedInput();
    }

}
