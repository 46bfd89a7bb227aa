/*
 * Chooses the weight units to offer from the current locale's country and returns them as a new
 * array. The language is read and logged but no branch tests it.
 */
package com.bellatia.calc.interest.units;

import static com.bellatia.calc.interest.units.WeightUnit.*;

import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.libjee.utils.LocaleUtils;

public final class WeightUnits
{
    public static WeightUnit[] getWeightUnits()
    {
        String lang = LocaleUtils.getLanguage().toLowerCase();
        String country = LocaleUtils.getCountry().toLowerCase();
        DebugLog.info("UnitWeightConverter", "getUnits, lang: " + lang + ", country: " + country);

        // kr is tested first and alone gets DON, NYANG, GEUN and GWAN. STONE_UK appears only in
        // the list for gb, ie, au or ca. Here "ca" is matched against the country, unlike the
        // language test in LengthUnits.
        if (country.contains("kr"))
        {
            return new WeightUnit[]{MG, G, KG, T, T_UK, T_US, GR, OZ, LB, CARAT, DON, NYANG, GEUN, GWAN, OZ_T};
        }
        else if (country.contains("gb") || country.contains("ie") || country.contains("au") || country.contains("ca"))
        {
            return new WeightUnit[]{MG, G, KG, T, T_UK, T_US, STONE_UK, GR, OZ, LB, CARAT, OZ_T};
        }
        else
        {
            return new WeightUnit[]{MG, G, KG, T, T_UK, T_US, GR, OZ, LB, CARAT, OZ_T};
        }
    }
}
