package calnelia.clservices;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;

/**
 * Activity module of the library. It has no layout or subs of its own; mostCurrent is the
 * running instance, or null while it is not in the foreground.
 */
public class act2 extends Activity implements B4AActivity {
    public static act2 mostCurrent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mostCurrent == this)
            mostCurrent = null;
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public static String  _process_globals() throws Exception{
return "";
}
}
