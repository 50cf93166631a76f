/*
 * WebViewClient that hides WebViewActivity's progress indicator each time a page finishes loading,
 * after the default handling has run.
 */
package com.caltaro.mother;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageFinishedClient extends WebViewClient {

    final WebViewActivity activity;

    WebPageFinishedClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        activity.hideProgress();
    }

}
