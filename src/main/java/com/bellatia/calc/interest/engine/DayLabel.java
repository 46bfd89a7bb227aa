/*
 * Turns a signed day difference into a display label. Option 0 gives countdown text: 0 becomes
 * "D-DAY", 5 becomes "D-5", and -3 becomes "D+3". Any other option treats zero or negative values
 * as an ordinal day count and positive values as a count of days. The ordinal resource is chosen
 * by NumberUtils' suffix type, and Dutch has a separate rule.
 */
package com.bellatia.calc.interest.engine;

import android.content.Context;

import com.bellatia.calc.interest.R;
import com.bellatia.libjee.utils.LocaleUtils;

public final class DayLabel {
    public static String dayLabel(Context context, int option, int dayDiff) {
        if (option == 0) {
            if (dayDiff == 0) {
                return "D-DAY";
            } else {
                return dayDiff > 0 ? "D-" + dayDiff : "D+" + Math.abs(dayDiff);
            }
        } else {
            String label;
            if (dayDiff <= 0) {
                // Counts the current day as day one, so 0 becomes 1 and -2 becomes 3 before the
                // suffix type is chosen.
                dayDiff = Math.abs(dayDiff) + 1;
                int suffixType = NumberUtils.getOrdinalSuffixType(dayDiff);
                if (suffixType == 1) {
                    label = context.getString(R.string.n_st_day, dayDiff);
                } else if (suffixType == 2) {
                    label = context.getString(R.string.n_nd_day, dayDiff);
                } else if (suffixType == 3) {
                    label = context.getString(R.string.n_rd_day, dayDiff);
                } else if (LocaleUtils.getLanguage().equals("nl")) {
                    if (dayDiff >= 20) {
                        label = String.format("%dste dag", dayDiff);
                    } else {
                        label = context.getString(R.string.n_th_day, dayDiff);
                    }
                } else {
                    label = context.getString(R.string.n_th_day, dayDiff);
                }
            } else if (dayDiff == 1) {
                // A positive difference of exactly 1 takes the singular resource, and larger
                // values take the plural one.
                label = context.getString(R.string.n_day_ago, dayDiff);
            } else {
                label = context.getString(R.string.n_days_ago, dayDiff);
            }

            return label;
        }
    }
}
