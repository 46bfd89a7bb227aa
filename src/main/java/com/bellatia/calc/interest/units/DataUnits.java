/*
 * Returns every data unit as a new array, in the same order as the DataUnit constants are
 * declared.
 */
package com.bellatia.calc.interest.units;

public final class DataUnits
{
    public static DataUnit[] getDataUnits()
    {
        // Each call builds a fresh array, so callers can change their copy without affecting
        // others.
        return new DataUnit[]{
                DataUnit.BIT,
                DataUnit.B,
                DataUnit.KB,
                DataUnit.MB,
                DataUnit.GB,
                DataUnit.TB,
                DataUnit.PB,
                DataUnit.EB,
                DataUnit.KBPS,
                DataUnit.MBPS,
                DataUnit.GBPS,
                DataUnit.TBPS,
                DataUnit.PACKET
        };
    }
}
