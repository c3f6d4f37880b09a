// Stand-in for the B4A runtime's IME: restricts what can be typed into an EditText.
package anywheresoftware.b4a.objects;

import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.TextView;

public class IME {
    public void Initialize(String eventName) {
    }

    /**
     * Sets a key listener that is also an InputFilter: TextView installs it on the editable text, so typed
     * or inserted characters outside acceptedChars are dropped, while text set by code (setText) is kept.
     * The listener's input type becomes the view's input type.
     */
    public void SetCustomFilter(View editText, final int inputType, String acceptedChars) {
        final char[] accepted = acceptedChars.toCharArray();
        ((TextView) editText).setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return accepted;
            }

            @Override
            public int getInputType() {
                return inputType;
            }
        });
    }
}
