/*
 * A white panel with a close image that grows out of the center of a parent panel to a set size
 * and shrinks back into it. Initialize must be called first: it resets the fields, adds both views
 * to the parent at the parent's center with zero size, and stores that center for later hiding.
 * Show animates the panel to the parent's top-left corner at full size and the close image to its
 * top-right corner. Hide animates both back to a 1-dip square at the stored center, blocks until
 * the animation has run, then makes them invisible. Clicks on the close image are forwarded to the
 * event target.
 */
package calnelia.clservices;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clstickypanel2 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * The shared static sub table is loaded only by the first instance to initialize.
     * Class_globals then resets every field, so it must run before initialize assigns its
     * arguments.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "calnelia.clservices.clstickypanel2");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        
        if (BA.isShellModeRuntimeCheck(ba)) {
            // In shell mode class_globals is invoked by reflection; otherwise it is raised as an
            // event.
            this.getClass().getMethod("_class_globals", clstickypanel2.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public int _animationduration = 0;
public Object _eventtarget = null;
public anywheresoftware.b4a.objects.PanelWrapper _sparepanel = null;
public int _width = 0;
public int _height = 0;
public anywheresoftware.b4a.objects.PanelWrapper _panel = null;
public calnelia.clservices.clbitmapmanager _bitmapmanager = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _closebutton = null;
public int _centerx = 0;
public int _centery = 0;
public boolean _shown = false;
public String _eventname = "";
public calnelia.clservices.clb4asystem _b4ahelper = null;
public int _stepx = 0;
public int _stepy = 0;
public int _offsetx = 0;
public int _offsety = 0;
public int _startwidth = 0;
public int _startheight = 0;
public int _progressx = 0;
public int _progressy = 0;
public int _color = 0;
public calnelia.clservices.act2 _act2 = null;
public calnelia.clservices.httputils2service _httputils2service = null;
public String  _addview(anywheresoftware.b4a.objects.ConcreteViewWrapper _view,int _left,int _top,int _width,int _height) throws Exception{
_panel.AddView((android.view.View)(_view.getObject()),_left,_top,_width,_height);
return "";
}
public String  _class_globals() throws Exception{
_animationduration = (int) (400);
_eventtarget = new Object();
_sparepanel = new anywheresoftware.b4a.objects.PanelWrapper();
_width = 0;
_height = 0;
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_bitmapmanager = new calnelia.clservices.clbitmapmanager();
_closebutton = new anywheresoftware.b4a.objects.ImageViewWrapper();
_centerx = 0;
_centery = 0;
_shown = false;
_eventname = "";
_b4ahelper = new calnelia.clservices.clb4asystem();
_stepx = 0;
_stepy = 0;
_offsetx = 0;
_offsety = 0;
_startwidth = 0;
_startheight = 0;
_progressx = 0;
_progressy = 0;
_color = 0;
return "";
}
public int  _getanimationduration() throws Exception{
return _animationduration;
}
public int  _getcolor() throws Exception{
return _color;
}
/**
 * Wraps whatever drawable the panel currently has as a ColorDrawable.
 */
public anywheresoftware.b4a.objects.drawable.ColorDrawable  _getbackground() throws Exception{
return (anywheresoftware.b4a.objects.drawable.ColorDrawable)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.ColorDrawable(), (android.graphics.drawable.ColorDrawable)(_panel.getBackground())));
}
public boolean  _getshown() throws Exception{
return _shown;
}
public String  _hide() throws Exception{
// shrink panel and close button towards the center of the parent, then hide them
_panel.SetLayoutAnimated(_animationduration,_centerx,_centery,__c.DipToCurrent((int) (1)),__c.DipToCurrent((int) (1)));
_closebutton.SetLayoutAnimated(_animationduration,_centerx,_centery,__c.DipToCurrent((int) (1)),__c.DipToCurrent((int) (1)));
// Blocking here keeps the views visible until the shrink finishes; without it they would vanish
// before the animation is seen.
_waitmillis(_animationduration);
_closebutton.setVisible(__c.False);
_panel.setVisible(__c.False);
_shown = __c.False;
return "";
}
/**
 * Must be called once before any other method, because show and hide use the views and center set
 * up here.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _parentpanel,Object _eventtarget1,String _event,int _w,int _h,String _closeimage) throws Exception{
innerInitialize(_ba);
_width = _w;
_height = _h;
_eventname = _event;
_eventtarget = _eventtarget1;
_b4ahelper._initialize(ba);
_bitmapmanager._initialize(ba);
_panel.Initialize(ba,"pan");
_panel.setColor(__c.Colors.White);
// The center is fixed at initialize time, so a parent 300 by 500 pixels gives 150, 250 even if the
// parent is later resized.
_centerx = (int) (_parentpanel.getWidth()/(double)2);
_centery = (int) (_parentpanel.getHeight()/(double)2);
_parentpanel.AddView((android.view.View)(_panel.getObject()),_centerx,_centery,__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (0)));
_closebutton.Initialize(ba,"IVClose");
// The close image is read from the assets folder through the bitmap manager at 32 by 32.
_closebutton.setBitmap(_bitmapmanager._getcachedbitmap(__c.File.getDirAssets(),_closeimage,(int) (32),(int) (32)).getObject());
_closebutton.setGravity(__c.Gravity.FILL);
_parentpanel.AddView((android.view.View)(_closebutton.getObject()),_centerx,_centery,__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (0)));
_shown = __c.False;
// Integer truncation applies, so a width of 250 gives a step of 25 and an offset of 12, not 12.5.
// The Y offset copies the X offset rather than using the height.
_stepx = (int) (_width/(double)10);
_stepy = (int) (_height/(double)10);
_offsetx = (int) (_width/(double)2/(double)10);
_offsety = _offsetx;
return "";
}
public String  _ivclose_click() throws Exception{
// forwards the click to <eventName>_CloseClick on the event target, if that sub exists
if (__c.SubExists(ba,_eventtarget,_eventname+"_CloseClick")) { 
// The sub name is the event name plus _CloseClick, for example Popup_CloseClick for the event name
// Popup.
__c.CallSubNew(ba,_eventtarget,_eventname+"_CloseClick");};
return "";
}
public String  _removeviews() throws Exception{
try {
_panel.RemoveView();
_closebutton.RemoveView();
 } 
       catch (Exception e) {
			ba.setLastException(e);
// Errors from removing the views are logged rather than rethrown, so this method always returns
// normally.
__c.LogImpl("29699333",BA.ObjectToString(__c.LastException(ba)),(int) (0));
 };
return "";
}
public String  _setanimationduration(int _v) throws Exception{
_animationduration = _v;
return "";
}
public String  _setcolor(int _c) throws Exception{
// Getcolor returns this stored value, which setbackground does not update.
_panel.setColor(_c);
_color = _c;
return "";
}
public String  _setbackground(anywheresoftware.b4a.objects.drawable.ColorDrawable _cd) throws Exception{
_panel.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
return "";
}
public String  _setshown(boolean _value) throws Exception{
if (_value) { 
// Passing false blocks the caller for the animation duration, because hide waits.
_show();}
else {
_hide();};
return "";
}
public String  _show() throws Exception{
_panel.setVisible(__c.True);
_closebutton.setVisible(__c.True);
_panel.SetLayoutAnimated(_animationduration,(int) (0),(int) (0),_width,_height);
// The 32-dip button starts 16 dip before the panel's right edge, so half of it hangs past that
// edge. It sits 16 dip below the panel's top.
_closebutton.SetLayoutAnimated(_animationduration,(int) (_width-__c.DipToCurrent((int) (16))),__c.DipToCurrent((int) (16)),__c.DipToCurrent((int) (32)),__c.DipToCurrent((int) (32)));
_shown = __c.True;
_startwidth = _width;
_startheight = _height;
_progressx = 0;
_progressy = 0;
return "";
}
public String  _waitmillis(int _millis) throws Exception{
long _ts = 0L;
// busy-waits while still processing events until the given time has passed
_ts = (long) (__c.DateTime.getNow()+_millis);
while (!(__c.DateTime.getNow()>=_ts)) {
// DoEvents lets queued UI messages, such as the running animation, be processed while the loop
// waits.
__c.DoEvents();
 }
;
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// The sender is recorded, then SubNotFound is returned, so no sub is dispatched through this path.
return BA.SubDelegator.SubNotFound;
}
}
