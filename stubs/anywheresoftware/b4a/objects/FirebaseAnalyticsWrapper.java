// Stand-in for the B4A Firebase analytics wrapper: there is no analytics server here, it only logs.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class FirebaseAnalyticsWrapper {
    public void Initialize() {
        BA.LogInfo("Analytics initialized (local stand-in, nothing is sent).");
    }
}
