/*
 * Animates a panel into a shrunken snapshot and back again. _shrinkpanel saves the panel's layout,
 * lays an image view over it, paints a snapshot of the panel into that view, hides a second panel,
 * then moves the panel toward its bottom right corner or the image toward the screen centre.
 * _startanimation must come after it: it animates both views back to the saved layout and starts a
 * timer. The timer's tick removes the image view and shows the hidden panel again. Clicks on the
 * image are passed to the caller's callback object.
 */
package calnelia.clservices;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clgraphicseffects extends B4AClass.ImplB4AClass implements BA.SubDelegator{

	/**
	 * Sub lookup table shared by every instance; the first instance to initialize fills it.
	 */
	private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "calnelia.clservices.clgraphicseffects");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Runs _class_globals so all fields get their defaults before _initialize stores the
        // callback.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", calnelia.clservices.clgraphicseffects.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public Object _callbacksender = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview = null;
public anywheresoftware.b4a.objects.Timer _timer = null;
public anywheresoftware.b4a.objects.PanelWrapper _hiddenpanel = null;
public String _eventname = "";
public int _duration = 0;
/**
 * These effect codes get their values 1 to 5 in _class_globals; _shrinkpanel acts only on the
 * corner and centre codes.
 */
public int _effectshrinkcorner = 0;
public int _effectslideleft = 0;
public int _effectslidetop = 0;
public int _effectslidebottom = 0;
public int _effectshrinkcenter = 0;
/**
 * Layout saved by _shrinkpanel and restored by _startanimation.
 */
