/*
 * Draws a PIN-entry screen inside a host panel, checks the typed digits against a stored PIN, and
 * reports the outcome through subs on a callback object whose names start with the event name.
 * _initialize sets up the runtime and resets every field; _i_initialize then builds a header with
 * title, prompt, a row of dot icons and error labels, plus a keypad panel via _buildkeypad. Each
 * digit key goes through _appenddigit, which fills icons left to right and calls _checkpin once
 * _limitpin digits are in; CANC goes through _deletelastdigit. A stored PIN of "?" switches to
 * set-a-new-PIN mode, where the first entry is kept and the second must match it. On a mismatch
 * the dots shake, the phone vibrates, the entry is cleared and the failure counter is updated.
 */
package calnelia.clservices;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import de.torviro.MaterialIconViewWrapper;

public class clpin
extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Maps sub names to reflected methods and is shared by all instances; the first instance fills
     * it through loadHtSubs and later ones reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * The BA object is created only while ba is null, so calling this again keeps the BA but still
     * reruns class_globals, resetting every field, including _attempts and _maxerror.
     */
    private void innerInitialize(anywheresoftware.b4a.BA _ba) throws Exception{
        if (ba == null) {
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "calnelia.clservices.clpin");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is invoked by reflection; otherwise it is raised as an event
        // through the BA.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", clpin.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
 public anywheresoftware.b4a.keywords.Common __c = null;
public Object _callback = null;
public int _contentwidth = 0;
public anywheresoftware.b4a.objects.PanelWrapper _parentview = null;
public boolean _enabled = false;
public String _eventname = "";
public int _colorpanel = 0;
public boolean _started = false;
public String _titlepanel = "";
public int _topbar = 0;
public anywheresoftware.b4a.objects.ImageViewWrapper _appicon = null;
public anywheresoftware.b4a.objects.PanelWrapper _mpanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _mpanelhead = null;
public anywheresoftware.b4a.objects.LabelWrapper _mlabeltitle = null;
public int _mheight = 0;
public int _mwidth = 0;
/**
 * Number of PIN digits and of dot icons; _buildkeypad creates one icon per digit, so it must be
 * set before the keypad is built.
 */
public int _limitpin = 0;
/**
 * Holds the raw MaterialIconView objects left to right; index k is the dot for the (k+1)th digit.
 */
public anywheresoftware.b4a.objects.collections.List _iconslist = null;
/**
 * Count of digits typed so far, which is also the index of the next dot to fill; it stays equal to
 * _enteredpin.length() through append, delete and clear.
 */
public int _selected = 0;
public String _enteredpin = "";
/**
 * First entry in set-a-new-PIN mode, compared with the second entry.
 */
public String _savepin = "";
/**
 * "?" marks set-a-new-PIN mode; any other value is the PIN the entry must equal.
 */
public String _pinstored = "";
public clb4asystem _system = null;
public anywheresoftware.b4a.objects.PanelWrapper _mpanelcode = null;
public anywheresoftware.b4a.objects.LabelWrapper _mlabelerror = null;
public anywheresoftware.b4a.objects.LabelWrapper _mlabelerrornum = null;
/**
 * Allowed failures; 0 means failures are not counted.
 */
public int _maxerror = 0;
public int _attempts = 0;
public anywheresoftware.b4a.objects.LabelWrapper _mlabelpin = null;
/**
 * True after the first entry in set-a-new-PIN mode, while the confirmation is awaited.
 */
public boolean _inchecking = false;
public anywheresoftware.b4a.objects.PanelWrapper _mpanelicon = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btoprecoveryadmin = null;
public act2 _act2 = null;
public httputils2service _httputils2service = null;
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
 /**
  * Raised when the "a1" shake animation started in _shakedots ends; puts the icon strip back where
  * _i_initialize placed it, 25%y down and 30dip high.
  */
 public String  _a1_animationend() throws Exception{
_mpanelicon.SetLayout(((int)(0)),__c.PerYToCurrent((float) (25),ba),_mwidth,__c.DipToCurrent((int) (30)));
return "";
}
public String  _deletelastdigit() throws Exception{
de.torviro.MaterialIconViewWrapper _ii = null;
// Decrement first so _selected indexes the last filled dot. Example: after "123", _selected goes 3
// to 2, dot 2 is reset and the entry becomes "12".
_selected = (int) (_selected-1);
if (_selected>=0) { 
_ii = new de.torviro.MaterialIconViewWrapper();
_ii = (de.torviro.MaterialIconViewWrapper) _ii.ConvertToWrapper(new de.torviro.MaterialIconViewWrapper(), (com.github.MaterialIconView)(_iconslist.Get(_selected)));
_ii.setIcon((int) (244));
_enteredpin = _enteredpin.substring((int) (0),_selected);
 }else {
// With nothing typed, _selected becomes -1; the entry stays empty and the count is clamped back to
// 0 below.
_enteredpin = "";
 };
if (_selected<0) { 
_selected = (int) (0);};
// Any edit hides the wrong-PIN label left over from the last failure.
_mlabelerror.setVisible(__c.False);
return "";
}
public String  _clear() throws Exception{
de.torviro.MaterialIconViewWrapper _ii = null;
int _k = 0;
// Resets all _limitpin dots, not only the filled ones, so it is safe to call at any count.
_selected = (int) (0);
_ii = new de.torviro.MaterialIconViewWrapper();
{
final int step4 = 1;
final int limit4 = (int) (_limitpin-1);
_k = (int) (0) ;
for (;_k <= limit4 ;_k = _k + step4 ) {
_ii = (de.torviro.MaterialIconViewWrapper) _ii.ConvertToWrapper(new de.torviro.MaterialIconViewWrapper(), (com.github.MaterialIconView)(_iconslist.Get(_k)));
_ii.setIcon((int) (244));
 }
};
_enteredpin = "";
return "";
}
public String  _cancelvibration() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = (Object)(_r.GetContext(ba));
_r.Target = _r.RunMethod2("getSystemService","vibrator","java.lang.String");
_r.RunMethod("cancel");
return "";
}
public String  _checkpin() throws Exception{
// no stored PIN yet: keep the first entry and ask for it a second time
if ((_pinstored.equals("?") && __c.Not(_inchecking))) { 
if (__c.Not(_inchecking)) { 
_inchecking = __c.True;
_savepin = _enteredpin;
_clear();
_mlabelpin.setText(BA.ObjectToCharSequence("Ridigita il PIN"));
 };
return "";
 };
// In normal mode the entry must equal _pinstored; in new-PIN mode the second entry must equal the
// saved first one. Digits can never equal "?", so only the second test can succeed in that mode.
if ((_enteredpin.equals(_pinstored) || (_pinstored.equals("?") && _enteredpin.equals(_savepin)))) { 
// Each event is raised only if the callback defines the sub, so a missing handler is skipped
// without error.
if (__c.SubExists(ba,_callback,_eventname+"_Verified")) { 
__c.CallSubNew(ba,_callback,_eventname+"_Verified");
 };
 }else {
// Failure path: show the error, buzz and shake, wait 500 ms, stop the buzz, then return to a clean
// first-entry state. The shake takes 270 ms, so it finishes within the wait.
_mlabelerror.setVisible(__c.True);
_vibrate((long) (30),(long) (150));
_shakedots();
_system._sleepmillis((int) (500));
_cancelvibration();
_clear();
_savepin = "";
_inchecking = __c.False;
_mlabelpin.setText(BA.ObjectToCharSequence("Digita il PIN"));
// With _maxerror at 3, failures 1 and 2 only count; the third reaches 3 >= 3, raises NotVerified
// and shows the remaining-tries label, and every later failure raises it again. With _maxerror at
// 0 the count stays 0, 0 >= 0 holds, so NotVerified is raised on each failure while the label
// stays hidden.
if (_maxerror!=0) { 
_attempts = (int) (_attempts+1);};
if (_attempts>=_maxerror) { 
if (__c.SubExists(ba,_callback,_eventname+"_NotVerified")) { 
__c.CallSubNew(ba,_callback,_eventname+"_NotVerified");
 };
if (_maxerror!=0) { 
_mlabelerrornum.setVisible(__c.True);
 };
 };
 };
return "";
}
/**
 * Runs from innerInitialize and gives every field its starting value; five PIN digits and no
 * attempt limit are the defaults.
 */
