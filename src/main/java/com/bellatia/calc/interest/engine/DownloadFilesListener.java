/*
 * Adapts the FileDownloadCallback to the CurrencyCallback by passing the type value straight
 * through. A null callback means the result is only logged.
 */
package com.bellatia.calc.interest.engine;

import com.bellatia.calc.interest.log.DebugLog;

final class DownloadFilesListener implements FileDownloadCallback {
    final CurrencyCallback callback;

    DownloadFilesListener(CurrencyCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onDownloadFinished(int type) {
        DebugLog.info("CurrencyCore", "onDownloadCurrencyFiles: " + type);

        // Every result is handed on; the caller tells success (0) from failure.
        if (this.callback != null) {
            this.callback.onCurrencyReady(type);
        }

    }
}
