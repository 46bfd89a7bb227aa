/*
 * Callback that receives the download result after currency files finish, as forwarded unchanged
 * by DownloadFilesListener.
 */
package com.bellatia.calc.interest.engine;

public interface CurrencyCallback {
    void onCurrencyReady(int result);
}