public String  _class_globals() throws Exception{
_callback = new Object();
_contentwidth = 0;
_parentview = new anywheresoftware.b4a.objects.PanelWrapper();
_enabled = false;
_eventname = "";
_colorpanel = 0;
_started = false;
_titlepanel = "";
_topbar = 0;
_appicon = new anywheresoftware.b4a.objects.ImageViewWrapper();
_mpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_mpanelhead = new anywheresoftware.b4a.objects.PanelWrapper();
_mlabeltitle = new anywheresoftware.b4a.objects.LabelWrapper();
_mheight = __c.PerYToCurrent((float) (100),ba);
_mwidth = __c.PerXToCurrent((float) (100),ba);
_limitpin = (int) (5);
_iconslist = new anywheresoftware.b4a.objects.collections.List();
_selected = (int) (0);
_enteredpin = "";
_savepin = "";
_pinstored = "";
_system = new clb4asystem();
_mpanelcode = new anywheresoftware.b4a.objects.PanelWrapper();
_mlabelerror = new anywheresoftware.b4a.objects.LabelWrapper();
_mlabelerrornum = new anywheresoftware.b4a.objects.LabelWrapper();
_maxerror = (int) (0);
_attempts = (int) (0);
_mlabelpin = new anywheresoftware.b4a.objects.LabelWrapper();
_inchecking = __c.False;
_mpanelicon = new anywheresoftware.b4a.objects.PanelWrapper();
_btoprecoveryadmin = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * Requires _i_initialize to have added _mpanel and set _pinstored, _limitpin, _maxerror and
 * _attempts first, because all of them are read here.
 */
public String  _buildkeypad() throws Exception{
String _top = "";
String _left = "";
String _w = "";
String _x = "";
int _rowheight = 0;
int _k = 0;
int _remaining = 0;
ButtonWrapper _b = null;
ButtonWrapper _b0 = null;
ButtonWrapper _bc = null;
PanelWrapper _p = null;
MaterialIconViewWrapper _icon = null;
_top = BA.NumberToString(0);
_left = BA.NumberToString(0);
// four rows of keys fill the keypad panel
_rowheight = (int) (_mpanel.getHeight()/(double)4);
// Each button sits in its own panel at 0,0 with the same size, and that panel is placed in _mpanel
// at the running left and top offsets.
for (_k = 1; _k <= 3; _k++) {
_p = new PanelWrapper();
_p.Initialize(ba,"");
_b = new ButtonWrapper();
// The event name "digN" routes each click to the matching _digN_click sub.
_b.Initialize(ba,"dig"+BA.NumberToString(_k));
_b.setText(BA.ObjectToCharSequence(_k));
_b.setTextSize((float) (20));
_b.setTextColor(__c.Colors.White);
_b.setGravity(__c.Gravity.CENTER);
_b.setBackground(_createbuttonbackground().getObject());
// the middle column is 34%x wide so the three columns fill the width
if (_k==2) { 
_w = BA.NumberToString(__c.PerXToCurrent((float) (34),ba));
 }else {
_w = BA.NumberToString(__c.PerXToCurrent((float) (33),ba));
 };
_p.AddView((android.view.View)(_b.getObject()),(int) (0),(int) (0),(int)(Double.parseDouble(_w)),_rowheight);
_mpanel.AddView((android.view.View)(_p.getObject()),(int)(Double.parseDouble(_left)),(int)(Double.parseDouble(_top)),(int)(Double.parseDouble(_w)),_rowheight);
// Column widths 33, 34 and 33 percent add up to 100%x, so the third key ends at the right edge.
_left = BA.NumberToString(Double.parseDouble(_left)+Double.parseDouble(_w));
 }
_top = BA.NumberToString(Double.parseDouble(_top)+_rowheight);
_left = BA.NumberToString(0);
// Same layout as the first row, one row lower.
for (_k = 4; _k <= 6; _k++) {
_p = new PanelWrapper();
_p.Initialize(ba,"");
_b = new ButtonWrapper();
_b.Initialize(ba,"dig"+BA.NumberToString(_k));
_b.setText(BA.ObjectToCharSequence(_k));
_b.setTextSize((float) (20));
_b.setGravity(__c.Gravity.CENTER);
_b.setTextColor(__c.Colors.White);
_b.setBackground(_createbuttonbackground().getObject());
if (_k==5) { 
_w = BA.NumberToString(__c.PerXToCurrent((float) (34),ba));
 }else {
_w = BA.NumberToString(__c.PerXToCurrent((float) (33),ba));
 };
_p.AddView((android.view.View)(_b.getObject()),(int) (0),(int) (0),(int)(Double.parseDouble(_w)),_rowheight);
_mpanel.AddView((android.view.View)(_p.getObject()),(int)(Double.parseDouble(_left)),(int)(Double.parseDouble(_top)),(int)(Double.parseDouble(_w)),_rowheight);
_left = BA.NumberToString(Double.parseDouble(_left)+Double.parseDouble(_w));
 }
_top = BA.NumberToString(Double.parseDouble(_top)+_rowheight);
_left = BA.NumberToString(0);
// Same layout again for the third row.
for (_k = 7; _k <= 9; _k++) {
_p = new PanelWrapper();
_p.Initialize(ba,"");
_b = new ButtonWrapper();
_b.Initialize(ba,"dig"+BA.NumberToString(_k));
_b.setText(BA.ObjectToCharSequence(_k));
_b.setTextSize((float) (20));
_b.setGravity(__c.Gravity.CENTER);
_b.setTextColor(__c.Colors.White);
_b.setBackground(_createbuttonbackground().getObject());
if (_k==8) { 
_w = BA.NumberToString(__c.PerXToCurrent((float) (34),ba));
 }else {
_w = BA.NumberToString(__c.PerXToCurrent((float) (33),ba));
 };
_p.AddView((android.view.View)(_b.getObject()),(int) (0),(int) (0),(int)(Double.parseDouble(_w)),_rowheight);
_mpanel.AddView((android.view.View)(_p.getObject()),(int)(Double.parseDouble(_left)),(int)(Double.parseDouble(_top)),(int)(Double.parseDouble(_w)),_rowheight);
_left = BA.NumberToString(Double.parseDouble(_left)+Double.parseDouble(_w));
 }
_top = BA.NumberToString(Double.parseDouble(_top)+_rowheight);
_left = BA.NumberToString(0);
// bottom row: recovery button, 0, cancel
_p = new PanelWrapper();
_p.Initialize(ba,"");
// Its event name routes clicks to _recuperapin_click; the text starts empty and _setrecoverbutton
// fills it in, but the click is raised either way.
_btoprecoveryadmin.Initialize(ba,"RecuperaPin");
_btoprecoveryadmin.setText(BA.ObjectToCharSequence(""));
_btoprecoveryadmin.setTextSize((float) (20));
_btoprecoveryadmin.setTextColor(__c.Colors.White);
_b.setGravity(__c.Gravity.CENTER);
_btoprecoveryadmin.setBackground(_createbuttonbackground().getObject());
_p.AddView((android.view.View)(_btoprecoveryadmin.getObject()),(int) (0),(int) (0),__c.PerXToCurrent((float) (33),ba),_rowheight);
_mpanel.AddView((android.view.View)(_p.getObject()),(int)(Double.parseDouble(_left)),(int)(Double.parseDouble(_top)),__c.PerXToCurrent((float) (33),ba),_rowheight);
_left = BA.NumberToString(Double.parseDouble(_left)+__c.PerXToCurrent((float) (33),ba));
_p = new PanelWrapper();
_p.Initialize(ba,"");
_b0 = new ButtonWrapper();
_b0.Initialize(ba,"dig0");
_b0.setTextSize((float) (20));
_b0.setText(BA.ObjectToCharSequence("0"));
_b0.setGravity(__c.Gravity.CENTER);
_b0.setTextColor(__c.Colors.White);
_b0.setBackground(_createbuttonbackground().getObject());
_p.AddView((android.view.View)(_b0.getObject()),(int) (0),(int) (0),__c.PerXToCurrent((float) (34),ba),_rowheight);
_mpanel.AddView((android.view.View)(_p.getObject()),(int)(Double.parseDouble(_left)),(int)(Double.parseDouble(_top)),__c.PerXToCurrent((float) (34),ba),_rowheight);
_left = BA.NumberToString(Double.parseDouble(_left)+__c.PerXToCurrent((float) (34),ba));
_p = new PanelWrapper();
_p.Initialize(ba,"");
_bc = new ButtonWrapper();
// The event name "digC" routes clicks to _digc_click, which deletes the last digit.
_bc.Initialize(ba,"digC");
_bc.setText(BA.ObjectToCharSequence("CANC"));
_bc.setTextSize((float) (20));
_bc.setGravity(__c.Gravity.CENTER);
_bc.setTextColor(__c.Colors.White);
_bc.setBackground(_createbuttonbackground().getObject());
_p.AddView((android.view.View)(_bc.getObject()),(int) (0),(int) (0),__c.PerXToCurrent((float) (33),ba),_rowheight);
_mpanel.AddView((android.view.View)(_p.getObject()),(int)(Double.parseDouble(_left)),(int)(Double.parseDouble(_top)),__c.PerXToCurrent((float) (33),ba),_rowheight);
_mlabelpin.Initialize(ba,"");
_mlabelpin.setText(BA.ObjectToCharSequence("Digita il PIN"));
_mlabelpin.setGravity(__c.Gravity.CENTER);
_mlabelpin.setTextSize((float) (15));
_mlabelpin.setTextColor(__c.Colors.Black);
// The prompt, icon strip, error label and remaining-tries label are placed at 15, 25, 35 and 45
// percent of the screen height inside the header.
_mpanelhead.AddView((android.view.View)(_mlabelpin.getObject()),(int) (0),__c.PerYToCurrent((float) (15),ba),_mwidth,__c.DipToCurrent((int) (30)));
// centre the row of PIN icons, 30dip apart
_x = BA.NumberToString(__c.PerXToCurrent((float) (50),ba)-(__c.DipToCurrent((int) (30))*_limitpin)/(double)2+__c.DipToCurrent((int) (2)));
_iconslist.Initialize();
for (_k = 1; _k <= _limitpin; _k++) {
_icon = new MaterialIconViewWrapper();
_icon.Initialize(ba,"");
_icon.setIcon((int) (244));
_icon.setColor(__c.Colors.Black);
_mpanelicon.AddView((android.view.View)(_icon.getObject()),(int)(Double.parseDouble(_x)),(int) (0),__c.DipToCurrent((int) (24)),__c.DipToCurrent((int) (24)));
_iconslist.Add(_icon.getObject());
_x = BA.NumberToString(Double.parseDouble(_x)+__c.DipToCurrent((int) (30)));
 }
_mlabelerror.Initialize(ba,"");
_mlabelerror.setText(BA.ObjectToCharSequence("PIN Errato"));
_mlabelerror.setTextColor(__c.Colors.Black);
_mlabelerror.setTextSize((float) (15));
_mlabelerror.setGravity(__c.Gravity.CENTER_HORIZONTAL);
_mlabelerror.setVisible(__c.False);
// In new-PIN mode a failure means the two entries differed, so the label says so instead of "PIN
// Errato".
if (_pinstored.equals("?")) { 
_mlabelerror.setText(BA.ObjectToCharSequence("I PIN inseriti non corrispondono"));
 };
_mpanelhead.AddView((android.view.View)(_mlabelerror.getObject()),(int) (0),__c.PerYToCurrent((float) (35),ba),_mwidth,__c.DipToCurrent((int) (30)));
// The text is fixed here when the keypad is built; later changes to _maxerror or _attempts do not
// update it.
_remaining = (int) (_maxerror-_attempts);
_mlabelerrornum.Initialize(ba,"");
_mlabelerrornum.setText(BA.ObjectToCharSequence("Hai ancora "+BA.NumberToString(_remaining)+" tentativi"));
_mlabelerrornum.setGravity(__c.Gravity.CENTER_HORIZONTAL);
_mlabelerrornum.setTextColor(__c.Colors.Black);
_mlabelerrornum.setTextSize((float) (15));
_mpanelhead.AddView((android.view.View)(_mlabelerrornum.getObject()),(int) (0),__c.PerYToCurrent((float) (45),ba),_mwidth,__c.DipToCurrent((int) (30)));
_mlabelerrornum.setVisible(__c.False);
return "";
}
public String  _dig0_click() throws Exception{
_appenddigit("0");
return "";
}
public String  _dig1_click() throws Exception{
_appenddigit("1");
return "";
}
public String  _dig2_click() throws Exception{
_appenddigit("2");
return "";
}
public String  _dig3_click() throws Exception{
_appenddigit("3");
return "";
}
public String  _dig4_click() throws Exception{
_appenddigit("4");
return "";
}
public String  _dig5_click() throws Exception{
_appenddigit("5");
return "";
}
public String  _dig6_click() throws Exception{
_appenddigit("6");
return "";
}
public String  _dig7_click() throws Exception{
_appenddigit("7");
return "";
}
public String  _dig8_click() throws Exception{
_appenddigit("8");
return "";
}
public String  _dig9_click() throws Exception{
_appenddigit("9");
return "";
}
public String  _digc_click() throws Exception{
_deletelastdigit();
return "";
}
/**
 * Returns a button background that is the solid red normally and a translucent version of it while
 * pressed, each with a one-pixel black border and square corners.
 */
public anywheresoftware.b4a.objects.drawable.ColorDrawable  _createbuttonbackground() throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _v1 = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _v2 = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _states = null;
_v1 = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_v2 = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_v1.Initialize2(__c.Colors.RGB((int) (189),(int) (37),(int) (53)),(int) (0),(int) (1),__c.Colors.Black);
_v2.Initialize2(__c.Colors.ARGB((int) (140),(int) (189),(int) (37),(int) (53)),(int) (0),(int) (1),__c.Colors.Black);
_states = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_states.Initialize();
// The pressed state must be added before the catch-all state, because a state list uses the first
// state that matches; the other order would never show the pressed colour.
_states.AddState(android.R.attr.state_pressed,(android.graphics.drawable.Drawable)(_v2.getObject()));
_states.AddCatchAllState((android.graphics.drawable.Drawable)(_v1.getObject()));
// Wraps the StateListDrawable in a ColorDrawable wrapper; callers use only getObject, so the
// wrapper type does not change the drawable that is set.
return (anywheresoftware.b4a.objects.drawable.ColorDrawable) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.ColorDrawable(), (android.graphics.drawable.Drawable)(_states.getObject()));
}
public String  _shakedots() throws Exception{
anywheresoftware.b4a.objects.AnimationWrapper _a = null;
_a = new anywheresoftware.b4a.objects.AnimationWrapper();
// The icon strip moves from -10dip to +10dip horizontally; with eight repeats that is nine 30 ms
// passes, 270 ms in all.
_a.InitializeTranslate(ba,"a1",(float) (-__c.DipToCurrent((int) (10))),__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (10)),__c.DipToCurrent((int) (0)));
_a.setDuration((long) (30));
_a.setRepeatCount((int) (8));
// reverse on each repeat so the icons swing back and forth
_a.setRepeatMode((int) (2));
_a.Start((android.view.View)(_mpanelicon.getObject()));
return "";
}
public String  _getenteredpin() throws Exception{
return _enteredpin;
}
/**
 * True when _setrecoverbutton(True) has given the recovery button its label.
 */
