/*
 * Selects which calculation the fuel field watchers save inputs for.
 */
package com.bellatia.calc.interest.ui.calc;

public enum FuelInputType {
    FUEL_ECONOMY,
    FUEL_USED,
    FUEL_DISTANCE
}
