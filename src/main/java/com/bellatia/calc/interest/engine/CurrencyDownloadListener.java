/*
 * Receives each file's HTTP download result and forwards only the last file's type value to the
 * FileDownloadCallback. The HttpResult code is logged but not passed on.
 */
package com.bellatia.calc.interest.engine;

import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.libjee.utils.HttpDownloadListener;
import com.bellatia.libjee.utils.HttpResult;

final class CurrencyDownloadListener implements HttpDownloadListener {
    final PremiumApi api;
    final FileDownloadCallback callback;
    /**
     * Only the array's length is used, to recognise the last download id.
     */
    final String[] currencies;

    CurrencyDownloadListener(PremiumApi api, FileDownloadCallback callback, String[] currencies) {
        this.api = api;
        this.callback = callback;
        this.currencies = currencies;
    }

    @Override
    public final void onHttpDownloadResult(HttpResult code, int type, long id) {
        DebugLog.info("PremiumApi", "onHttpDownloadResult, id: " + id + ", code: " + code);

        // Report only once the last currency file has finished
        if (this.callback != null && id == this.currencies.length - 1) {
            // With the one-entry array PremiumApi passes, this fires only for id 0.
            this.callback.onDownloadFinished(type);
        }

    }
}
