// Stand-in for the B4A runtime's WebView: JavaScript on; raises <ev>_PageFinished and <ev>_OverrideUrl (true cancels).
package anywheresoftware.b4a.objects;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import anywheresoftware.b4a.BA;

/**
 * Raises no UserAndPasswordRequired event, unlike the B4A WebView.
 */
public class WebViewWrapper extends ViewWrapper<WebView> {
    @Override
    public void Initialize(BA ba, String eventName) {
        WebView wv = new WebView(ba.context);
        WebSettings s = wv.getSettings();
        s.setJavaScriptEnabled(true);
        s.setAllowFileAccess(true);
        s.setBuiltInZoomControls(true);
        s.setDisplayZoomControls(false);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return Boolean.TRUE.equals(raise("_overrideurl", url));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                raise("_pagefinished", url);
            }
        });
        setObject(wv);
        innerInitialize(ba, eventName);
    }

    public void LoadUrl(String url) {
        getObject().loadUrl(url);
    }

    /** The page's base is file:/// so relative links and form posts resolve there. */
    public void LoadHtml(String html) {
        getObject().loadDataWithBaseURL("file:///", html, "text/html", "UTF-8", null);
    }

    public void Back() {
        getObject().goBack();
    }

    public void setZoomEnabled(boolean enabled) {
        getObject().getSettings().setBuiltInZoomControls(enabled);
        getObject().getSettings().setSupportZoom(enabled);
    }
}
