/*
 * Returns every power unit as a new array, in the same order as the PowerUnit constants are
 * declared.
 */
package com.bellatia.calc.interest.units;

public final class PowerUnits
{
    public static PowerUnit[] getPowerUnits()
    {
        return new PowerUnit[]{PowerUnit.MILW, PowerUnit.W, PowerUnit.KW, PowerUnit.MW, PowerUnit.GW, PowerUnit.DBM, PowerUnit.DBW,
        PowerUnit.HPI, PowerUnit.HPM, PowerUnit.HPE, PowerUnit.HPS, PowerUnit.BTUH, PowerUnit.KCALS, PowerUnit.KCALH};
    }
}
