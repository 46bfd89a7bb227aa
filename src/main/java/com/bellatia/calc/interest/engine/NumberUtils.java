package com.bellatia.calc.interest.engine;

import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.utils.Application;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Number text of the app. Raw text, as stored and as held while typing, uses '.' as the decimal
 * point, no grouping and no exponent, with the ASCII operators + - * /; a '-' at index 0 is a
 * sign. Display text uses the locale's grouping and decimal separator. Parsing never throws.
 */
public final class NumberUtils {

    private static final String OPERATORS = "+-*/";

    private NumberUtils() {
    }

    /**
     * Empty, null or unreadable text gives 0.
     */
    public static double parseDouble(String text) {
        return parseDoubleOrDefault(text, 0);
    }

    /**
     * Reads raw text, and also locale text such as "$ 1,234.5" or "1234,5": a prefix and suffix
     * are dropped, then the grouping separator, and the locale decimal separator is read as '.'.
     */
    public static double parseDoubleOrDefault(String text, double defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        String s = text.trim();
        try {
            // The fast path for raw text. It also reads exponent form, "NaN" and "Infinity".
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            // not raw text
        }
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        int start = 0;
        int end = s.length();
        // Skips a currency prefix up to the first digit, '-' or decimal separator, so "$ 1,234.5"
        // starts at '1'.
        while (start < end && !Character.isDigit(s.charAt(start)) && s.charAt(start) != '-'
                && s.charAt(start) != symbols.getDecimalSeparator()) {
            start++;
        }
        // Drops any trailing non-digits, a suffix or a trailing separator: "5," gives "5".
        while (end > start && !Character.isDigit(s.charAt(end - 1))) {
            end--;
        }
        // Grouping goes before the decimal separator is swapped. In de_DE, "1.234,5" becomes
        // "1234,5" and then "1234.5"; swapping first would give "1.234.5".
        String number = s.substring(start, end)
                .replace(String.valueOf(symbols.getGroupingSeparator()), "")
                .replace(symbols.getDecimalSeparator(), '.');
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Raw text of a value: no grouping, no exponent, trailing zeros stripped, fraction digits
     * limited as by roundDecimal (so 0.1 + 0.2 gives "0.3"). NaN and infinities give "NaN",
     * "Infinity" and "-Infinity".
     */
    public static String doubleToString(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        // BigDecimal.valueOf takes the shortest double text. For 0.1 + 0.2 that is
        // 0.30000000000000004 (scale 17), which roundDecimal cuts to 0.3.
        return roundDecimal(BigDecimal.valueOf(value)).toPlainString();
    }

    /**
     * Raw text rounded half up to at most the given fraction digits, trailing zeros stripped:
     * (80.5, 2) gives "80.5", (1234.567, 2) gives "1234.57".
     */
    public static String formatNumber(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        // Rounding to digits happens first. roundDecimal then only strips zeros, unless digits is
        // over 10.
        return roundDecimal(BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP)).toPlainString();
    }

    /**
     * Normalises one raw term as typed: leading zeros go ("05" gives "5", "00" gives "0"), a
     * trailing '.' goes (the caller puts it back), while "-0" and typed fraction digits such as
     * "3.10" stay. Text that is no plain number, like "-" or "NaN", is returned as it is.
     */
    public static String toRawNumber(String term) {
        boolean negative = term.startsWith("-");
        String body = negative ? term.substring(1) : term;
        int dot = body.indexOf('.');
        String intPart = dot < 0 ? body : body.substring(0, dot);
        String fraction = dot < 0 ? "" : body.substring(dot + 1);
        // Empty text and a lone "-" end here unchanged.
        if (body.length() == 0 || !isDigits(intPart) || !isDigits(fraction)) {
            return term;
        }
        // Zeros go only when a digit follows, so "000" keeps one zero.
        intPart = intPart.replaceFirst("^0+(?=\\d)", "");
        // An empty integer part comes from ".5", which becomes "0.5".
        if (intPart.length() == 0) {
            intPart = "0";
        }
        return (negative ? "-" : "") + intPart + (fraction.length() == 0 ? "" : "." + fraction);
    }

