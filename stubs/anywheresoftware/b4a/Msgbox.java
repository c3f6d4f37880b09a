// Stand-in for the B4A runtime's modal dialog holder: keeps the shown dialog so it can be dismissed.
package anywheresoftware.b4a;

import android.app.Dialog;

public class Msgbox {
    public static boolean isDismissing;
    public static Dialog visibleDialog;

    public static void dismiss(boolean includeProgressDialog) {
        if (visibleDialog != null && visibleDialog.isShowing())
            visibleDialog.dismiss();
        visibleDialog = null;
        anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
    }
}
