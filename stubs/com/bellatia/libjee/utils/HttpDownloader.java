/* Stand-in for the missing library com.bellatia.libjee: downloads files over HTTP in the background. */
package com.bellatia.libjee.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {
    /** Requests given while others are still running form one batch, numbered from 0. */
    private int batchSize;
    private int running;

    /**
     * Fetches url into destPath on a background thread, then tells the listener there: type 0 on
     * success, id the request's index in its batch. A failed download leaves destPath as it was.
     */
    public synchronized void download(final String url, final String destPath, final HttpDownloadListener listener) {
        final long id = batchSize++;
        running++;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResult result = fetch(url, destPath);
                finished();
                listener.onHttpDownloadResult(result, result.ordinal(), id);
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private synchronized void finished() {
        if (--running == 0) {
            batchSize = 0;
        }
    }

    private static HttpResult fetch(String url, String destPath) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return HttpResult.HTTP_ERROR;
            File part = new File(destPath + ".part");
            InputStream in = connection.getInputStream();
            try {
                FileUtils.copy(in, part.getPath());
            } finally {
                in.close();
            }
            return part.renameTo(new File(destPath)) ? HttpResult.SUCCESS : HttpResult.IO_ERROR;
        } catch (IOException e) {
            return HttpResult.IO_ERROR;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
