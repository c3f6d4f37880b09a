// Stand-in for the B4A runtime's RuntimePermissions: checks a permission and asks the activity for it.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    public static final int REQUEST_CODE = 1;

    /**
     * Granted: raises activity_permissionresult(permission, true) on ba, posted to the main looper (the caller
     * parks its Wait For after this call). Otherwise asks the activity; its onRequestPermissionsResult raises the
     * event. Without an activity the result is false.
     */
    public void CheckAndRequest(BA ba, String permission) {
        if (BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            ba.raiseEventFromUI(null, "activity_permissionresult", permission, true);
            return;
        }
        Activity activity = ba.getActivityBA().activity;
        if (activity == null)
            ba.raiseEventFromUI(null, "activity_permissionresult", permission, false);
        else
            activity.requestPermissions(new String[] {permission}, REQUEST_CODE);
    }
}
