/*
 * Returns every angle unit in a fixed order, the same order in which the AngleUnit constants are
 * declared.
 */
package com.bellatia.calc.interest.units;

public final class AngleUnits
{
    /**
     * Builds a new array on each call, so a caller may reorder or change it without affecting
     * later calls.
     */
    public static AngleUnit[] getAngleUnits()
    {
        return new AngleUnit[]{AngleUnit.DEG, AngleUnit.MIN, AngleUnit.SEC, AngleUnit.DMS, AngleUnit.CIRCLE, AngleUnit.PERCENT,
                AngleUnit.RAD, AngleUnit.GRAD, AngleUnit.QUAD, AngleUnit.MILS6400, AngleUnit.MILS6000};
    }
}
