/*
 * Chooses the volume units to offer from the current locale's language and country and returns
 * them as a new array. Each list shares the same core of metric, imperial and cup units and adds
 * or drops a few for each region.
 */
package com.bellatia.calc.interest.units;

import static com.bellatia.calc.interest.units.VolumeUnit.*;

import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.libjee.utils.LocaleUtils;

public final class VolumeUnits
{
    public static VolumeUnit[] getVolumeUnits()
    {
        // Both codes are lowercased so the substring tests match regardless of case.
        String lang = LocaleUtils.getLanguage().toLowerCase();
        String country = LocaleUtils.getCountry().toLowerCase();
        DebugLog.info("UnitVolumeConverter", "getUnits, lang: " + lang + ", country: " + country);

        // The checks run in order and the first match wins, so lang "ru" with country "kr" gets
        // this list. Only this list has HOP, DOE, MAL and CUP_KR, and it leaves out BUSEL.
        if (country.contains("kr") || country.contains("jp"))
        {
            return new VolumeUnit[]{ML, DL, L, CM3, M3, IN3, FT3, YD3, GAL_UK, GAL_US, QT_UK, QT_US,
                    PT_UK, PT_US, FL_OZ_UK, FL_OZ_US, BBL, HOP, DOE, MAL, CUP, CUP_KR, CUP_UK, CUP_US, TBLS, TEAS};
        }
        else if (lang.contains("ru"))
        {
            return new VolumeUnit[]{ML, DL, L, CM3, DM3, M3, IN3, FT3, YD3, GAL_UK, GAL_US, QT_UK, QT_US,
                    PT_UK, PT_US, FL_OZ_UK, FL_OZ_US, BBL, CUP, CUP_UK, CUP_US, TBLS, TEAS, BUSEL};
        }
        else if (country.contains("br"))
        {
            return new VolumeUnit[]{ML, DL, L, HL, CM3, M3, IN3, FT3, YD3, GAL_UK, GAL_US, QT_UK, QT_US,
                    PT_UK, PT_US, FL_OZ_UK, FL_OZ_US, BBL, CUP, CUP_UK, CUP_US, TBLS, TEAS, BUSEL};
        }
        else
        {
            return new VolumeUnit[]{ML, DL, L, CM3, M3, IN3, FT3, YD3, GAL_UK, GAL_US, QT_UK, QT_US,
                    PT_UK, PT_US, FL_OZ_UK, FL_OZ_US, BBL, CUP, CUP_UK, CUP_US, TBLS, TEAS, BUSEL};
        }
    }
}
