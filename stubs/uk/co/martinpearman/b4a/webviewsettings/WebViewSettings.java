// Stand-in for the WebView settings helper the project uses: static setters on a WebView's settings.
package uk.co.martinpearman.b4a.webviewsettings;

import android.webkit.WebView;

public class WebViewSettings {

    public static void setAllowFileAccess(WebView webView, boolean allow) {
        webView.getSettings().setAllowFileAccess(allow);
    }

    public static void setDisplayZoomControls(WebView webView, boolean display) {
        webView.getSettings().setDisplayZoomControls(display);
    }

    public static void setSupportZoom(WebView webView, boolean support) {
        webView.getSettings().setSupportZoom(support);
    }
}
