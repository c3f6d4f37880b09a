// Stand-in for the stringfunctions class the project uses: only the initializer is called.
package adr.stringfunctions;

import anywheresoftware.b4a.BA;

public class stringfunctions {
    public String _initialize(BA ba) {
        return "";
    }
}
