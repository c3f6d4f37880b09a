// Stand-in for the B4A runtime's EditText: raises <ev>_EnterPressed and <ev>_FocusChanged(hasFocus).
package anywheresoftware.b4a.objects;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    @Override
    public void Initialize(BA ba, String eventName) {
        setObject(new EditText(ba.context));
        innerInitialize(ba, eventName);
        if (hasSub("_enterpressed"))
            getObject().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // an IME action comes without a key event; the Enter key comes as down and up
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                        raise("_enterpressed");
                    return false;
                }
            });
        // No text watcher is set in this stub, unlike B4A, where an EditText raises
        // <ev>_TextChanged(Old, New) when its text changes.
        if (hasSub("_focuschanged"))
            getObject().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    raise("_focuschanged", hasFocus);
                }
            });
    }

    public void setInputType(int type) {
        getObject().setInputType(type);
    }
}
