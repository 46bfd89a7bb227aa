/*
 * Declares the fuel efficiency unit constants; their order here fixes their ordinals.
 */
package com.bellatia.calc.interest.units;

public enum FuelEfficiencyUnit
{
    KML, KMGAL_UK, KMGAL_US, MIGAL_UK, MIGAL_US, L100KM, GAL100MI_UK, GAL100MI_US
}
