// Stand-in for the default WebChromeClient wrapper the project uses: a plain WebChromeClient, so
// the page's script dialogs and the like get Android's default handling.
package uk.co.martinpearman.b4a.webkit;

import android.webkit.WebChromeClient;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class DefaultWebChromeClient extends AbsObjectWrapper<WebChromeClient> {

    public void Initialize(BA ba, String eventName) {
        setObject(new WebChromeClient());
    }
}
