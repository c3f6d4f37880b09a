// Stand-in for the B4A runtime's StateListDrawable: wraps android's StateListDrawable.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class StateListDrawable extends AbsObjectWrapper<Drawable> {

    public void Initialize() {
        setObject(new android.graphics.drawable.StateListDrawable());
    }

    /** state is a state attribute such as android.R.attr.state_pressed. */
    public void AddState(int state, Drawable drawable) {
        ((android.graphics.drawable.StateListDrawable) getObject()).addState(new int[] {state}, drawable);
    }

    /** Matches any state; add it last. */
    public void AddCatchAllState(Drawable drawable) {
        ((android.graphics.drawable.StateListDrawable) getObject()).addState(new int[0], drawable);
    }
}
