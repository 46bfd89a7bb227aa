/*
 * Returns all force units as a new array in declaration order.
 */
package com.bellatia.calc.interest.units;

public final class ForceUnits
{
    public static ForceUnit[] getForceUnits()
    {
        return new ForceUnit[]{ForceUnit.N, ForceUnit.KN, ForceUnit.DYN, ForceUnit.GF, ForceUnit.KGF, ForceUnit.LBF, ForceUnit.PDL};
    }
}
