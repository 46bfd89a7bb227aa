/*
 * Names two unit positions, UNIT_A and UNIT_B, with no fields or methods.
 */
package com.bellatia.calc.interest.ui.calc;

public enum UnitSlot {
    UNIT_A,
    UNIT_B
}
