/*
 * Declares the energy unit constants; their order here fixes their ordinals.
 */
package com.bellatia.calc.interest.units;

public enum EnergyUnit
{
    J, KJ, MJ, GJ, CAL, KCAL, WS, WH, KWH, MWH, GWH, GFM, KGFM, FTLB, FTPDL, BTU, ERG, EV, KEV, MEV, GEV
}
