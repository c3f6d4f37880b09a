// Stand-in for the B4A runtime's wrapper of a plain View (what a panel's GetView returns).
package anywheresoftware.b4a.objects;

import android.view.View;

public class ConcreteViewWrapper extends ViewWrapper<View> {
}
