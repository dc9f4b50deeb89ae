/*
 * Loads the page whose address AppConst.url holds into a WebView that fills the screen.
 */
package com.zenredex.dubai.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.zenredex.dubai.app.ServerSetting;
import com.zenredex.dubai.helper.AppConst;

/**
 * Shows the partner store page TradeFragment put in AppConst.url; its links open in the same view.
 */
public class TradeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links load inside this view instead of being handed to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ServerSetting.url(AppConst.url));
    }
}
