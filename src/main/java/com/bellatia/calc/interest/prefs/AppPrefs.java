/*
 * Reads and writes all settings and saved inputs through static calls on the default
 * SharedPreferences, fetched anew on each call, so the class holds no state of its own. Per-screen
 * inputs go through save, which writes a whole group under one key prefix in one editor.
 * Unit-converter pages and currency favourites are packed into one ';'-joined string by setArray
 * and split back by getArray or getFavoriteCurrencies. Other values are single typed keys, and
 * every write ends in commit(), so it is on disk before the call returns.
 */
package com.bellatia.calc.interest.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bellatia.calc.interest.ui.calc.DiscountCalcMode;
import com.bellatia.calc.interest.ui.calc.InterestCalcMode;
import com.bellatia.calc.interest.ui.calc.CompoundFrequency;
import com.bellatia.calc.interest.ui.calc.FuelInputType;
import com.bellatia.calc.interest.ui.calc.FuelUnit;
import com.bellatia.calc.interest.ui.calc.RepaymentType;
import com.bellatia.calc.interest.ui.calc.RoundingType;
import com.bellatia.calc.interest.ui.calc.SavingsType;
import com.bellatia.calc.interest.ui.calc.UnitSlot;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The app's settings, all in the default SharedPreferences, so they meet the keys that the screens
 * read and write inline. The "last_*" inputs are stored as strings: enums by name(), flags as "1"
 * or "0"; a null argument leaves that key as it is.
 */
public final class AppPrefs {

    /**
     * No instances: every member is static.
     */
    private AppPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        // The default file is keyed by the package name, so every Context of the app reaches the
        // same store.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Writes prefix + names[i] for every non-null values[i].
     */
    private static void save(Context context, String prefix, String[] names, Object... values) {
        // values must hold at least names.length entries, in the same order as names, or values[i]
        // throws; extra values are ignored, and the whole group goes through one editor and one
        // commit.
        SharedPreferences.Editor editor = prefs(context).edit();
        for (int i = 0; i < names.length; i++) {
            Object value = values[i];
            // Converts enums and Booleans to the string forms the fragments parse back, e.g.
            // Boolean.TRUE is stored as "1" and an enum constant as its name().
            if (value instanceof Enum) {
                value = ((Enum<?>) value).name();
            } else if (value instanceof Boolean) {
                value = ((Boolean) value) ? "1" : "0";
            }
            // A null is skipped rather than removed, so the key keeps its earlier value; a call
            // with only nulls still commits but changes nothing.
            if (value != null) {
                editor.putString(prefix + names[i], value.toString());
            }
        }
        // commit() writes synchronously on the calling thread, and its boolean result is not
        // checked.
        editor.commit();
    }

    /**
     * Stores a real boolean, unlike save's "1"/"0" strings, so these keypad-state keys must be
     * read with getBoolean.
     */
    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    // settings screen

    public static boolean isKeypadTouchSoundOn(Context context) {
        return prefs(context).getBoolean("setting_keypad_touch_sound_onoff", false);
    }

    /**
     * Position in settings_touch_sound_array.
     */
    public static int getKeypadTouchSound(Context context) {
        // The default 0 is the first entry of that array.
        return prefs(context).getInt("setting_keypad_touch_sound_select", 0);
    }

    public static boolean isKeypadTouchVibrationOn(Context context) {
        return prefs(context).getBoolean("setting_keypad_touch_vibration_onoff", false);
    }

    public static boolean isUseSystemFont(Context context) {
        return prefs(context).getBoolean("setting_use_system_font_onoff", false);
    }

    /**
     * The "keep last input" setting: each screen restores its last_* values only when it is on.
     */
    public static boolean isRestoreLastInput(Context context) {
        // Defaults to true, so inputs are kept until the user switches this off.
        return prefs(context).getBoolean("setting_keep_last_input_onoff", true);
    }

    /**
     * {prefix, postfix} put around currency amounts; by default the locale's currency symbol on
     * the side its currency format puts it.
     */
    public static String[] getCurrencySymbols(Context context) {
        // getCurrencyInstance follows the default Locale at the time of the call, so the fallback
        // symbols change with the device locale.
        DecimalFormat format = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        SharedPreferences prefs = prefs(context);
        // Each side falls back on its own, so a stored prefix with no stored postfix still gets
        // the locale's suffix.
        return new String[] {
                prefs.getString("setting_my_currency_prefix", format.getPositivePrefix()),
                prefs.getString("setting_my_currency_postfix", format.getPositiveSuffix()) };
    }

    /**
     * The background colour, shifted in hue by the colour change screen.
     */
    public static int getThemeColor(Context context) {
        return prefs(context).getInt("theme_color", 0xFF2196F3);
    }

