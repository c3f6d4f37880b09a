/*
 * Builds a slide-in side menu out of panels placed on a caller's parent panel: a header bar with a
 * title and an optional toggle image, a list panel parked off-screen to the left, and a
 * translucent overlay. _initialize must run first, because it stores the sizes and callbacks that
 * every later layout call uses and adds the three panels to the parent. Tapping the toggle image
 * or calling _setopened slides the menu in or out through _show or _hide. Clicking a list item
 * records its index, closes the menu and forwards the item's value to an "<event>_Click" sub on
 * the callback module. _enabled gates both click handlers.
 */
package calnelia.clservices;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clslidemenu extends B4AClass.ImplB4AClass implements BA.SubDelegator{

      /**
       * Static, so it is shared by every instance; it is filled from the class's methods by the
       * first instance that initializes.
       */
      private static HashMap<String, Method> htSubs;

public anywheresoftware.b4a.keywords.Common __c = null;
public Object _callbackmodule = null;
public int _menuwidth = 0;
public anywheresoftware.b4a.objects.PanelWrapper _parentpanel = null;
public boolean _opened = false;
public String _eventname = "";
public int _panelcolor = 0;
public boolean _enabled = false;
public String _title = "";
public int _headerheight = 0;
public anywheresoftware.b4a.objects.ImageViewWrapper _ivbutton = null;
public anywheresoftware.b4a.objects.PanelWrapper _mpanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _mpanelhead = null;
public anywheresoftware.b4a.objects.PanelWrapper _mpanelrx = null;
public calnelia.clservices.clcustomlistview _mlv = null;
public anywheresoftware.b4a.objects.LabelWrapper _mlabeltitle = null;
/**
 * Holds -1 when nothing is selected, set by _class_globals; item clicks and _setselectedindex
 * change it.
 */
public int _klastselected = 0;
/**
 * Set only by _show and _hide, while _getvisible reports _opened instead, so the two can differ
 * after calling _show or _hide directly.
 */
public boolean _visible = false;
public int _areaheight = 0;
public int _areawidth = 0;
/**
 * Added to each item label's top in _createitem, so changing it through _setitemlottom affects
 * only items created afterwards.
 */
public int _ktop = 0;
public act2 _act2 = null;
public httputils2service _httputils2service = null;

/**
 * The BA is created once per instance, but _class_globals runs on every call and resets every
 * field, which is why _initialize calls this before assigning anything.
 */
private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "calnelia.clservices.clslidemenu");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
		if (BA.isShellModeRuntimeCheck(this.ba)) {
            this.getClass().getMethod("_class_globals", clslidemenu.class).invoke(this, new Object[] {null});
        }
        else
            this.ba.raiseEvent2(null, true, "class_globals", false);
}

/**
 * Gives every field its default and fresh, uninitialized view wrappers; the real views are set up
 * only by _initialize.
 */
public String  _class_globals() throws Exception{
_callbackmodule = new Object();
_menuwidth = (int) (0);
_parentpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_opened = anywheresoftware.b4a.keywords.Common.False;
_eventname = "";
_panelcolor = (int) (0);
_enabled = anywheresoftware.b4a.keywords.Common.False;
_title = "";
_headerheight = (int) (0);
_ivbutton = new anywheresoftware.b4a.objects.ImageViewWrapper();
_mpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_mpanelhead = new anywheresoftware.b4a.objects.PanelWrapper();
_mpanelrx = new anywheresoftware.b4a.objects.PanelWrapper();
_mlv = new calnelia.clservices.clcustomlistview();
_mlabeltitle = new anywheresoftware.b4a.objects.LabelWrapper();
_klastselected = (int) (-1);
_visible = anywheresoftware.b4a.keywords.Common.False;
// default to the full screen size until Initialize overrides it
_areaheight = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),ba);
_areawidth = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba);
_ktop = (int) (0);
return "";
}
public String  _clearitems() throws Exception{
_mlv._clear();
return "";
}
/**
 * Reads _menuwidth, _headerheight and _ktop, so it needs _initialize first. For example, with
 * headerheight 50 px, a scale of 1 and ktop 0, the icon sits at (1,1) at the bitmap's own size,
 * the label starts at x 61 with width menuwidth-61 and height 48, and the row is 52 high. The
 * value is handed to the list and comes back in _mlv_itemclick.
 */
