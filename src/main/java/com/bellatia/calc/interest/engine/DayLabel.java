package com.bellatia.calc.interest.engine;

import android.content.Context;

import com.bellatia.calc.interest.R;
import com.bellatia.libjee.utils.LocaleUtils;

public final class DayLabel {
    /**
     * Option 0 gives countdown labels: 3 days ahead is "D-3", 2 days past is "D+2", today "D-DAY".
     */
    public static String dayLabel(Context context, int option, int dayDiff) {
        if (option == 0) {
            if (dayDiff == 0) {
                return "D-DAY";
            } else {
                return dayDiff > 0 ? "D-" + dayDiff : "D+" + Math.abs(dayDiff);
            }
        } else {
            String valueD;
            if (dayDiff <= 0) {
                // Today and past days are counted from 1, so dayDiff 0 becomes day 1 and -4
                // becomes day 5.
                dayDiff = Math.abs(dayDiff) + 1;
                int ext = NumberUtils.getOrdinalSuffixType(dayDiff);
                if (ext == 1) {
                    valueD = context.getString(R.string.n_st_day, new Object[]{Integer.valueOf(dayDiff)});
                } else if (ext == 2) {
                    valueD = context.getString(R.string.n_nd_day, new Object[]{Integer.valueOf(dayDiff)});
                } else if (ext == 3) {
                    valueD = context.getString(R.string.n_rd_day, new Object[]{Integer.valueOf(dayDiff)});
                } else if (LocaleUtils.getLanguage().equals("nl")) {
                    if (dayDiff >= 20) {
                        valueD = String.format("%dste dag", new Object[]{Integer.valueOf(dayDiff)});
                    } else {
                        valueD = context.getString(R.string.n_th_day, new Object[]{Integer.valueOf(dayDiff)});
                    }
                } else {
                    valueD = context.getString(R.string.n_th_day, new Object[]{Integer.valueOf(dayDiff)});
                }
            } else if (dayDiff == 1) {
                valueD = context.getString(R.string.n_day_ago, new Object[]{Integer.valueOf(dayDiff)});
            } else {
                valueD = context.getString(R.string.n_days_ago, new Object[]{Integer.valueOf(dayDiff)});
            }

            return valueD;
        }
    }
}
