/*
 * Shows a waiting overlay centred over a parent activity: a rounded panel holding an animated GIF
 * image above a text label. _initialize loads the GIF frames from assets, builds the views, and
 * leaves the panel hidden and the timer stopped. _setvisible shows or hides the panel and starts
 * the timer, and each tick advances the shared frame index and swaps the image's bitmap.
 * _initialize must run first, because it creates ba and initializes the timer and views that the
 * other methods use.
 */
package calnelia.clservices;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class cltoastwait extends B4AClass.ImplB4AClass implements BA.SubDelegator{
private static HashMap<String, Method> htSubs;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel = null;
public anywheresoftware.b4a.agraham.gifdecoder.GifDecoder _gifdecoder = null;
public int _currentframeindex = 0;
public anywheresoftware.b4a.objects.Timer _tm = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgwait = null;
public calnelia.clservices.act2 _act2 = null;
public calnelia.clservices.httputils2service _httputils2service = null;
/**
 * Creates the BA only once per instance, and caches the sub table statically after the first load.
 * It then runs class_globals, either by reflection in shell mode or as an event, which replaces
 * every view field with a new wrapper.
 */
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "calnelia.clservices.cltoastwait");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
if (BA.isShellModeRuntimeCheck(ba)) {
this.getClass().getMethod("_class_globals", calnelia.clservices.cltoastwait.class).invoke(this, new Object[] {null});
} else {
ba.raiseEvent2(null, true, "class_globals", false);
}
}
public String  _class_globals() throws Exception{
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_gifdecoder = new anywheresoftware.b4a.agraham.gifdecoder.GifDecoder();
_currentframeindex = 0;
_tm = new anywheresoftware.b4a.objects.Timer();
_imgwait = new anywheresoftware.b4a.objects.ImageViewWrapper();
return "";
}
/**
 * Reports only the panel's visibility, not whether the timer is running.
 */
public boolean  _getvisible() throws Exception{
return _panel.getVisible();
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _paren,String _gifasset,String _lbltext,int _milisecond,int _fillcolor,int _textcolor) throws Exception{
innerInitialize(_ba);
// The "tm" event prefix routes ticks to _tm_tick, and the interval is in milliseconds. The timer
// stays disabled until _setvisible is called.
_tm.Initialize(ba,"tm",_milisecond);
_tm.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_gifdecoder.DisposeFrames();
_gifdecoder.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_gifasset);
_currentframeindex = (int) (0);
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// The arguments give the fill colour, a corner radius of 6, a border width of 1 and a border
// colour of 0. The panel and the image each receive their own drawable with this style.
_cd.Initialize2(_fillcolor,(int) (6),(int) (1),(int) (0));
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd0 = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd0.Initialize2(_fillcolor,(int) (6),(int) (1),(int) (0));
_panel.Initialize(ba,"");
_panel.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
// 140x100dip panel centred on the screen
_paren.AddView((android.view.View)(_panel.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),ba)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70))),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (50),ba)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (140)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
_imgwait.Initialize(ba,"");
_imgwait.setBitmap((android.graphics.Bitmap)(_gifdecoder.Frame(_currentframeindex)));
_imgwait.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_imgwait.setBackground((android.graphics.drawable.Drawable)(_cd0.getObject()));
// The image fills the top 80dip of the 140x100dip panel. On a 360px-wide screen at density 1, the
// panel's left edge is 180 - 70 = 110px.
_panel.AddView((android.view.View)(_imgwait.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0),ba),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (0),ba),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (140)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)));
_panel.setVisible(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.objects.LabelWrapper _lblmsg = new anywheresoftware.b4a.objects.LabelWrapper();
_lblmsg.Initialize(ba,"");
_lblmsg.setText(BA.ObjectToCharSequence(_lbltext));
_lblmsg.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_lblmsg.setTextColor(_textcolor);
_lblmsg.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
// The label starts at 70dip, so its 20dip height overlaps the bottom 10dip of the image.
_panel.AddView((android.view.View)(_lblmsg.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0),ba),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (140)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
return "";
}
public String  _setvisible(boolean _v) throws Exception{
_panel.setVisible(_v);
// the animation timer is started whatever the new visibility is
_tm.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public String  _tm_tick() throws Exception{
_currentframeindex = (int) (_currentframeindex+1);
// The index wraps to zero after the last frame. With 12 frames, index 11 becomes 12, which is >=
// 12, so it resets to 0.
if (_currentframeindex>=_gifdecoder.getFrameCount()) { 
_currentframeindex = (int) (0);
 };
_imgwait.setBitmap((android.graphics.Bitmap)(_gifdecoder.Frame(_currentframeindex)));
return "";
}
/**
 * Dispatches no sub itself: it records the sender and returns SubNotFound for every name.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
