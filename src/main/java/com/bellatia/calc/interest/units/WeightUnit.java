/*
 * Declares the weight unit constants; their order here fixes their ordinals.
 */
package com.bellatia.calc.interest.units;

public enum WeightUnit
{
    MG, G, KG, T, T_UK, T_US, STONE_UK, GR, OZ, LB, CARAT, DON, NYANG, GEUN, GWAN, OZ_T
}
