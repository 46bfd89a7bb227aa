/*
 * Lists five compounding choices, from simple interest through yearly compounding.
 */
package com.bellatia.calc.interest.ui.calc;

public enum CompoundFrequency {
    SIMPLE, MONTHLY, QUARTERLY, HALFYEARLY, YEARLY
}
