/*
 * Static helpers, exposed to B4A through the BA annotations, that read and change how a WebView
 * behaves: cookie acceptance, image loading, JavaScript, plugin state, plus progress, title,
 * paging and zoom. Each method forwards straight to the WebView, to its WebSettings, or to the
 * shared CookieManager, and keeps no state of its own.
 */
package torvatro.webviewxtended;

import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import anywheresoftware.b4a.BA;

@BA.Author("Alex Muster")
@BA.ShortName("WebViewXtender")
@BA.Version(1.2F)
public class xtender {
	/**
	 * Cookie acceptance lives on the process-wide CookieManager singleton, so the WebView argument
	 * is not read and the value applies to every WebView in the app.
	 */
	public static Boolean getAcceptCookie(WebView webView) {
	    CookieManager cookieManager = CookieManager.getInstance();
	    return cookieManager.acceptCookie();
	}
	
	public static void setAcceptCookie(WebView webView, boolean acceptCookie) {
	    CookieManager cookieManager = android.webkit.CookieManager.getInstance();
	    cookieManager.setAcceptCookie(acceptCookie);
	}
	
	public static boolean getLoadsImagesAutomatically(WebView webView) {
		return webView.getSettings().getLoadsImagesAutomatically();
	}
	
	public static void setLoadsImagesAutomatically(WebView webView, boolean value) {
		webView.getSettings().setLoadsImagesAutomatically(value);
	}
	
	public static boolean getJavaScriptEnabled(WebView webView) {
		return webView.getSettings().getJavaScriptEnabled();
	}
	
	public static void setJavaScriptEnabled(WebView webView, boolean value) {
		webView.getSettings().setJavaScriptEnabled(value);
	}
	
	/**
	 * Turns the PluginState enum into its name, which is the form setPluginState expects back; any
	 * constant not listed gives an empty string.
	 */
	public static String getPluginState(WebView webView) {
		switch (webView.getSettings().getPluginState()) {
			case OFF:
				return "OFF";
			case ON:
				return "ON";
			case ON_DEMAND:
				return "ON_DEMAND";
			default:
				return "";
		}
	}
	
	/**
	 * valueOf needs the exact upper-case constant name such as "ON_DEMAND"; any other string
	 * throws IllegalArgumentException.
	 */
	public static void setPluginState(WebView webView, String value) {
		webView.getSettings().setPluginState(WebSettings.PluginState.valueOf(value));
	}
	
	public static int getProgress(WebView webView) {
		return webView.getProgress();
	}
	
	public static String getTitle(WebView webView) {
		return webView.getTitle();
	}
	
	/**
	 * Passing true jumps straight to the bottom instead of moving by one page.
	 */
	public static void pageDown(WebView webView, boolean bottom) {
		webView.pageDown(bottom);
	}
	
	public static void pageUp(WebView webView, boolean top) {
		webView.pageUp(top);
	}
	
	/**
	 * Returns whether the zoom level actually changed.
	 */
	public static boolean zoomIn(WebView webView) {
		return webView.zoomIn();
	}
	
	public static boolean zoomOut(WebView webView) {
		return webView.zoomOut();
	}
}
