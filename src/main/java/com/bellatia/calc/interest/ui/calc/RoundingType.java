/*
 * Lists two rounding choices, FLOOR and ROUNDING, with no fields or methods.
 */
package com.bellatia.calc.interest.ui.calc;

public enum RoundingType {
    FLOOR,
    ROUNDING
}
