// Stand-in for the default WebChromeClient wrapper the project uses: logs page console messages and
// raises <event>_ProgressChanged(progress) when an event name is given.
package uk.co.martinpearman.b4a.webkit;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class DefaultWebChromeClient extends AbsObjectWrapper<WebChromeClient> {

    public void Initialize(final BA ba, String eventName) {
        final String event = eventName.toLowerCase(BA.cul);
        setObject(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage m) {
                Log.i("B4A", m.sourceId() + ":" + m.lineNumber() + " " + m.message());
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (event.length() > 0)
                    ba.raiseEvent(view, event + "_progresschanged", progress);
            }
        });
    }
}
