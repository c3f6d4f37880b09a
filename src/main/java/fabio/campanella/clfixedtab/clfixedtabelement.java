/*
 * A plain data holder for one tab. _initialize only sets up the BA and resets the caption, image
 * path, tag and border fields to their defaults; the caller fills the public fields afterwards.
 */
package fabio.campanella.clfixedtab;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * One tab of clfixedtab: its caption, asset image, tag and optional right border.
 */
public class clfixedtabelement extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * The BA is built once per instance, while the class globals run on every call.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "fabio.campanella.clfixedtab.clfixedtabelement");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals").invoke(this);
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public String _caption = "";
public String _imagepath = "";
public Object _tag = null;
public int _borderwidth = 0;
public int _bordercolor = 0;
public String  _class_globals() throws Exception{
_caption = "";
_imagepath = "";
// A new Object rather than null, so the tag can be read before a caller sets it.
_tag = new Object();
// 0 means no border; clfixedtab draws one only when this is above 0.
_borderwidth = 0;
_bordercolor = 0;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
// Set the fields only after this call, because class_globals resets them here.
innerInitialize(_ba);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Returns SubNotFound for every name, so no sub runs through this method.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
