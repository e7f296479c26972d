package com.evdarex.sliao.ui.common.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.xiangsi.live.R;

import base.BaseActivity;

/**
 * Shows a web page inside the app, under its title. Links open in the same view; back goes back
 * in the page's history before it closes the screen.
 */
public class WebActivity extends BaseActivity {
    private static final String ARG_URL = "url";
    private static final String ARG_TITLE = "title";

    public String url;
    public String title;
    public WebView webView;

    /**
     * The extras ActivityRouter.openWebPage starts this screen with; the title may be null.
     */
    public static Bundle createArgs(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        bundle.putString(ARG_TITLE, title);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_web;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        url = extras.getString(ARG_URL);
        title = extras.getString(ARG_TITLE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
