// Stand-in for the default JavaScript interface the project injects into its pages: page script calls
// CallSub(name, callUIThread, arg) to run that sub of the module that owns the BA given to Initialize.
package uk.co.martinpearman.b4a.webkit;

import android.webkit.JavascriptInterface;

import anywheresoftware.b4a.BA;

public class DefaultJavascriptInterface {
    private BA ba;

    public void Initialize(BA ba) {
        this.ba = ba;
    }

    /** Runs the sub on the calling thread (the project's pages pass callUIThread false); a number passed from script arrives as its text (e.g. "13"). */
    @JavascriptInterface
    public String CallSub(String subName, boolean callUIThread, String arg) {
        Object result = ba.raiseEvent(null, subName, arg);
        return result == null ? null : BA.ObjectToString(result);
    }
}
