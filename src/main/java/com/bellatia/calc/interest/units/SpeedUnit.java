/*
 * Declares the speed unit constants; their order here fixes their ordinals.
 */
package com.bellatia.calc.interest.units;

public enum SpeedUnit
{
    MS, MM, MH, KMS, KMM, KMH, INS, INM, INH, FTS, FTM, FTH, MIS, MIM, MIH, KN, MACH
}
