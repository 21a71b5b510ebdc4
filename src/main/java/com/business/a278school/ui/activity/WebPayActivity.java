/*
 * Reads the payUrl extra and, when it is non-empty, loads it in the screen's WebView with scripts
 * allowed.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.business.a278school.R;
import com.business.a278school.ui.UI;
import com.business.a278school.util.UIHelper;

/**
 * Shows the payment page at the "payUrl" extra in a WebView; links open inside it.
 */
public class WebPayActivity extends UI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_pay);
        UIHelper.getAppTitle(this);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient the WebView hands link navigation to an outside app; a plain
        // client keeps it in this screen.
        webView.setWebViewClient(new WebViewClient());
        String payUrl = getIntent().getStringExtra("payUrl");
        // With no extra, or an empty one, nothing loads and the page stays blank.
        if (!TextUtils.isEmpty(payUrl)) {
            webView.loadUrl(payUrl);
        }
    }

    @Override
    protected boolean isAdjustStatus() {
        return true;
    }
}