public boolean  _hasrecovertext() throws Exception{
return __c.Not((_btoprecoveryadmin.getText().equals("")));
}
public int  _getattemptcount() throws Exception{
return _maxerror;
}
public boolean  _isenabled() throws Exception{
return _started;
}
/**
 * Builds the view tree: _mpanelcode covers the host panel and holds the header, _topmargin high,
 * and below it the keypad panel, _height minus _topbar high and _contentwidth wide.
 */
public String  _i_initialize(Object _cb,anywheresoftware.b4a.objects.PanelWrapper _embedview,String _event,int _width,int _height,int _contentwidth,int _color,String _title,int _topmargin,String _pinstored) throws Exception{
_mpanelcode.Initialize(ba,"");
_mheight = _height;
_mwidth = _width;
this._contentwidth = _contentwidth;
_callback = _cb;
_eventname = _event;
_parentview = _embedview;
_colorpanel = _color;
_titlepanel = _title;
_topbar = _topmargin;
_mpanel.Initialize(ba,"mPanel");
_mpanel.setColor(_color);
_mpanelhead.Initialize(ba,"mPanelHead");
_mpanelhead.setColor(_color);
_mlabeltitle.Initialize(ba,"mLabelTitle");
_mlabeltitle.setText(BA.ObjectToCharSequence(_titlepanel));
_mlabeltitle.setTextColor(__c.Colors.White);
_mlabeltitle.setColor(__c.Colors.RGB((int) (189),(int) (37),(int) (53)));
_mlabeltitle.setGravity(__c.Gravity.CENTER);
_mlabeltitle.setTextSize((float) (22));
_mpanelhead.AddView((android.view.View)(_mlabeltitle.getObject()),(int) (0),(int) (0),_width,__c.DipToCurrent((int) (40)));
_mpanelicon.Initialize(ba,"");
_mpanelhead.AddView((android.view.View)(_mpanelicon.getObject()),(int) (0),__c.PerYToCurrent((float) (25),ba),_width,__c.DipToCurrent((int) (30)));
_mpanelcode.AddView((android.view.View)(_mpanelhead.getObject()),__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (0)),_width,_topmargin);
_mpanelcode.AddView((android.view.View)(_mpanel.getObject()),__c.DipToCurrent((int) (0)),_topbar,this._contentwidth,_height-_topbar);
_embedview.AddView((android.view.View)(_mpanelcode.getObject()),(int) (0),(int) (0),_width,_height);
// _pinstored must be stored before _buildkeypad, which picks the error text from it.
this._pinstored = _pinstored;
// a new PIN is being set: no limit on attempts
if (_pinstored.equals("?")) { 
_maxerror = (int) (0);
 };