public String  _createitem(String _text,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _icon,Object _value) throws Exception{
PanelWrapper _item = new PanelWrapper();
_item.Initialize(ba,"pnItem");
ImageViewWrapper _iv = new ImageViewWrapper();
_iv.Initialize(ba,"IVItem");
_iv.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
_iv.setBitmap(_icon.getObject());
_item.AddView(_iv.getObject(),Common.DipToCurrent(1),Common.DipToCurrent(1),Common.DipToCurrent(1)*_icon.getWidth(),_icon.getHeight()*Common.DipToCurrent(1));
LabelWrapper _label = new LabelWrapper();
_label.Initialize(ba,"LBItem");
_label.setText(BA.ObjectToCharSequence(_text));
_label.setTextSize((float) (18));
_label.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
_item.AddView(_label.getObject(),_headerheight+Common.DipToCurrent(11),_ktop+Common.DipToCurrent(1),_menuwidth-(_headerheight+Common.DipToCurrent(11)),_headerheight-Common.DipToCurrent(2));
_mlv._additem(_item,(int) (_headerheight+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),_value);
// thin dark line between items
PanelWrapper _separator = new PanelWrapper();
_separator.Initialize(ba,"");
_separator.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (240),(int) (0),(int) (0),(int) (0)));
_mlv._additem(_separator,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),"");
return "";
}
/**
 * Reads the header panel's enabled state, which only _setenabled changes.
 */
public boolean  _getdisabled() throws Exception{
return !_mpanelhead.getEnabled();
}
public int  _getselectedindex() throws Exception{
return _klastselected;
}
public boolean  _getvisible() throws Exception{
return _opened;
}
public String  _hide() throws Exception{
_visible = anywheresoftware.b4a.keywords.Common.False;
// Slides the menu back to x = -menuwidth over 300 ms and returns the button to its home at 1 dip.
// The overlay is first collapsed to zero width at once, then faded out.
_mpanel.SetLayoutAnimated((int) (300),(int) (-_menuwidth),(int) (_headerheight+1),_menuwidth,_areaheight);
_ivbutton.SetLayoutAnimated((int) (300),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),(int) (_headerheight-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),(int) (_headerheight-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))));
_mpanelrx.SetLayoutAnimated((int) (0),(int) (0),(int) (_headerheight+1),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),_areaheight);
_mpanelrx.SetVisibleAnimated((int) (300),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public String  _hideheader() throws Exception{
_mpanelhead.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Ends in the same layout as _hide, but with zero-length animations and with the panels hidden
 * outright, so no slide is seen; _show makes _mpanel visible again.
 */
public String  _hideimmediately() throws Exception{
_mpanel.setVisible(anywheresoftware.b4a.keywords.Common.False);
_mpanelrx.setVisible(anywheresoftware.b4a.keywords.Common.False);
_visible = anywheresoftware.b4a.keywords.Common.False;
_mpanel.SetLayoutAnimated((int) (0),(int) (-_menuwidth),(int) (_headerheight+1),_menuwidth,_areaheight);
_ivbutton.SetLayoutAnimated((int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),(int) (_headerheight-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),(int) (_headerheight-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))));
_mpanelrx.SetLayoutAnimated((int) (0),(int) (0),(int) (_headerheight+1),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),_areaheight);
_mpanelrx.SetVisibleAnimated((int) (0),anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Sizes are stored before any view is built, since every AddView below uses them. For example,
 * with areaheight 800 and headhi 60, the list is 741 high inside the menu panel, while the menu
 * panel itself is 740 high.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _a,anywheresoftware.b4a.objects.PanelWrapper _parent,String _event,int _areawidth1,int _areaheight1,int _menuwidth1,int _panel_color,String _label_text,int _headhi,String _iconbutton) throws Exception{
innerInitialize(_ba);
_eventname = _event;
_areaheight = _areaheight1;
_areawidth = _areawidth1;
_menuwidth = _menuwidth1;
_callbackmodule = _a;
_parentpanel = _parent;
_panelcolor = _panel_color;
_title = _label_text;
_headerheight = _headhi;
_mpanel.Initialize(ba,"mPanel");
_mpanel.setColor(_panelcolor);
_mlv._initialize(ba,this,"mLv");
_mlv._asview().setColor(_panelcolor);
// The list's click events come back to this object under the "mLv" prefix, which is handled by
// _mlv_itemclick.
_mpanel.AddView(_mlv._asview().getObject(),(int) (0),(int) (0),_menuwidth,(int) (_areaheight-_headerheight+1));
_mpanelhead.Initialize(ba,"mPanelHead");
_mpanelhead.setColor(_panelcolor);
// translucent overlay over the rest of the screen while the menu is open
_mpanelrx.Initialize(ba,"mPanelRX");
_mpanelrx.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (70),(int) (0),(int) (0),(int) (0)));
_mpanelrx.setVisible(anywheresoftware.b4a.keywords.Common.False);
_mlabeltitle.Initialize(ba,"mLabelTitle");
_mlabeltitle.setText(BA.ObjectToCharSequence(_title));
_mlabeltitle.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_mlabeltitle.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_mlabeltitle.setTextSize((float) (22));
_mpanelhead.AddView(_mlabeltitle.getObject(),(int) (0),(int) (0),_areawidth,_headerheight);
// The toggle button is shown only if the asset file is present. Without it, the menu opens only
// through _setopened; the button is still made, unshown, so _show and _hide can move it.
_ivbutton.Initialize(ba,"mIVButton");
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_iconbutton)) { 
CanvasWrapper.BitmapWrapper _tempbitmap = new CanvasWrapper.BitmapWrapper();
_tempbitmap = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_iconbutton);
_ivbutton.setBitmap(_tempbitmap.getObject());
_ivbutton.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
_mpanelhead.AddView(_ivbutton.getObject(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),(int) (_headerheight-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),(int) (_headerheight-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))));
 };
