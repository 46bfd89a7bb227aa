/*
 * Fetches currency rate files into app storage and turns one of them into rates kept in static
 * fields. The download call goes to PremiumApi, whose results pass through
 * CurrencyDownloadListener and DownloadFilesListener before reaching the CurrencyCallback.
 * loadRates then reads "<code>.json" from the same storage root and fills the shared map and
 * update date. Until a loadRates call succeeds, getRates and getUpdateDate return null and getRate
 * returns 0.0.
 */
package com.bellatia.calc.interest.engine;

import android.content.Context;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.utils.Application;
import com.bellatia.libjee.utils.AppStorage;
import com.bellatia.libjee.utils.FileUtils;
import com.bellatia.libjee.utils.ResourceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class CurrencyCore {
    /**
     * Maps a currency code string to a Double rate. It is created on the first parsed file and
     * then cleared and refilled on later loads.
     */
    private static HashMap rates;
    /**
     * Keeps its previous value when the build date fails to parse.
     */
    private static String updateDate;

    public static void downloadCurrencyFiles(Context context, CurrencyCallback callback) {
        PremiumApi api = PremiumApi.getInstance(context);
        if (api != null) {
            AppStorage storage = new AppStorage(context);
            DebugLog.info("CurrencyCore", "downloadCurrencyFiles into " + storage.getRootPath());
            // The listener chain hands the downloader's type value to the callback, where 0 means
            // success.
            api.downloadCurrencyFiles(storage.getRootPath(), new DownloadFilesListener(callback));
        }

    }

    public static void loadRates(String currencyCode) {
        AppStorage storage = new AppStorage(Application.getAppContext());
        // For "USD" this reads "/USD.json" under the storage root, the same name PremiumApi
        // writes. A missing or unreadable file leaves the earlier rates and date untouched.
        String jsonString = FileUtils.readText(storage.getFilePath("/" + currencyCode + ".json"));
        if (jsonString != null) {
            try {
                JSONObject jo = new JSONObject(jsonString);
                // Uses the US locale so English day and month names parse whatever the device
                // language is.
                SimpleDateFormat sdfUsLocale = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);

                try {
                    Date date = sdfUsLocale.parse(jo.getString("last_build_date"));
                    // Reformats the date with the default locale and time zone, for example as
                    // "yyyy.MM.dd HH:mm".
                    updateDate = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(date);
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }

                // Invalid JSON throws in the JSONObject constructor before this point, so the old
                // map survives a malformed file.
                if (rates == null) {
                    rates = new HashMap();
                } else {
                    rates.clear();
                }

                Iterator iter = jo.keys();

                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    // Every top-level key except the date becomes a rate. A non-numeric value
                    // makes getDouble throw JSONException, which is caught below.
                    if (!key.equals("last_build_date")) {
                        rates.put(key, jo.getDouble(key));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public static String getUpdateDate() {
        return updateDate;
    }

    public static HashMap getRates() {
        return rates;
    }

    /**
     * Returns 0.0 before any load and for a code absent from the loaded map.
     */
    public static double getRate(String currencyCode) {
        if (rates != null && rates.size() != 0) {
            DebugLog.info("CurrencyCore", "getRate, currencyCode : " + currencyCode);
            Double rate = (Double) rates.get(currencyCode);
            return rate == null ? 0.0D : rate;
        } else {
            return 0.0D;
        }
    }

    public static int getFlagResId(String currencyCode) {
        // "USD" looks up the drawable "zflag_usd". The ENGLISH locale keeps the lowercasing free
        // of locale-specific rules such as the Turkish dotted i.
        return ResourceUtils.getResId("zflag_" + currencyCode.toLowerCase(Locale.ENGLISH), R.drawable.class);
    }
}