// The keypad is built only after _mpanel is in the tree, since the row height is read from its
// height.
_buildkeypad();
_started = __c.True;
_system._initialize(ba);
return "";
}
/**
 * Entry point for a new instance: innerInitialize must run before any field is used, because it
 * creates the BA and resets the fields.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _cb,anywheresoftware.b4a.objects.PanelWrapper _embedview,String _event,int _width,int _height,int _contentwidth,int _color,String _title,int _topmargin,String _pinstored) throws Exception{
innerInitialize(_ba);
_i_initialize(_cb,_embedview,_event,_width,_height,_contentwidth,_color,_title,_topmargin,_pinstored);
return "";
}
/**
 * Skips innerInitialize, so it relies on ba having been set up by an earlier _initialize; it
 * passes "?" to start in new-PIN mode.
 */
public String  _initializewithoutpin(Object _cb,anywheresoftware.b4a.objects.PanelWrapper _embedview,String _event,int _width,int _height,int _contentwidth,int _color,String _title,int _topmargin) throws Exception{
_i_initialize(_cb,_embedview,_event,_width,_height,_contentwidth,_color,_title,_topmargin,"?");
return "";
}
/**
 * Forwards the click to the callback's <event>_RecuperaPin sub if that sub exists.
 */
public String  _recuperapin_click() throws Exception{
if (__c.SubExists(ba,_callback,_eventname+"_RecuperaPin")) { 
__c.CallSubNew(ba,_callback,_eventname+"_RecuperaPin");
 };
return "";
}
public String  _appenddigit(String _digit) throws Exception{
de.torviro.MaterialIconViewWrapper _ii = null;
// Input beyond _limitpin digits is ignored; the check runs on the keystroke that reaches the
// limit.
if (_selected<_limitpin) { 
_mlabelerror.setVisible(__c.False);
_ii = new de.torviro.MaterialIconViewWrapper();
_ii = (de.torviro.MaterialIconViewWrapper) _ii.ConvertToWrapper(new de.torviro.MaterialIconViewWrapper(), (com.github.MaterialIconView)(_iconslist.Get(_selected)));
_ii.setIcon((int) (243));
_enteredpin = _enteredpin+_digit;
_selected = (int) (_selected+1);
if (_enteredpin.length()==_limitpin) { 
if (_selected<_limitpin) { 
_ii = new de.torviro.MaterialIconViewWrapper();
_ii = (de.torviro.MaterialIconViewWrapper) _ii.ConvertToWrapper(new de.torviro.MaterialIconViewWrapper(), (com.github.MaterialIconView)(_iconslist.Get(_selected)));
_ii.setIcon((int) (243));
 };
_checkpin();
 };
 };
return "";
}
/**
 * Changes only the value compared against; the prompt, error text and set-new-PIN state are left
 * as they are.
 */
