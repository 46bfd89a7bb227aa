/*
 * Declares the data unit constants; their order here fixes their ordinals.
 */
package com.bellatia.calc.interest.units;

public enum DataUnit
{
    BIT, B, KB, MB, GB, TB, PB, EB, KBPS, MBPS, GBPS, TBPS, PACKET
}
