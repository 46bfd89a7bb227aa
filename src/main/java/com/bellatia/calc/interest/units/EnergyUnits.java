/*
 * Returns every energy unit as a new array, matching the declaration order of EnergyUnit.
 */
package com.bellatia.calc.interest.units;

public final class EnergyUnits
{
    /**
     * The array holds all 21 constants; a constant added to the enum is left out until it is
     * listed here too.
     */
    public static EnergyUnit[] getEnergyUnits()
    {
        return new EnergyUnit[]{EnergyUnit.J, EnergyUnit.KJ, EnergyUnit.MJ, EnergyUnit.GJ, EnergyUnit.CAL, EnergyUnit.KCAL,
                EnergyUnit.WS, EnergyUnit.WH, EnergyUnit.KWH, EnergyUnit.MWH, EnergyUnit.GWH, EnergyUnit.GFM,
                EnergyUnit.KGFM, EnergyUnit.FTLB, EnergyUnit.FTPDL, EnergyUnit.BTU, EnergyUnit.ERG, EnergyUnit.EV, EnergyUnit.KEV, EnergyUnit.MEV, EnergyUnit.GEV};
    }
}