public String  _setpin(String _stored) throws Exception{
_pinstored = _stored;
return "";
}
public String  _setrecoverbutton(boolean _value) throws Exception{
if (_value) { 
_btoprecoveryadmin.setText(BA.ObjectToCharSequence("Recupera PIN"));
 }else {
_btoprecoveryadmin.setText(BA.ObjectToCharSequence(""));
 };
return "";
}
public String  _setattemptcount(int _count) throws Exception{
_maxerror = _count;
return "";
}
public String  _settitle(String _title) throws Exception{
_titlepanel = _title;
_mlabeltitle.setText(BA.ObjectToCharSequence(_title));
return "";
}
/**
 * Shows or hides the whole PIN screen, header and keypad together, and enables it to match.
 */
public String  _setrecoververvisible(boolean _value) throws Exception{
_mpanelcode.setVisible(_value);
_mpanelcode.setEnabled(_value);
return "";
}
public String  _vibrate(long _delay,long _duration) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
// Gets the app context by reflection and looks up its "vibrator" system service to call vibrate
// on.
_r.Target = (Object)(_r.GetContext(ba));
_r.Target = _r.RunMethod2("getSystemService","vibrator","java.lang.String");
// Android reads this array as a pattern: wait _delay ms, then vibrate for _duration ms. Repeat index 0
// loops the pattern from its start until cancel() is called, so every call here needs a matching
// _cancelvibration.
_r.RunMethod4("vibrate",new Object[]{(Object)(new long[]{_delay,_duration}),0},new String[]{"[J","java.lang.int"});
return "";
}
}
