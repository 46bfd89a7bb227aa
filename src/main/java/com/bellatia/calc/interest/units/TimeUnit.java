/*
 * Declares the time unit constants; their order here fixes their ordinals.
 */
package com.bellatia.calc.interest.units;

public enum TimeUnit
{
    SEC, MIN, HOUR, DAY, WEEK, MONTH, YEAR, DECADE, CENT, MILL, MS, US, NS, PS, FS
}
