/*
 * Declares the pressure unit constants; their order here fixes their ordinals.
 */
package com.bellatia.calc.interest.units;

public enum PressureUnit
{
    ATM, PA, HPA, KPA, MPA, DYNECM2, MB, BAR, KGFCM2, PSI, TORR, MMHG, INHG, MMH2O, INH2O
}
