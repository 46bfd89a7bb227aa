/* Stand-in for the missing library com.bellatia.libjee: base of the app's server clients. */
package com.bellatia.libjee.api;

import android.content.Context;

import com.bellatia.libjee.listener.PaidUserListener;
import com.bellatia.libjee.utils.HttpDownloader;

public class ServerApi {
    /** Where the app's server is found; a test or the start command points it at this machine. */
    private static final String SERVER_URL_PROPERTY = "libjee.server.url";

    protected Context context;
    /** Base URL without a trailing "/", e.g. "http://localhost:8080". */
    protected String serverUrl;
    protected HttpDownloader downloader = new HttpDownloader();

    /** projectPath, projectName and storeType name the app to the licence server, which is not rebuilt. */
    public ServerApi(Context context, String projectPath, String projectName, String storeType) {
        this.context = context;
        this.serverUrl = System.getProperty(SERVER_URL_PROPERTY, "http://localhost:8080");
    }

    /**
     * Asks the licence server whether this device and order belong to a paid user. That server is
     * not rebuilt, so the answer is always no (0), given at once without contacting anything.
     */
    public void downloadCurrencyFiles(String deviceId, String orderId, int purchaseState, PaidUserListener listener) {
        listener.onPaidUserUpdated(0);
    }
}
