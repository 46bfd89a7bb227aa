/*
 * Shows a web page of related apps in a WebView, with a progress spinner and a back button. The
 * page URL carries the locale string, the store type and a flag that turns off the page's own
 * title bar. The system back key steps back through the WebView's history before leaving the
 * screen. The on-screen back button always finishes.
 */
package com.bellatia.calc.interest.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.utils.Application;
import com.bellatia.libjee.utils.LocaleUtils;

public class MoreAppsActivity extends Activity implements View.OnClickListener {
    ProgressBar progressBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        progressBar = (ProgressBar) findViewById(R.id.progress_spinner_view);
        webView = (WebView) findViewById(R.id.webview);

        // Page callbacks go to a MoreAppsWebViewClient that is given this activity.
        webView.setWebViewClient(new MoreAppsWebViewClient(this));

        String url = "http://apps.example/app/family.php";
        url += "?lang=" + LocaleUtils.getLocaleString();
        url += "&appstore=" + Application.storeType;
        url += "&hasTitleBar=false";
        webView.loadUrl(url);

        findViewById(R.id.back_button_layout).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Only when the WebView has no page to return to does the default back handling close the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button_layout:
                finish();
                break;
            default:
                break;
        }
    }

}