    /**
     * Writes the same "theme_color" key that getThemeColor reads.
     */
    public static void setBgColor(Context context, int color) {
        prefs(context).edit().putInt("theme_color", color).commit();
    }

    public static boolean hasCustomLanguage(Context context) {
        // The empty default means no language was stored.
        return getLanguage(context).length() > 0;
    }

    public static String getLanguage(Context context) {
        return prefs(context).getString("language", "");
    }

    // calculator

    /**
     * A null formula removes the key, so the engine starts from "0" again.
     */
    public static void setLastFormula(Context context, String formula) {
        prefs(context).edit().putString("last_formula", formula).commit();
    }

    /**
     * The value the calculator restores: its last formula.
     */
    public static String getCalcValue(Context context) {
        // Defaults to "0" when nothing was saved or when setLastFormula(null) removed the key.
        return prefs(context).getString("last_formula", "0");
    }

    public static String getLastInfo(Context context) {
        // Empty by default; as with the formula, setLastInfo(null) removes the key.
        return prefs(context).getString("last_info", "");
    }

    public static void setLastInfo(Context context, String info) {
        prefs(context).edit().putString("last_info", info).commit();
    }

    public static boolean isCalcKeypadPageExperienced(Context context) {
        return prefs(context).getBoolean("is_calc_keypad_page_xp", false);
    }

    /**
     * "Deg" or "Rad".
     */
    public static String getDegRad(Context context) {
        // Any other stored string is returned as it is, with no check here.
        return prefs(context).getString("deg_rad", "Deg");
    }

    public static void setDegRad(Context context, String degRad) {
        prefs(context).edit().putString("deg_rad", degRad).commit();
    }

    /**
     * Returns the BigDecimal.ZERO constant itself when the memory is empty, because the engine
     * tests it by identity.
     */
    public static BigDecimal getMemory(Context context) {
        // The string is the toPlainString form that setMemory wrote, so it parses back to the same
        // value; "0.00" also has signum 0 and is mapped to the ZERO constant.
        BigDecimal memory = new BigDecimal(prefs(context).getString("memory", "0"));
        return memory.signum() == 0 ? BigDecimal.ZERO : memory;
    }

    public static void setMemory(Context context, BigDecimal memory) {
        // toPlainString avoids exponent form, e.g. a value of 1E+3 is stored as "1000".
        prefs(context).edit().putString("memory", memory.toPlainString()).commit();
    }

    // last inputs of each screen, read back inline by the fragments

    public static void saveInterestValues(Context context, SavingsType savingsType, CompoundFrequency interestType,
            InterestCalcMode calcType, String amount, String period, String rate, String taxRate, Boolean ignoreFirstMonth,
            String amount2, Boolean initialOptionShow, String monthlyDeposit) {
        // The eleven key names line up with the arguments by position, so reordering one list
        // without the other stores values under the wrong keys.
        save(context, "last_interest_", new String[] { "savings_type", "interest_type", "calc_type", "amount", "period",
                "rate", "tax_rate", "ignore_first_month", "amount2", "initial_option_show", "monthly_deposit" },
                savingsType, interestType, calcType, amount, period, rate, taxRate, ignoreFirstMonth, amount2,
                initialOptionShow, monthlyDeposit);
    }

    public static void saveLastInterestKeypadState(Context context, boolean shown) {
        // Stored as a boolean through putBoolean, outside the string group that saveInterestValues
        // writes.
        putBoolean(context, "last_interest_keypad_state", shown);
    }

    public static void saveLastLoanInputs(Context context, RepaymentType repayType, String gracePeriod,
            String principal, String period, String rate) {
        // The rate argument is stored under "int_rate", not "rate".
        save(context, "last_loan_", new String[] { "repay_type", "grace_period", "principal", "period", "int_rate" },
                repayType, gracePeriod, principal, period, rate);
    }

    public static void setLastLoanKeypadState(Context context, boolean shown) {
        putBoolean(context, "last_loan_keypad_state", shown);
    }

    /**
     * Units are "p" (percent) or "c" (currency).
     */
    public static void saveDiscountInputs(Context context, DiscountCalcMode calcType, String principal, String taxRate,
            String rate, String unit, String rateExtra, String unitExtra, String minusAmount, String finalAmount) {
        // unit and unitExtra are stored as given, with no check here that they are "p" or "c".
        save(context, "last_discount_", new String[] { "calc_type", "principal", "tax_rate", "rate", "unit",
                "rate_extra", "unit_extra", "minus_amount", "final_amount" },
                calcType, principal, taxRate, rate, unit, rateExtra, unitExtra, minusAmount, finalAmount);
    }

