/*
 * Returns all four temperature units as a new array in declaration order.
 */
package com.bellatia.calc.interest.units;

public final class TemperatureUnits
{
    public static TemperatureUnit[] getTemperatureUnits()
    {
        return new TemperatureUnit[]{TemperatureUnit.C, TemperatureUnit.F, TemperatureUnit.K, TemperatureUnit.R};
    }
}