    /**
     * Display form of one raw term, digits kept as typed: "1234.50" gives "1,234.50" in en_US
     * and "1.234,50" in de_DE; a trailing '.' and "-0" are kept. Exponent form is written out;
     * other text ("NaN", "Infinity", "-") is returned as it is.
     */
    public static String formatGrouped(String term) {
        boolean negative = term.startsWith("-");
        String body = negative ? term.substring(1) : term;
        int dot = body.indexOf('.');
        String intPart = dot < 0 ? body : body.substring(0, dot);
        String fraction = dot < 0 ? null : body.substring(dot + 1);
        // Exponent form is written out in plain form and formatted again. The equality check stops
        // the recursion when the plain form is the term itself.
        if (!isDigits(intPart) || (fraction != null && !isDigits(fraction))) {
            try {
                String plain = new BigDecimal(term).toPlainString();
                return plain.equals(term) ? term : formatGrouped(plain);
            } catch (NumberFormatException e) {
                return term;
            }
        }
        // BigInteger keeps integer parts beyond long range exact. ".5" keeps no integer digit.
        String grouped = intPart.length() == 0 ? "" : NumberFormat.getIntegerInstance().format(new BigInteger(intPart));
        return (negative ? "-" : "") + grouped + (fraction == null ? "" : decimalSeparator() + fraction);
    }

    /**
     * Display form of a value, trailing zeros stripped, fraction digits limited as by
     * roundDecimal.
     */
    public static String formatNumber(double value) {
        return formatGrouped(doubleToString(value));
    }

