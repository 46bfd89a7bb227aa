/*
 * WebView client for the more-apps page. Links to a store's app detail page are handed to the
 * system as an ACTION_VIEW intent instead of loading in the web view, and the activity's progress
 * bar is hidden once a page finishes.
 */
package com.bellatia.calc.interest.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MoreAppsWebViewClient extends WebViewClient {

    final MoreAppsActivity activity;

    MoreAppsWebViewClient(MoreAppsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("https://play.google.com/store/apps/details")
                || url.contains("http://tsto.re")
                || url.contains("http://nstore.naver.com/appstore/web/detail.nhn?productNo")
                || url.contains("http://app.mi.com/detail")) {

            // Store links are opened outside the web view.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            // Returning true tells the WebView the URL was handled, so it does not load it itself.
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

}
