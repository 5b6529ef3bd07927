/*
 * Full-screen WebView screen. getIntent builds the launching intent with the URL extra. onCreate
 * shows the URL as the title and loads it through WebViewUtil.loadWithGbst. Back walks the WebView
 * history before leaving, while the up arrow closes the screen at once.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.util.WebViewUtil;

/** Shows a web page (extra "url"), loaded with the session token where WebViewUtil allows it. */
public class WebViewActivity extends ObservableActivity {

    public static final String EXTRA_URL = "url";

    private WebView mWebView;

    public static Intent getIntent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser app.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        String url = getIntent().getStringExtra(EXTRA_URL);
        setTitle(url);
        // With no URL the title is null and nothing is loaded, leaving a blank page.
        if (url != null) {
            WebViewUtil.loadWithGbst(mWebView, url);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page first, and the activity closes only when there is no page
        // to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
