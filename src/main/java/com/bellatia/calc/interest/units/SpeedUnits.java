/*
 * Returns all 17 speed units as a new array in declaration order, so any position in the result
 * matches the constant's ordinal.
 */
package com.bellatia.calc.interest.units;

public final class SpeedUnits
{
    public static SpeedUnit[] getSpeedUnits()
    {
        return new SpeedUnit[]{SpeedUnit.MS, SpeedUnit.MM, SpeedUnit.MH, SpeedUnit.KMS, SpeedUnit.KMM, SpeedUnit.KMH, SpeedUnit.INS, SpeedUnit.INM, SpeedUnit.INH,
                SpeedUnit.FTS, SpeedUnit.FTM, SpeedUnit.FTH, SpeedUnit.MIS, SpeedUnit.MIM, SpeedUnit.MIH, SpeedUnit.KN, SpeedUnit.MACH};
    }
}
