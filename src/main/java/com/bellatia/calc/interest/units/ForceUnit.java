/*
 * Declares the force unit constants; their order here fixes their ordinals.
 */
package com.bellatia.calc.interest.units;

public enum ForceUnit
{
    N, KN, DYN, GF, KGF, LBF, PDL
}
