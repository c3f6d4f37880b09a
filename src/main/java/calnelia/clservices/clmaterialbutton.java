/*
 * Builds a round button on an activity: a panel holding a material icon, optionally with a smaller
 * second icon centered over it. The panel is added at (left, top) with zero size, animatetocenter
 * grows it so that point becomes its center, and animatelayout shrinks it back. Clicks on the
 * panel reach graph_click, which calls "<eventName>_ButtonClick" in the parent activity with the
 * stored tag.
 */
package calnelia.clservices;

import android.view.View;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import de.torviro.MaterialIconViewWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clmaterialbutton extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances and filled only by the first instance that initializes.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "calnelia.clservices.clmaterialbutton");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Running class_globals resets every field to its default, which is why _initialize calls
        // this before storing its arguments.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", calnelia.clservices.clmaterialbutton.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public Common __c = null;
public int _circle_button = 0;
public int _chart_icon = 0;
public Object _tag = null;
public ActivityWrapper _parentactivity = null;
public int _left = 0;
public int _top = 0;
public int _width = 0;
public int _height = 0;
public String _eventname = "";
public MaterialIconViewWrapper _icon = null;
public PanelWrapper _panel = null;
public int _buttonsize = 0;
public calnelia.clservices.clb4asystem _helper = null;
public calnelia.clservices.act2 _act2 = null;
public calnelia.clservices.httputils2service _httputils2service = null;
public String _class_globals() throws Exception{
_circle_button = (int) (178);
_chart_icon = (int) (235);
_tag = new Object();
_parentactivity = new ActivityWrapper();
_left = (int) (0);
_top = (int) (0);
_width = (int) (0);
_height = (int) (0);
_eventname = "";
_icon = new MaterialIconViewWrapper();
_panel = new PanelWrapper();
_buttonsize = (int) (0);
_helper = new calnelia.clservices.clb4asystem();
return "";
}
public String _graph_click() throws Exception{
String _classname = "";
// The helper supplies the activity's class name, so the callback is looked up in the activity that
// holds the button.
_classname = _helper._getactivityclassname(_parentactivity);
// Forward the click to "<eventName>_ButtonClick" in the parent activity, if it exists
if (__c.SubExists(ba,_classname,_eventname+"_ButtonClick")) { 
__c.CallSubNew2(ba,_classname,_eventname+"_ButtonClick",(Object)(_tag));};
return "";
}
public String _animatelayout() throws Exception{
// Returns the panel to zero size at (left, top) over 300 ms, undoing animatetocenter.
_panel.SetLayoutAnimated((int) (300),_left,_top,(int) (0),(int) (0));
return "";
}
public String _initialize(BA _ba,ActivityWrapper _mactivity,String _event,int _lt,int _to,int _wd,int _ht,int _icontype,int _coloricon,int _btnsize,int _iconchartype,int _colorchart,int _szchart) throws Exception{
innerInitialize(_ba);
_parentactivity = _mactivity;
_eventname = _event;
_left = _lt;
_top = _to;
_width = _wd;
_height = _ht;
_buttonsize = _btnsize;
_helper._initialize(ba);
_icon.Initialize(ba,"materialicon");
// The "graph" event prefix is what routes panel clicks to graph_click.
_panel.Initialize(ba,"graph");
_icon.setColor(_coloricon);
_icon.setIcon(_icontype);
_panel.AddView((View)(_icon.getObject()),(int) (0),(int) (0),_btnsize,_btnsize);
// Optional second icon, centered inside the button
if (_iconchartype>0) { 
// Initializing again gives _icon a new view; the first icon stays in the panel, but _icon now
// refers to the second icon.
_icon.Initialize(ba,"materialicon");
_icon.setColor(_colorchart);
_icon.setIcon(_iconchartype);
// The offset is half the button minus half the icon: for btnsize 56 and szchart 24 it is 28 - 12 =
// 16 on both axes.
_panel.AddView((View)(_icon.getObject()),(int) (_btnsize/(double)2-_szchart/(double)2),(int) (_btnsize/(double)2-_szchart/(double)2),_szchart,_szchart);
 };
// The panel starts with zero size and is grown by the animate subs
_parentactivity.AddView((View)(_panel.getObject()),_left,_top,(int) (0),(int) (0));
return "";
}
public String _animatetocenter() throws Exception{
// Shifts the panel by half its size so (left, top) becomes its center: left 100 with buttonsize 56
// gives x = 72.
_panel.SetLayoutAnimated((int) (300),(int) (_left-_buttonsize/(double)2),(int) (_top-_buttonsize/(double)2),_buttonsize,_buttonsize);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// No sub is dispatched here; every name is reported as not found once the sender is recorded.
return BA.SubDelegator.SubNotFound;
}
}