    public static void setLastDiscountKeypadState(Context context, boolean shown) {
        putBoolean(context, "last_discount_keypad_state", shown);
    }

    public static void setLastTipInputs(Context context, String billAmount, String tipPercent, String salesTax,
            String numPeople) {
        // tipPercent is stored under "percent".
        save(context, "last_tip_", new String[] { "bill_amount", "percent", "sales_tax", "num_people" },
                billAmount, tipPercent, salesTax, numPeople);
    }

    public static void setLastTipKeypadState(Context context, boolean shown) {
        putBoolean(context, "last_tip_keypad_state", shown);
    }

    public static void setHealthValues(Context context, String age, String gender, String heightCm,
            String heightUnit, String weightKg, String weightUnit, String waistCm, String waistUnit, String neckCm,
            String neckUnit, String hipCm, String hipUnit) {
        // Each unit string is stored next to its value; the "_cm" and "_kg" key names convert
        // nothing here.
        save(context, "last_health_", new String[] { "age", "gender", "height_cm", "height_unit", "weight_kg",
                "weight_unit", "waist_cm", "waist_unit", "neck_cm", "neck_unit", "hip_cm", "hip_unit" },
                age, gender, heightCm, heightUnit, weightKg, weightUnit, waistCm, waistUnit, neckCm, neckUnit,
                hipCm, hipUnit);
    }

    public static void setLastHealthKeypadState(Context context, boolean shown) {
        putBoolean(context, "last_health_keypad_state", shown);
    }

    /**
     * Shared by setFuelValues and getFuelInputs, so index i of the saved group matches index i of
     * the returned array.
     */
    private static final String[] FUEL_KEYS = new String[] { "calc_type", "unit", "amount", "distance", "economy",
            "price" };

    public static void setFuelValues(Context context, FuelInputType calcType, FuelUnit unit, String amount,
            String distance, String economy, String price) {
        save(context, "last_fuel_", FUEL_KEYS, calcType, unit, amount, distance, economy, price);
    }

    /**
     * {calc type name, unit name, amount, distance, economy, price}, as setFuelValues stored them.
     */
    public static String[] getFuelInputs(Context context) {
        // These are the results for keys never written: the FUEL_ECONOMY and FUEL_KMPL names, and
        // empty strings for the four numbers.
        String[] values = new String[] { FuelInputType.FUEL_ECONOMY.name(), FuelUnit.FUEL_KMPL.name(), "", "", "", "" };
        SharedPreferences prefs = prefs(context);
        for (int i = 0; i < values.length; i++) {
            // Each stored string replaces its default, and a key left unwritten because its value
            // was null keeps the default.
            values[i] = prefs.getString("last_fuel_" + FUEL_KEYS[i], values[i]);
        }
        return values;
    }

    public static void setFuelKeypadState(Context context, boolean shown) {
        putBoolean(context, "last_fuel_keypad_state", shown);
    }

    public static void saveVatValues(Context context, String rate, String grossAmount, String netAmount,
            String vatAmount, UnitSlot unit, RoundingType round) {
        // unit and round are enums, so they are stored by name().
        save(context, "last_vat_", new String[] { "rate", "gross_amount", "net_amount", "vat_amount", "unit", "round" },
                rate, grossAmount, netAmount, vatAmount, unit, round);
    }

    public static void setKeypadShown(Context context) {
        // Only ever writes true; nothing here sets the VAT keypad state back to false.
        putBoolean(context, "last_vat_keypad_state", true);
    }

    public static void saveExchangeInputs(Context context, String fromCode, String fromAmount, String toCode,
            String toAmount) {
        save(context, "last_exchange_", new String[] { "from_code", "from_amount", "to_code", "to_amount" },
                fromCode, fromAmount, toCode, toAmount);
    }

    public static void setLastDdayId(Context context, int id) {
        // Stored as an int, not through save's string group.
        prefs(context).edit().putInt("last_dday_id", id).commit();
    }

    // unit converter: one entry per UnitType, by ordinal

    public static int getLastUnitSelectPos(Context context) {
        // The default 0 is the first page.
        return prefs(context).getInt("last_unit_select_pos", 0);
    }

    public static String[] getUnitValues(Context context) {
        // Fourteen entries, one per page, each starting at "1".
        String[] defaults = new String[14];
        Arrays.fill(defaults, "1");
        return getArray(context, "unit_values", defaults);
    }

    public static void setUnitValues(Context context, String[] values) {
        setArray(context, "unit_values", values);
    }

