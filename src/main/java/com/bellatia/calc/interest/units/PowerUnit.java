/*
 * Declares the power unit constants; their order here fixes their ordinals.
 */
package com.bellatia.calc.interest.units;

public enum PowerUnit
{
    MILW, W, KW, MW, GW, DBM, DBW, HPI, HPM, HPE, HPS, BTUH, KCALS, KCALH
}
