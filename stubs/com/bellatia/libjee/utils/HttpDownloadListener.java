/* Stand-in for the missing library com.bellatia.libjee: end of one HttpDownloader download. */
package com.bellatia.libjee.utils;

public interface HttpDownloadListener {
    /** type is 0 on success; id is the request's index in its batch. */
    void onHttpDownloadResult(HttpResult code, int type, long id);
}
