package com.bellatia.calc.interest.engine;

/**
 * Receives the download outcome; result is the downloader's type value, where 0 is success.
 */
public interface FileDownloadCallback {
    void onDownloadFinished(int result);
}
