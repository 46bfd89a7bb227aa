/*
 * Declares the length unit constants; their order here fixes their ordinals.
 */
package com.bellatia.calc.interest.units;

public enum LengthUnit
{
    MM, CM, DM, M, KM, IN, FT, YD, MILE, NMILE, JA, GAN, JEONG, LI, LIEUE, LEGUA, MIL
}