    /**
     * Display form with exactly frac fraction digits, rounded half up: (0.25 * 100, 2) gives
     * "25.00".
     */
    public static String formatDecimal(double value, int frac) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return formatGrouped(BigDecimal.valueOf(value).setScale(frac, RoundingMode.HALF_UP).toPlainString());
    }

    /**
     * As formatDecimal(double, int) for text read by parseDouble, such as String.valueOf(double)
     * ("1.0E-4", "NaN", "Infinity").
     */
    public static String formatDecimal(String text, int frac) {
        return formatDecimal(parseDouble(text), frac);
    }

    /**
     * Display form of the value to 15 significant digits (what a double holds, so 491.66999999999996
     * shows as 491.67), trailing zeros stripped.
     */
    public static String formatDecimal(BigDecimal value) {
        // MathContext(15) rounds half up to 15 significant digits, so 491.66999999999996 becomes
        // 491.670000000000 and then 491.67.
        return formatGrouped(value.round(new java.math.MathContext(15)).stripTrailingZeros().toPlainString());
    }

    /**
     * Calculator operand, which may be in exponent form. With grouping it is rounded as by
     * roundDecimal and grouped; without, the raw form is kept as typed ("5.", "0.10", "-0") and
     * only the decimal separator is the locale's.
     */
    public static String formatNumber(String number, boolean grouping) {
        if (!grouping) {
            // Only '.' is swapped; an exponent and typed zeros stay as they are.
            return number.replace('.', decimalSeparator());
        }
        try {
            return formatGrouped(roundDecimal(new BigDecimal(number)).toPlainString());
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /**
     * Currency amount: the currency prefix and postfix from the settings around the value with
     * exactly digits fraction digits, e.g. "$1,234.50".
     */
    public static String formatCurrency(double value, int digits) {
        String[] symbols = AppPrefs.getCurrencySymbols(Application.getAppContext());
        return symbols[0] + formatDecimal(value, digits) + symbols[1];
    }

    public static String formatCurrency(String text, int digits) {
        return formatCurrency(parseDouble(text), digits);
    }

    /**
     * Stored amount as entered, with the currency prefix and postfix and the digits kept.
     */
    public static String formatInput(String amount) {
        String[] symbols = AppPrefs.getCurrencySymbols(Application.getAppContext());
        return symbols[0] + formatGrouped(amount) + symbols[1];
    }

    /**
     * Fraction digits of the currency of the default locale: 2 for USD or EUR, 0 for KRW or JPY.
     * A locale without a country, or a currency without fraction digits, gives 2.
     */
    public static int getDecimalDigits() {
        try {
            int digits = Currency.getInstance(Locale.getDefault()).getDefaultFractionDigits();
            return digits < 0 ? 2 : digits;
        } catch (IllegalArgumentException e) {
            return 2;
        }
    }

    /**
     * Number of fraction digits the value has: 83.33 gives 2, 100.0 gives 0.
     */
    public static int getFractionDigits(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        // 100.0 strips to 1E+2 with scale -2, hence the floor at 0.
        return Math.max(0, BigDecimal.valueOf(value).stripTrailingZeros().scale());
    }

    /**
     * The separator that locale text has where raw text has '.', i.e. the locale's decimal
     * separator, as text.
     */
    public static String getDecimalSeparator() {
        return String.valueOf(decimalSeparator());
    }

    /**
     * Formats are made from the current locale at each call, so there is nothing to refresh.
     */
    public static void init() {
    }

    /**
     * True when an operator follows index 0; a leading '-' is a sign.
     */
    public static boolean hasOperator(String text) {
        // Starts at 1 so a leading sign is not taken for an operator.
        for (int i = 1; i < text.length(); i++) {
            if (OPERATORS.indexOf(text.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for a minus operator, i.e. a '-' after index 0: "-5-2" yes, "-5" no.
     */
    public static boolean hasMinus(String text) {
        // A search from index 1 gives -1 or an index of at least 1, so > 0 separates them.
        return text.indexOf('-', 1) > 0;
    }

    public static boolean endsWithOperator(String text) {
        return text.length() > 0 && OPERATORS.indexOf(text.charAt(text.length() - 1)) >= 0;
    }

    /**
     * True when the text holds no number other than zero: "", "0", "0.", "-" or an expression.
     */
    public static boolean isEmptyNumber(String text) {
        return parseDouble(text) == 0;
    }

    /**
     * Splits at the first sep (taken literally) into two parts; without sep the second is "".
     */
    public static String[] split(String text, String sep) {
        int index = text.indexOf(sep);
        if (index < 0) {
            return new String[]{text, ""};
        }
        return new String[]{text.substring(0, index), text.substring(index + sep.length())};
    }

    /**
     * Fits a value to the calculator's display: beyond 10 fraction digits it is rounded half up
     * to 10 fraction digits, or fewer so that it stays within 15 digits. Trailing zeros are
     * stripped.
     */
    public static BigDecimal roundDecimal(BigDecimal value) {
        if (value.scale() > 10) {
            // intDigits counts the integer digits. For 123456.12345678901 (precision 17, scale 11)
            // it is 6, giving scale min(10, 8) = 8 and 123456.12345679.
            int intDigits = value.precision() - value.scale();
            int scale = intDigits > 0 ? Math.min(10, 15 - intDigits - 1) : 10;
            // With 15 or more integer digits the computed scale is negative. Clamping to 0 still
            // rounds to an integer.
            value = value.setScale(Math.max(0, scale), RoundingMode.HALF_UP);
        }
        value = value.stripTrailingZeros();
        // Zero is returned as ZERO so its plain text is "0" whatever scale it came with.
        return value.signum() == 0 ? BigDecimal.ZERO : value;
    }

    /**
     * Applies roundDecimal to each operand of a raw expression, keeping its operator.
     */
    public static String roundExpression(String expression) {
        // Splits at the first operator after index 0. A '-' at the start of the right part is a
        // sign there, and a trailing operator ("5+") is kept with nothing after it.
        for (int i = 1; i < expression.length(); i++) {
            if (OPERATORS.indexOf(expression.charAt(i)) >= 0) {
                String right = expression.substring(i + 1);
                return roundExpression(expression.substring(0, i)) + expression.charAt(i)
                        + (right.length() > 0 ? roundExpression(right) : "");
            }
        }
        // Every operand must be a number: an empty or lone "-" operand makes new BigDecimal throw
        // NumberFormatException.
        return roundDecimal(new BigDecimal(expression)).toPlainString();
    }

    /**
     * Rounds half up to places fraction digits: (83.333, 2) gives 83.33.
     */
    public static double round(double value, int places) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // valueOf starts from "1.005", not from the binary expansion, so (1.005, 2) gives 1.01
        // rather than 1.0.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * English ordinal suffix of n: 1 for "st", 2 for "nd", 3 for "rd" and 0 for "th" (11 to 13
     * included).
     */
    public static int getOrdinalSuffixType(int n) {
        n = Math.abs(n);
        // 11 to 13 end in 1 to 3 but take "th". Using % 100 covers 111 to 113 as well.
        if (n % 100 >= 11 && n % 100 <= 13) {
            return 0;
        }
        // A last digit of 0 also gives 0, i.e. "th".
        return n % 10 <= 3 ? n % 10 : 0;
    }

    private static boolean isDigits(String s) {
        for (int i = 0; i < s.length(); i++) {
            // Only ASCII digits count. The empty string counts as digits, which lets "5." and ".5"
            // through.
            if (s.charAt(i) < '0' || s.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    private static char decimalSeparator() {
        // Read at each call, so a change of default locale takes effect at once.
        return DecimalFormatSymbols.getInstance().getDecimalSeparator();
    }
}
