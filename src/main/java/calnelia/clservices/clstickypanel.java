/*
 * Shows a white panel over an activity that grows out of a point near the screen centre into a
 * fixed rectangle, with a 32 dip close image at its top-right corner, and shrinks back to that
 * point when hidden. Initialize must run first: it resets all fields, stores the target rectangle
 * and adds both views at zero size. Show, hide and setshown then animate the layout between that
 * point and the rectangle. Hide blocks until its animation ends, and a tap on the close image is
 * passed on to the owning activity.
 */
package calnelia.clservices;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clstickypanel extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by every instance; it is filled from the first instance's reflection
     * scan and reused after that.
     */
    private static HashMap<String, Method> htSubs;
public Common __c = null;
public int _duration = 0;
public anywheresoftware.b4a.objects.ActivityWrapper _activity = null;
public int _left = 0;
public int _top = 0;
public int _width = 0;
public int _height = 0;
public anywheresoftware.b4a.objects.PanelWrapper _panel = null;
public clbitmapmanager _bitmapmanager = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _closebutton = null;
public int _centerx = 0;
public int _centery = 0;
public boolean _shown = false;
public String _eventname = "";
public clb4asystem _b4asystem = null;
public int _widthstep = 0;
public int _heightstep = 0;
public int _halfwidthstep = 0;
public int _halfwidthstepcopy = 0;
public int _shownwidth = 0;
public int _shownheight = 0;
public int _slideoffsetx = 0;
public int _slideoffsety = 0;
public int _color = 0;
public anywheresoftware.b4a.objects.drawable.ColorDrawable _background = null;
public anywheresoftware.b4a.phone.Phone _phone = null;
public httputils2service _httputils2service = null;
public act2 _act2 = null;
    /**
     * A BA is created only once per instance, but class_globals runs on every call and resets all
     * fields. Callers must therefore assign their own values after this call, not before.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "calnelia.clservices.clstickypanel");
           if (htSubs == null) {                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
             }
            
        }
         if (BA.isShellModeRuntimeCheck(ba))
             this.getClass().getMethod("_class_globals", clstickypanel.class).invoke(this, new Object[] {null});
         else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
/**
 * Coordinates are relative to the panel, not the activity.
 */
public String  _addview(anywheresoftware.b4a.objects.ConcreteViewWrapper _v,int _l,int _t,int _w,int _h) throws Exception{
_panel.AddView((android.view.View)(_v.getObject()),_l,_t,_w,_h);
 return "";
}
public String  _class_globals() throws Exception{
_duration = (int) (400);
_activity = new anywheresoftware.b4a.objects.ActivityWrapper();
_left = 0;
_top = 0;
_width = 0;
_height = 0;
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_bitmapmanager = new clbitmapmanager();
_closebutton = new anywheresoftware.b4a.objects.ImageViewWrapper();
_centerx = 0;
_centery = 0;
_shown = false;
_eventname = "";
_b4asystem = new clb4asystem();
_widthstep = 0;
_heightstep = 0;
_halfwidthstep = 0;
_halfwidthstepcopy = 0;
_shownwidth = 0;
_shownheight = 0;
_slideoffsetx = 0;
_slideoffsety = 0;
_color = 0;
_background = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_phone = new anywheresoftware.b4a.phone.Phone();
return "";
}
public int  _getduration() throws Exception{
return _duration;
}
public int  _getcolor() throws Exception{
return _color;
}
public anywheresoftware.b4a.objects.drawable.ColorDrawable  _getbackground() throws Exception{
// Reads the panel's live background, which can differ from the stored field if setcolor ran after
// setbackground.
return (anywheresoftware.b4a.objects.drawable.ColorDrawable)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.ColorDrawable(), _panel.getBackground()));
}
public boolean  _getshown() throws Exception{
return _shown;
}
public String  _hide() throws Exception{
 // shrink both views to a 1x1 point at the center, wait for the animation, then hide them
_panel.SetLayoutAnimated(_duration,_centerx,_centery,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
_closebutton.SetLayoutAnimated(_duration,_centerx,_centery,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
// Without this wait the views would disappear at once instead of shrinking visibly. The calling
// thread is held for the whole duration.
_pause(_duration);
_closebutton.setVisible(anywheresoftware.b4a.keywords.Common.False);
_panel.setVisible(anywheresoftware.b4a.keywords.Common.False);
_shown = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * The views start at the centre point with zero size, so the first show animates outward from
 * there.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _myactivity,String _eventname_val,int _l,int _t,int _w,int _h,String _file) throws Exception{
innerInitialize(_ba);
_left = _l;
_top = _t;
_width = _w;
_height = _h;
_activity = _myactivity;
_eventname = _eventname_val;
_b4asystem._initialize(ba);
_bitmapmanager._initialize(ba);
_panel.Initialize(ba,"pan");
_panel.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// The horizontal centre comes from the activity width, not from left plus half of width. For
// example, a width of 1081 truncates to 540.
_centerx = (int) (_activity.getWidth()/(double)2);
// Example: top 200 and height 600 give 200 + 300 = 500.
_centery = (int) (_top+_height/(double)2);
_activity.AddView((android.view.View)(_panel.getObject()),_centerx,_centery,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)));
_closebutton.Initialize(ba,"IVClose");
// The asset is requested at 32x32, matching the close image's final 32 dip square.
_closebutton.setBitmap((android.graphics.Bitmap)(_bitmapmanager._getcachedbitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_file,(int) (32),(int) (32)).getObject()));
_closebutton.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
_activity.AddView((android.view.View)(_closebutton.getObject()),_centerx,_centery,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)));
_shown = anywheresoftware.b4a.keywords.Common.False;
// Example: width 1000 and height 600 give steps of 100 and 60, and a half-width step of 1000 / 2 /
// 10 = 50.
_widthstep = (int) (_width/(double)10.0);
_heightstep = (int) (_height/(double)10.0);
_halfwidthstep = _halfwidthstepcopy = (int) ((_width/(double)2.0)/(double)10.0);
return "";
}
public String  _ivclose_click() throws Exception{
String _act = "";
// The event name "IVClose" given at initialization routes taps on the close image to this sub.
_act = _b4asystem._getactivityclassname(_activity);
 // forward the click to <eventName>_CloseClick in the owning activity, if it exists
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_act,_eventname+"_CloseClick")) { 
// The SubExists check means an activity without the handler raises no error.
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,(Object)(_act),_eventname+"_CloseClick");};
return "";
}
/**
 * Any exception is logged and swallowed. If removing the panel throws, the close image stays
 * attached.
 */
