package com.bellatia.calc.interest.ui.control;

/**
 * How MultiEditText and NumberFormatTextView frame a number: NUMBER with the given prefix and
 * suffix, CURRENCY with the currency symbols from the settings, PERCENT with "%".
 */
public enum FormatType {
    NUMBER,
    CURRENCY,
    PERCENT
}
