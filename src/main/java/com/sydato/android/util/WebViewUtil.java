/*
 * Loads a URL into a WebView and adds an Authorization header from the session state only when
 * shouldIncludeGbst accepts the URL's host.
 */
package com.sydato.android.util;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.sydato.android.persistence.SessionState;

import java.util.HashMap;
import java.util.Map;

public class WebViewUtil {

    public static void loadWithGbst(WebView webView, String url) {
        Map<String, String> extraHeaders = new HashMap<>();
        if (shouldIncludeGbst(url)) {
            SessionState sessionState = SessionState.getInstance(webView.getContext());
            extraHeaders.put("Authorization", sessionState.getData());
        }
        // When the check fails the map is empty, so the page loads with no extra headers.
        webView.loadUrl(url, extraHeaders);
    }

    public static boolean shouldIncludeGbst(String url) {
        // Only include GBST when it's getting sent to our own services.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // Requires https plus a host equal to the base domain or ending in one of the two
            // dot-prefixed suffixes. An http URL, or a host that only contains the name without
            // the dot, returns false.
            if ("https".equals(uri.getScheme()) && uri.getHost() != null &&
                    (uri.getHost().equals("appvendor.example") || uri.getHost().endsWith(".appvendor.example") || uri.getHost().endsWith(".appvendor-app.example"))) {
                return true;
            }
        }
        return false;
    }
}
