/*
 * Picks which area units to offer from the current locale's language and country and returns them
 * as a new array. Each branch lists only the units meant for that region, and all lists begin with
 * the same metric and imperial units from MM2 to AC.
 */
package com.bellatia.calc.interest.units;

import static com.bellatia.calc.interest.units.AreaUnit.*;

import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.libjee.utils.LocaleUtils;

public final class AreaUnits
{
    public static AreaUnit[] getAreaUnits()
    {
        // Both codes are lowercased so that the substring tests below match no matter how the
        // locale reports case.
        String lang = LocaleUtils.getLanguage().toLowerCase();
        String country = LocaleUtils.getCountry().toLowerCase();
        DebugLog.info("UnitAreaConverter", "getUnits, lang: " + lang + ", country: " + country);

        // The tests run in a fixed order and the first match wins, so a country test can outrank a
        // language test: lang "th" with country "jp" gets the jp list, not TARANG and RAI. An
        // empty code matches nothing and falls through.
        if (country.contains("kr"))
        {
            return new AreaUnit[]{MM2, CM2, M2, A, HA, KM2, IN2, FT2, YD2, AC, PYJA, PY, DAN, JEONG};
        }
        else if (country.contains("jp"))
        {
            return new AreaUnit[]{MM2, CM2, M2, A, HA, KM2, IN2, FT2, YD2, AC, PY, DAN};
        }
        else if (lang.contains("th"))
        {
            return new AreaUnit[]{MM2, CM2, M2, A, HA, KM2, IN2, FT2, YD2, AC, TARANG, RAI};
        }
        else if (country.contains("tw"))
        {
            return new AreaUnit[]{MM2, CM2, M2, A, HA, KM2, IN2, FT2, YD2, AC, PY};
        }
        else if (lang.contains("hu"))
        {
            return new AreaUnit[]{MM2, CM2, M2, A, HA, KM2, IN2, FT2, YD2, AC, NOL};
        }
        else if (lang.contains("tr"))
        {
            return new AreaUnit[]{MM2, CM2, DM2, M2, A, HA, KM2, IN2, FT2, YD2, AC};
        }
        else if (lang.contains("fr"))
        {
            return new AreaUnit[]{MM2, CM2, DM2, M2, A, HA, KM2, IN2, FT2, YD2, AC};
        }
        else if (country.contains("au"))
        {
            return new AreaUnit[]{MM2, CM2, M2, A, HA, KM2, IN2, FT2, YD2, AC, ROOD, PERCH2};
        }
        else
        {
            return new AreaUnit[]{MM2, CM2, M2, A, HA, KM2, IN2, FT2, YD2, AC};
        }
    }
}