public int _originalleft = 0;
public int _originaltop = 0;
public int _originalwidth = 0;
public int _originalheight = 0;
public calnelia.clservices.act2 _act2 = null;
public calnelia.clservices.httputils2service _httputils2service = null;
public String  _imgshrink_click() throws Exception{
// Forwards the click only if the callback has a sub named after the event, e.g. event "Card" calls
// "Card_Click".
if (__c.SubExists(ba,_callbacksender,_eventname+"_Click")) { 
__c.CallSubNew(ba,_callbacksender,_eventname+"_Click");
 };
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname2) throws Exception{
innerInitialize(_ba);
_callbacksender = _callback;
_eventname = _eventname2;
return "";
}
public String  _renderpaneltoimage(anywheresoftware.b4a.objects.PanelWrapper _tobitmap,anywheresoftware.b4a.objects.ImageViewWrapper _toimageview) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r2 = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r3 = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvs = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _imagecvs = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _src = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _dest = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r2 = new anywheresoftware.b4a.agraham.reflection.Reflection();
_b = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_cvs = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
// Draw the activity's root view group onto a bitmap large enough to hold the panel
_r.Target = (Object)(_r.GetActivityBA(ba));
_r.Target = _r.GetField("vg");
// The bitmap runs from the root's origin to the panel's right and bottom edges, so the panel's
// area fits inside it.
_b.InitializeMutable((int) (_tobitmap.getLeft()+_tobitmap.getWidth()),(int) (_tobitmap.getTop()+_tobitmap.getHeight()));
_cvs.Initialize2((android.graphics.Bitmap)(_b.getObject()));
_r2.Target = (Object)(_cvs);
_r2.Target = _r2.GetField("canvas");
// Calls the root view group's draw with the bitmap's canvas, painting the whole screen content
// into the bitmap.
_r.RunMethod4("draw",new Object[]{_r2.Target},new String[]{"android.graphics.Canvas"});
// Copy the panel's area of the bitmap onto the image view
_imagecvs = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_imagecvs.Initialize((android.view.View)(_toimageview.getObject()));
_src = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
// The source rectangle is the panel's own bounds, given as its left, top, right and bottom.
_src.Initialize(_tobitmap.getLeft(),_tobitmap.getTop(),(int) (_tobitmap.getLeft()+_tobitmap.getWidth()),(int) (_tobitmap.getTop()+_tobitmap.getHeight()));
_dest = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
// The destination is the whole image view, so the copied area is scaled to the view's size.
_dest.Initialize((int) (0),(int) (0),_toimageview.getWidth(),_toimageview.getHeight());
_imagecvs.DrawBitmap((android.graphics.Bitmap)(_b.getObject()),(android.graphics.Rect)(_src.getObject()),(android.graphics.Rect)(_dest.getObject()));
_toimageview.Invalidate();
_r3 = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r3.Target = (Object)(_b.getObject());
// Frees the bitmap's pixels once they are copied; the image view keeps its own drawing.
_r3.RunMethod("recycle");
_b = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
public String  _shrinkpanel(anywheresoftware.b4a.objects.PanelWrapper _panel,anywheresoftware.b4a.objects.PanelWrapper _hiddenpnl,int _animationduration,float _percentanimtime,int _typeeffect,int _padding) throws Exception{
int _targetleft = 0;
int _targettop = 0;
int _newleft = 0;
int _newtop = 0;
// The original layout is saved so _startanimation can put the panel and the image view back to it.
_originalleft = _panel.getLeft();
_originaltop = _panel.getTop();
_originalwidth = _panel.getWidth();
_originalheight = _panel.getHeight();
_duration = _animationduration;
// Everything below runs only when no image view is active, so a second call before the timer tick
// only updates the saved layout and duration.
if (_imageview.IsInitialized()==__c.False) { 
_imageview.Initialize(ba,"imgShrink");
// The image view covers the panel from its top left corner at the panel's full size.
_panel.AddView((android.view.View)(_imageview.getObject()),(int) (0),(int) (0),_panel.getWidth(),_panel.getHeight());
_imageview.setGravity(0);
_renderpaneltoimage(_panel,_imageview);
_imageview.BringToFront();
_hiddenpanel = _hiddenpnl;
_hiddenpnl.setVisible(__c.False);
// Any effect code other than corner or centre leaves the views where they are.
if ((_typeeffect==_effectshrinkcorner)) { 
// Move the panel part of the way towards its bottom right corner
_targetleft = (int) (_panel.getWidth()+_panel.getLeft()-_padding);
_targettop = (int) (_panel.getTop()+_panel.getHeight()-_padding);
_newleft = (int) (_panel.getLeft()*(1-_percentanimtime)+_targetleft*_percentanimtime);
_newtop = (int) (_panel.getTop()*(1-_percentanimtime)+_targettop*_percentanimtime);
// Width and height are what is left between the new corner and the target corner.
_panel.SetLayoutAnimated(_animationduration,_newleft,_newtop,(int) (_targetleft-_newleft),(int) (_targettop-_newtop));
 }else if((_typeeffect==_effectshrinkcenter)) { 
// Move the image part of the way towards the screen centre and shrink it
_targetleft = (int) (__c.PerXToCurrent((float) (50),ba)+_padding);
_targettop = (int) (__c.PerYToCurrent((float) (50),ba));
_newleft = (int) (_panel.getLeft()*(1-_percentanimtime)+_targetleft*_percentanimtime);
_newtop = (int) (_panel.getTop()*(1-_percentanimtime)+_targettop*_percentanimtime);
// Only the image moves here; with fraction 0.5 a 200 wide panel's image becomes 100 wide.
_imageview.SetLayoutAnimated(_animationduration,_newleft,_newtop,(int) (_panel.getWidth()*(1-_percentanimtime)),(int) (_panel.getHeight()*(1-_percentanimtime)));
 };
 };
return "";
}
public String  _startanimation(anywheresoftware.b4a.objects.PanelWrapper _hiddenpnl,int _hiddenpnldelay) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _panel = null;
if (_imageview.IsInitialized()) { 
// The panel holding the image view and the image view animate back to the panel's saved layout.
// The hidden panel reappears later, when the timer fires.
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
// The image view's parent is the panel _shrinkpanel added it to.
_panel.setObject((android.view.ViewGroup)(_imageview.getObject().getParent()));
_panel.SetLayoutAnimated(_duration,_originalleft,_originaltop,_originalwidth,_originalheight);
_imageview.SetLayoutAnimated(_duration,(int) (0),(int) (0),_originalwidth,_originalheight);
// The delay is in milliseconds; its ticks go to _tim_tick through the "Tim" event name.
_timer.Initialize(ba,"Tim",_hiddenpnldelay);
_timer.setEnabled(__c.True);
 };
return "";
}
public String  _tim_tick() throws Exception{
// Removing and clearing the image view lets a later _shrinkpanel build a new one.
_imageview.RemoveView();
_imageview = (anywheresoftware.b4a.objects.ImageViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (android.widget.ImageView)(anywheresoftware.b4a.keywords.Common.Null));
_hiddenpanel.setVisible(__c.True);
// Disabling the timer makes this tick run once per animation.
_timer.setEnabled(__c.False);
return "";
}
public String  _class_globals() throws Exception{
_callbacksender = new Object();
_imageview = new anywheresoftware.b4a.objects.ImageViewWrapper();
_timer = new anywheresoftware.b4a.objects.Timer();
_hiddenpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_eventname = "";
_duration = 0;
_effectshrinkcorner = (int) (1);
_effectslideleft = (int) (2);
_effectslidetop = (int) (3);
_effectslidebottom = (int) (4);
_effectshrinkcenter = (int) (5);
_originalleft = (int) (0);
_originaltop = (int) (0);
_originalwidth = (int) (0);
_originalheight = (int) (0);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// No subs are handled here, so every event goes back to the standard lookup.
return BA.SubDelegator.SubNotFound;
}
}