public String  _removeviews() throws Exception{
try {
_panel.RemoveView();
_closebutton.RemoveView();
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("28650757",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
return "";
}
/**
 * Affects only later show and hide calls. Hide also blocks for this many milliseconds.
 */
public String  _setduration(int _d) throws Exception{
_duration = _d;
return "";
}
/**
 * Replaces the panel background with a solid colour. The stored value is what getcolor returns.
 */
public String  _setcolor(int _argb) throws Exception{
_panel.setColor(_argb);
_color = _argb;
return "";
}
public String  _setbackground(anywheresoftware.b4a.objects.drawable.ColorDrawable _cd) throws Exception{
_panel.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
_background = _cd;
return "";
}
/**
 * Show or hide always runs, even when the state already matches, so the animation plays again.
 */
public String  _setshown(boolean _shown_val) throws Exception{
if (_shown_val==anywheresoftware.b4a.keywords.Common.True) { 
_show();
 }else {
_hide();
 };
return "";
}
public String  _show() throws Exception{
// Visibility is restored before the layout change, so the grow animation is seen.
_panel.setVisible(anywheresoftware.b4a.keywords.Common.True);
_closebutton.setVisible(anywheresoftware.b4a.keywords.Common.True);
 // animate only from API 23 on; older versions jump straight to the final layout
if (anywheresoftware.b4a.phone.Phone.getSdkVersion()>=23) { 
_panel.SetLayoutAnimated(_duration,_left,_top,_width,_height);
// The image is offset 16 dip left and up from the panel's top-right corner, so its centre sits on
// that corner. Example at density 1: left 40 and width 1000 give x = 1024.
_closebutton.SetLayoutAnimated(_duration,(int) (_left+_width-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16))),(int) (_top-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32)));
 }else {
_panel.SetLayout(_left,_top,_width,_height);
_closebutton.SetLayout((int) (_left+_width-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16))),(int) (_top-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32)));
 };
_shown = anywheresoftware.b4a.keywords.Common.True;
_shownwidth = _width;
_shownheight = _height;
_slideoffsetx = (int) (0);
_slideoffsety = (int) (0);
return "";
}
/**
 * DoEvents keeps UI messages flowing during the loop. A zero or negative time returns without
 * looping.
 */
public String  _pause(int _milliseconds) throws Exception{
long _endtime = 0L;
 // busy-wait for the given time while still processing UI events
_endtime = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()+_milliseconds);
while (anywheresoftware.b4a.keywords.Common.DateTime.getNow()<_endtime) {
anywheresoftware.b4a.keywords.Common.DoEvents();
 }
;
return "";
}

/**
 * Records the sender, then reports every sub name as not found here.
 */
@Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
