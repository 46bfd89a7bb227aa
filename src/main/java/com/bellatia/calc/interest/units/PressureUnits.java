/*
 * Returns all 15 pressure units as a new array, in the same order as the PressureUnit constants
 * are declared, so callers get a list they may change freely.
 */
package com.bellatia.calc.interest.units;

public final class PressureUnits
{
    public static PressureUnit[] getPressureUnits()
    {
        return new PressureUnit[]{PressureUnit.ATM, PressureUnit.PA, PressureUnit.HPA, PressureUnit.KPA, PressureUnit.MPA, PressureUnit.DYNECM2,
                PressureUnit.MB, PressureUnit.BAR, PressureUnit.KGFCM2, PressureUnit.PSI, PressureUnit.TORR, PressureUnit.MMHG, PressureUnit.INHG,
                PressureUnit.MMH2O, PressureUnit.INH2O};
    }
}
