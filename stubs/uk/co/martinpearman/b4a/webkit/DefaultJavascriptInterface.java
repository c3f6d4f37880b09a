// Stand-in for the default JavaScript interface the project injects into its pages: page script calls
// CallSub(name, callUIThread, arg) to run that sub of the module that owns the BA given to Initialize.
package uk.co.martinpearman.b4a.webkit;

import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.util.concurrent.FutureTask;

import anywheresoftware.b4a.BA;

public class DefaultJavascriptInterface {
    private BA ba;

    public void Initialize(BA ba) {
        this.ba = ba;
    }

    /** A number passed from script arrives as its text (e.g. "13"). */
    @JavascriptInterface
    public String CallSub(String subName, boolean callUIThread, String arg) {
        return call(subName, callUIThread, new Object[] {arg});
    }

    /** Runs the sub on the calling thread, or on the main thread (waiting for its result) when callUIThread. */
    private String call(final String subName, boolean callUIThread, final Object[] args) {
        Object result;
        if (!callUIThread || Looper.myLooper() == Looper.getMainLooper()) {
            result = ba.raiseEvent(null, subName, args);
        } else {
            FutureTask<Object> task = new FutureTask<Object>(() -> ba.raiseEvent(null, subName, args));
            BA.handler.post(task);
            try {
                result = task.get();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return result == null ? null : BA.ObjectToString(result);
    }
}
