/*
 * Returns all 15 time units as a new array in declaration order, so any index in the result
 * matches the constant's ordinal.
 */
package com.bellatia.calc.interest.units;

public final class TimeUnits
{
    public static TimeUnit[] getTimeUnits()
    {
        return new TimeUnit[]{TimeUnit.SEC, TimeUnit.MIN, TimeUnit.HOUR, TimeUnit.DAY, TimeUnit.WEEK, TimeUnit.MONTH, TimeUnit.YEAR,
                TimeUnit.DECADE, TimeUnit.CENT, TimeUnit.MILL, TimeUnit.MS, TimeUnit.US, TimeUnit.NS, TimeUnit.PS, TimeUnit.FS};
    }
}
