/*
 * Declares the angle unit constants; their order here fixes each constant's ordinal and the order
 * values() returns them in.
 */
package com.bellatia.calc.interest.units;

public enum AngleUnit
{
    DEG, MIN, SEC, DMS, CIRCLE, PERCENT, RAD, GRAD, QUAD, MILS6400, MILS6000
}
