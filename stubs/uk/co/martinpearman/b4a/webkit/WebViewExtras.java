// Stand-in for the WebView extras class the project uses: JavaScript bridge, script execution, cache.
package uk.co.martinpearman.b4a.webkit;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import anywheresoftware.b4a.AbsObjectWrapper;

public class WebViewExtras extends AbsObjectWrapper<WebView> {

    public void Initialize(WebView webView) {
        setObject(webView);
    }

    /** Injects the interface into pages as window[jsName]; takes effect on the next load. */
    public void AddJavascriptInterface(DefaultJavascriptInterface iface, String jsName) {
        getObject().addJavascriptInterface(iface, jsName);
    }

    public void ClearCache(boolean includeDiskFiles) {
        getObject().clearCache(includeDiskFiles);
    }

    /** Runs the script in the current page. */
    public void ExecuteJavascript(String script) {
        getObject().evaluateJavascript(script, null);
    }

    @SuppressWarnings("deprecation")
    public void FreeMemory() {
        getObject().freeMemory();
    }

    public void SetWebChromeClient(WebChromeClient client) {
        getObject().setWebChromeClient(client);
    }
}
