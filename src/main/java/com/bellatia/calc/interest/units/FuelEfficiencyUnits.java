/*
 * Returns every fuel efficiency unit as a new array, in the same order as the FuelEfficiencyUnit
 * constants are declared.
 */
package com.bellatia.calc.interest.units;

public final class FuelEfficiencyUnits
{
    public static FuelEfficiencyUnit[] getFuelEfficiencyUnits()
    {
        // A new array is built on each call, and a constant added to the enum appears only once it
        // is listed here too.
        return new FuelEfficiencyUnit[]{
                FuelEfficiencyUnit.KML,
                FuelEfficiencyUnit.KMGAL_UK,
                FuelEfficiencyUnit.KMGAL_US,
                FuelEfficiencyUnit.MIGAL_UK,
                FuelEfficiencyUnit.MIGAL_US,
                FuelEfficiencyUnit.L100KM,
                FuelEfficiencyUnit.GAL100MI_UK,
                FuelEfficiencyUnit.GAL100MI_US
        };
    }
}
