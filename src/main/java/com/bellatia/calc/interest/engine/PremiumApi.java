/*
 * Lazily created ServerApi singleton that builds currency download requests. The first getInstance
 * call fixes the context, the project path "calc/modules/" plus the package suffix, and the store
 * type. downloadCurrencyFiles checks the network, then starts one download per currency into
 * "<folder>/<code>.json". Each download gets a CurrencyDownloadListener that reports to the
 * FileDownloadCallback only when the last id finishes.
 */
package com.bellatia.calc.interest.engine;

import android.content.Context;

import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.utils.Application;
import com.bellatia.libjee.api.ServerApi;
import com.bellatia.libjee.utils.LocaleUtils;

public final class PremiumApi extends ServerApi {
    private static PremiumApi instance;

    private PremiumApi(Context context, String projectPath, String projectName, String storeType) {
        super(context, projectPath, projectName, storeType);
    }

    public static PremiumApi getInstance(Context context) {
        if (instance == null) {
            // The context from the first call is kept, and later calls ignore their argument.
            instance = new PremiumApi(context, "calc/modules/" + Application.packageSuffix, "calc", Application.storeType.toString());
        }

        return instance;
    }

    public final void downloadCurrencyFiles(String folder, FileDownloadCallback downloadCallback) {
        DebugLog.info("PremiumApi", "download currency files");

        // Returns without notifying the callback, so a CurrencyCallback gets no result while
        // offline.
        if (LocaleUtils.isNetworkAvailable(context) == false) {
            DebugLog.info("PremiumApi", "download currency files: network is not available");
            return;
        }

        String url = serverUrl + "/currency/download_currency.php";
        String[] currencies = {
                "USD"
        };

        int idx;
        // The bound 0 covers only index 0, which matches the one-entry array. More currencies
        // would need this bound changed together with the array that the listener uses for its
        // last-id check.
        for (idx = 0; idx <= 0; idx++) {
            String currencyUrl = url + "?currency_code=" + currencies[idx];
            DebugLog.info("PremiumApi", "downloadCurrencyFiles, call download, id: " + idx + ", currencyUrl: " + currencyUrl);
            // "USD" requests "…/currency/download_currency.php?currency_code=USD" and saves it to
            // "<folder>/USD.json", the path CurrencyCore.loadRates reads.
            downloader.download(currencyUrl, folder + "/" + currencies[idx] + ".json", new CurrencyDownloadListener(this, downloadCallback, currencies));
        }
    }
}