// The header spans the full area width at the top, and the overlay starts at x = menuwidth with
// zero width. The menu panel is added last, so it draws above the overlay that _show later
// stretches across the whole width.
_parent.AddView(_mpanelhead.getObject(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),_areawidth,_headerheight);
_parent.AddView(_mpanelrx.getObject(),_menuwidth,_headerheight,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),_areaheight);
// the menu panel starts off-screen to the left
_parent.AddView(_mpanel.getObject(),-_menuwidth,_headerheight,_menuwidth,_areaheight-_headerheight);
// Only set here, so both click handlers ignore input until _initialize has finished.
_enabled = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Flips _opened and reports the new state to "<event>_StateChanged" before _setopened moves the
 * panels; the callback is skipped if that sub does not exist on the callback module.
 */
public String  _mivbutton_click() throws Exception{
if (!_enabled) { 
return "";}
if (_opened) { 
_opened = anywheresoftware.b4a.keywords.Common.False;
 }else {
_opened = anywheresoftware.b4a.keywords.Common.True;
 };
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callbackmodule,_eventname+"_StateChanged")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callbackmodule,_eventname+"_StateChanged",(Object)(_opened));
 };
_setopened(_opened);
return "";
}
/**
 * The index is converted to an int and always stored. A negative index leaves the menu open and
 * raises no event; otherwise the menu closes first and then the item's value goes to
 * "<event>_Click".
 */
public String  _mlv_itemclick(Object _index,Object _value) throws Exception{
if (!_enabled) { 
return "";}
_klastselected = (int) (BA.ObjectToNumber(_index));
if (_klastselected>=0) { 
_setopened(anywheresoftware.b4a.keywords.Common.False);
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callbackmodule,_eventname+"_Click")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callbackmodule,_eventname+"_Click",_value);
 };
 };
return "";
}
/**
 * Changes only the header; the menu panel and list keep _panelcolor from _initialize.
 */
public String  _setcolor(int _color) throws Exception{
_mpanelhead.setColor(_color);
return "";
}
/**
 * Updates the views' enabled state and the _enabled flag that the click handlers check.
 */
public String  _setenabled(boolean _ss) throws Exception{
_mpanel.setEnabled(_ss);
_mpanelhead.setEnabled(_ss);
_mpanelrx.setEnabled(_ss);
_mlv._asview().setEnabled(_ss);
_enabled = _ss;
return "";
}
public String  _setitemlottom(int _l) throws Exception{
_ktop = _l;
return "";
}
/**
 * Accepts any index up to and including the list size, and any negative value. The size counts
 * separator rows too.
 */
public String  _setselectedindex(int _index) throws Exception{
if (_index<=_mlv._getsize()) { 
_klastselected = _index;};
return "";
}
/**
 * Unlike _mivbutton_click, this raises no StateChanged event.
 */
public String  _setopened(boolean _state) throws Exception{
_opened = _state;
if (_state) { 
_show();
 }else {
_hide();
 };
return "";
}
/**
 * Only the header title takes the typeface; item labels keep the default.
 */
public String  _setsettextfont(anywheresoftware.b4a.keywords.constants.TypefaceWrapper _typeface1) throws Exception{
_mlabeltitle.setTypeface((android.graphics.Typeface)(_typeface1.getObject()));
return "";
}
/**
 * Slides the menu to x 0, just under the header, and moves the button left by half the header
 * height; with headerheight 50 it ends at x -25, partly off-screen. The overlay is stretched to
 * the full area and faded in over 300 ms.
 */
public String  _show() throws Exception{
_visible = anywheresoftware.b4a.keywords.Common.True;
// _hideimmediately hides the panel, so it is shown again here.
_mpanel.setVisible(anywheresoftware.b4a.keywords.Common.True);
_mpanel.SetLayoutAnimated((int) (300),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),(int) (_headerheight+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),_menuwidth,_areaheight);
_ivbutton.SetLayoutAnimated((int) (300),(int) (-_headerheight/(double)2),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),(int) (_headerheight-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),(int) (_headerheight-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))));
_mpanelrx.SetLayoutAnimated((int) (0),(int) (0),(int) (_headerheight+1),_areawidth,_areaheight);
_mpanelrx.SetVisibleAnimated((int) (300),anywheresoftware.b4a.keywords.Common.True);
return "";
}
public String  _showheader() throws Exception{
_mpanelhead.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public String  _settitle(String _ss) throws Exception{
_mlabeltitle.setText(BA.ObjectToCharSequence(_ss));
return "";
}
/**
 * Counts separator rows as well, so n calls to _createitem give 2n.
 */
public int  _getsize() throws Exception{
return _mlv._getsize();
}
/**
 * Records the sender, then returns SubNotFound for every name, so no sub is dispatched from here.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
