// Stand-in for the stringfunctions class the project uses: only the initializer is called.
package adr.stringfunctions;

import anywheresoftware.b4a.BA;

public class stringfunctions {
    private BA ba;

    public String _initialize(BA ba) {
        this.ba = ba;
        return "";
    }
}
