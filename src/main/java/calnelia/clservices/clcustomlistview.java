/*
 * Keeps a scroll view whose inner panel stacks rows from top to bottom. _additem wraps each caller
 * panel in a row panel with the event prefix "row", places it at the running _totalheight and
 * grows the inner panel to match. _rows and _values are parallel lists, so a row's position in
 * _rows is the index of its value in _values, and _clear empties both and resets the height.
 * _initialize must run before any other call, because it creates the BA and initializes the scroll
 * view and both lists.
 */
package calnelia.clservices;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Vertical list of panels in a scroll view. Each added panel is wrapped in a row panel as wide as
 * the list; clicking a row raises <eventname>_ItemClick(index, value) on the callback module.
 */
public class clcustomlistview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares it: the first instance loads the sub table by reflection
     * and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * The BA is created only once per instance. The class globals are reset on every call, by
     * reflection in shell mode and otherwise through the raised class_globals event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "calnelia.clservices.clcustomlistview");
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
public anywheresoftware.b4a.objects.ScrollViewWrapper _sv = null;
public anywheresoftware.b4a.objects.collections.List _rows = null;
public anywheresoftware.b4a.objects.collections.List _values = null;
public Object _callback = null;
public String _eventname = "";
/**
 * Sum of all row heights so far. It is both the top of the next row and the height of the inner
 * panel.
 */
public int _totalheight = 0;
public String  _class_globals() throws Exception{
_sv = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_rows = new anywheresoftware.b4a.objects.collections.List();
_values = new anywheresoftware.b4a.objects.collections.List();
_callback = new Object();
_eventname = "";
_totalheight = 0;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _vcallback,String _veventname) throws Exception{
// _class_globals runs inside this call, so a repeated _initialize starts again from a new scroll
// view and new lists.
innerInitialize(_ba);
_callback = _vcallback;
_eventname = _veventname;
// The inner panel starts at height 0 and grows only as rows are added.
_sv.Initialize2(ba,(int) (0),"");
_rows.Initialize();
_values.Initialize();
return "";
}
/**
 * The row is stacked under the previous ones, _height high and as wide as the list (-1); the
 * panel fills it.
 */
public String  _additem(anywheresoftware.b4a.objects.PanelWrapper _pnl,int _height,Object _value) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _row = null;
_row = new anywheresoftware.b4a.objects.PanelWrapper();
// The "row" prefix is what routes each row's click to _row_click.
_row.Initialize(ba,"row");
_row.AddView((android.view.View)(_pnl.getObject()),(int) (0),(int) (0),(int) (-1),_height);
// Example: after rows 100 and 60 high, the next row goes at top 160.
_sv.getPanel().AddView((android.view.View)(_row.getObject()),(int) (0),_totalheight,(int) (-1),_height);
// Both lists are appended in the same step so their indexes stay matched, which _row_click relies
// on.
_rows.Add(_row.getObject());
_values.Add(_value);
_totalheight = _totalheight+_height;
// Without this the inner panel would not grow, and later rows could not be scrolled into view.
_sv.getPanel().setHeight(_totalheight);
return "";
}
public anywheresoftware.b4a.objects.ConcreteViewWrapper  _asview() throws Exception{
return (anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_sv.getObject()));
}
public String  _clear() throws Exception{
_sv.getPanel().RemoveAllViews();
// The lists are emptied together with the views, so _row_click cannot find a stale row.
_rows.Clear();
_values.Clear();
_totalheight = 0;
_sv.getPanel().setHeight(_totalheight);
return "";
}
public int  _getsize() throws Exception{
return _rows.getSize();
}
/**
 * The sender is the clicked row; its position in the list is the index passed on.
 */
public String  _row_click() throws Exception{
// IndexOf looks for the sender among the row panels stored by _additem. A sender that is not one
// of them gives -1.
int _index = _rows.IndexOf(anywheresoftware.b4a.keywords.Common.Sender(ba));
if (_index<0) 
return "";
// Raising only when the callback has the sub makes a missing handler a no-op. Example: with event
// name "List", a click on the third row calls List_ItemClick(2, its value).
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_eventname+"_ItemClick")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_callback,_eventname+"_ItemClick",(Object)(_index),_values.Get(_index));
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender for Sender(ba), then returns SubNotFound for every name, so no sub runs
// through this method.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
