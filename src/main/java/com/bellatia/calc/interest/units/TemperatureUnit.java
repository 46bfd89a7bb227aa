/*
 * Declares the temperature unit constants; their order here fixes their ordinals.
 */
package com.bellatia.calc.interest.units;

public enum TemperatureUnit
{
    C, F, K, R
}
