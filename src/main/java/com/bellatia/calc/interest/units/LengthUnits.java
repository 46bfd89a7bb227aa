/*
 * Chooses the length units to offer from the current locale and returns them as a new array. Each
 * list begins with the same units, MM through NMILE, and only the kr, jp and default lists differ
 * in whether they carry DM.
 */
package com.bellatia.calc.interest.units;

import static com.bellatia.calc.interest.units.LengthUnit.*;

import com.bellatia.libjee.utils.LocaleUtils;

public final class LengthUnits
{
    public static LengthUnit[] getLengthUnits()
    {
        String lang = LocaleUtils.getLanguage().toLowerCase();
        String country = LocaleUtils.getCountry().toLowerCase();

        // The first match wins: lang "fr" with country "se" gets LIEUE rather than MIL. Here "ca"
        // is tested against the language, so lang "ca" with country "es" still reaches the LEGUA
        // branch.
        if (country.contains("kr"))
        {
            return new LengthUnit[]{MM, CM, M, KM, IN, FT, YD, MILE, NMILE, JA, GAN, JEONG, LI};
        }
        else if (country.contains("jp"))
        {
            return new LengthUnit[]{MM, CM, M, KM, IN, FT, YD, MILE, NMILE, JA, GAN};
        }
        else if (lang.contains("fr"))
        {
            return new LengthUnit[]{MM, CM, DM, M, KM, IN, FT, YD, MILE, NMILE, LIEUE};
        }
        else if (country.contains("se"))
        {
            return new LengthUnit[]{MM, CM, DM, M, KM, IN, FT, YD, MILE, NMILE, MIL};
        }
        else if (lang.contains("es") || lang.contains("ca"))
        {
            return new LengthUnit[]{MM, CM, DM, M, KM, IN, FT, YD, MILE, NMILE, LEGUA};
        }
        else
        {
            return new LengthUnit[]{MM, CM, DM, M, KM, IN, FT, YD, MILE, NMILE};
        }
    }
}