    /**
     * Enum constant names of the unit chosen on each page.
     */
    public static String[] getUnitNames(Context context) {
        // Has the same fourteen-entry length as getUnitValues; a stored string with another count
        // falls back to these names.
        return getArray(context, "unit_names", new String[] { "M", "M2", "KG", "L", "C", "SEC", "KMH", "ATM", "N",
                "J", "W", "DEG", "MB", "KML" });
    }

    public static void setUnitNames(Context context, String[] names) {
        setArray(context, "unit_names", names);
    }

    private static String[] getArray(Context context, String key, String[] defaults) {
        // Limit -1 keeps trailing empty fields, so "5;;" gives three entries; a missing key gives
        // [""] of length 1, which fails the length check and returns the defaults.
        String[] values = prefs(context).getString(key, "").split(";", -1);
        // Any length mismatch discards the whole stored array, not just the extra or missing
        // entries.
        return values.length == defaults.length ? values : defaults;
    }

    private static void setArray(Context context, String key, String[] values) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // Joins with ';' and no escaping, e.g. {"1","2.5"} becomes "1;2.5"; a value holding
            // ';' splits into extra entries on reading, and getArray then returns its defaults.
            builder.append(i == 0 ? "" : ";").append(values[i]);
        }
        prefs(context).edit().putString(key, builder.toString()).commit();
    }

    // currency favourites: codes joined by ';', as CurrencyMenuListener edits them

    public static void addFavoriteCurrency(Context context, String code) {
        ArrayList<String> codes = getFavoriteCurrencies(context);
        // Duplicates are ignored, and a new code is appended, so the list keeps the order in which
        // codes were added.
        if (!codes.contains(code)) {
            codes.add(code);
            // setArray rewrites the whole list, so the stored string is the current list joined by
            // ';'.
            setArray(context, "favorite_currency_string_list", codes.toArray(new String[codes.size()]));
        }
    }

    /**
     * In the saved order.
     */
    public static ArrayList<String> getFavoriteCurrencies(Context context) {
        ArrayList<String> codes = new ArrayList<String>();
        // A plain split drops trailing empties and the length test skips the rest, so an empty or
        // missing key yields an empty list rather than [""].
        for (String code : prefs(context).getString("favorite_currency_string_list", "").split(";")) {
            if (code.length() > 0) {
                codes.add(code);
            }
        }
        return codes;
    }

    // runs, ads and premium

    public static int getRunCount(Context context) {
        return prefs(context).getInt("run_count", 0);
    }

    /**
     * Whole days since the first run, whose time MainActivity keeps under "install_time".
     */
    public static int getUsageCount(Context context) {
        // A missing "install_time" defaults to now, giving 0; integer division truncates, e.g. 36
        // hours is 129600000 / 86400000 = 1 day.
        long now = System.currentTimeMillis();
        return (int) ((now - prefs(context).getLong("install_time", now)) / 86400000L);
    }

    /**
     * The next interstitial ad may come 14 days and 2 runs from now.
     */
    public static void updateInterstitialAdsNextReqTime(Context context) {
        // Both limits are written in one commit; with a run_count of 5, the next run count stored
        // is 7, alongside a time 14 calendar days ahead.
        prefs(context).edit().putLong("interstitial_ads_next_req_time", daysFromNow(14))
                .putInt("interstitial_ads_next_run_count", getRunCount(context) + 2).commit();
    }

    public static void updateNewAppAdsNextReqTime(Context context) {
        setNewAppAdsNextReqTime(context, daysFromNow(14));
    }

    public static void setNewAppAdsNextReqTime(Context context, long time) {
        prefs(context).edit().putLong("new_app_ads_next_req_time", time).commit();
    }

    public static void setNewAppAdsName(Context context, String name) {
        prefs(context).edit().putString("new_app_ads_name", name).commit();
    }

    private static long daysFromNow(int days) {
        // Adding to Calendar.DATE counts calendar days in the default time zone, so across a
        // daylight-saving change the gap is 14 days by the clock, not exactly 14 × 86400000 ms.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return calendar.getTimeInMillis();
    }

    /**
     * Set from the store's purchase inventory; unpaid until a purchase is found.
     */
    public static void setNoAdsUser(Context context, boolean noAds) {
        // Writes the same key that isPremium reads.
        putBoolean(context, "no_ads_user", noAds);
    }

    public static boolean isPremium(Context context) {
        // False until setNoAdsUser(true) has run; no other method here writes this key.
        return prefs(context).getBoolean("no_ads_user", false);
    }

    public static boolean isAdsEnabled(Context context) {
        // Plain negation: ads are enabled exactly when the user is not premium.
        return !isPremium(context);
    }

    public static boolean isPromoCodeUsed(Context context) {
        // Read only here, and false by default.
        return prefs(context).getBoolean("promo_code_used", false);
    }
}
