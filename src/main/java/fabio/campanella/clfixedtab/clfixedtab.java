/*
 * Builds a fixed tab bar along the bottom of an activity and reports taps back to that activity's
 * module. Callers run _initialize, add tabs with _addtab or _addtabwithborder, then call
 * _layouttabs, which creates the panel, one label per tab, optional separators and images, and the
 * sliding selector. Tabs and labels are kept in two maps keyed by tag, and an entry's position in
 * each map serves as the tab index. A touch released on the panel picks a tab from the x position,
 * restyles the labels through _refreshtabstyles and calls <eventname>_TabClick in the activity
 * module with that tab's tag.
 */
package fabio.campanella.clfixedtab;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clfixedtab extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by all instances: it is filled from this class's methods the first
     * time any instance initializes, then passed to later BA objects.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * The BA is created only on the first call for an instance; in shell mode it raises CREATE and
     * returns before the globals are set.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "fabio.campanella.clfixedtab.clfixedtab");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "fabio.campanella.clfixedtab.clfixedtab", ba);
                return;
            }
        }
        // class_globals replaces every field with its default, including a new tabs map, so
        // calling _initialize again discards tabs added earlier.
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public anywheresoftware.b4a.keywords.Common __c = null;
public int _textcolor = 0;
public int _selectedtextcolor = 0;
public anywheresoftware.b4a.keywords.constants.TypefaceWrapper _typeface = null;
public anywheresoftware.b4a.keywords.constants.TypefaceWrapper _selectedtypeface = null;
public int _textsize = 0;
public int _selectedtextsize = 0;
public int _imageoffsety = 0;
public int _backgroundcolor = 0;
public anywheresoftware.b4a.objects.PanelWrapper _panel = null;
public anywheresoftware.b4a.objects.ActivityWrapper _activity = null;
public int _tabheight = 0;
public anywheresoftware.b4a.objects.collections.Map _tabs = null;
public int _totalwidth = 0;
public String _eventname = "";
public int _tabwidth = 0;
public String _targetmodule = "";
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _selectorbitmap = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _selectorview = null;
public int _selectedindex = 0;
public anywheresoftware.b4a.objects.collections.Map _labels = null;
/**
 * Only records the tab; nothing is drawn until _layouttabs. A tag that is already in the map
 * replaces that entry's element.
 */
public String  _addtab(String _caption,String _imagepath,Object _tag) throws Exception{
fabio.campanella.clfixedtab.clfixedtabelement _te = null;
_te = new fabio.campanella.clfixedtab.clfixedtabelement();
_te._initialize /*String*/ (ba);
_te._imagepath /*String*/  = _imagepath;
_te._tag /*Object*/  = _tag;
_te._caption /*String*/  = _caption;
_tabs.Put(_tag,(Object)(_te));
return "";
}
/**
 * Like _addtab but also sets a separator; a border width of 0 or less draws no line in
 * _layouttabs.
 */
public String  _addtabwithborder(String _caption,String _imagepath,int _borderwidth,int _bordercolor,Object _tag) throws Exception{
fabio.campanella.clfixedtab.clfixedtabelement _te = null;
_te = new fabio.campanella.clfixedtab.clfixedtabelement();
_te._initialize /*String*/ (ba);
_te._imagepath /*String*/  = _imagepath;
_te._bordercolor /*int*/  = _bordercolor;
_te._borderwidth /*int*/  = _borderwidth;
_te._tag /*Object*/  = _tag;
_te._caption /*String*/  = _caption;
_tabs.Put(_tag,(Object)(_te));
return "";
}
public String  _class_globals() throws Exception{
_textcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
_selectedtextcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
_typeface = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_typeface.setObject((android.graphics.Typeface)(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT));
_selectedtypeface = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_selectedtypeface.setObject((android.graphics.Typeface)(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT));
_textsize = (int) (9);
_selectedtextsize = (int) (9);
_imageoffsety = 0;
// Semi-transparent grey: alpha 160 out of 255.
_backgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (160),(int) (80),(int) (80),(int) (80));
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_activity = new anywheresoftware.b4a.objects.ActivityWrapper();
_tabheight = 0;
_tabs = new anywheresoftware.b4a.objects.collections.Map();
_totalwidth = 0;
_eventname = "";
_tabwidth = 0;
_targetmodule = "";
_selectorbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_selectorview = new anywheresoftware.b4a.objects.ImageViewWrapper();
// -1 means nothing is selected; _layouttabs raises it to 0 when at least one tab exists.
_selectedindex = (int) (-1);
_labels = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
/**
 * Reads the className field from the activity's BA through reflection. With no dot in the name,
 * lastIndexOf gives -1 and the name stays as is; "x.y.main" becomes "main". The result is the
 * module targeted by the TabClick call.
 */
public String  _getactivityclassname(anywheresoftware.b4a.objects.ActivityWrapper _activ) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
String _parentclassname = "";
int _pos = 0;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = (Object)(_activ.getObject());
_r.Target = _r.GetActivityBA(ba);
_parentclassname = BA.ObjectToString(_r.GetField("className"));
// keep only the simple class name, without the package
_pos = _parentclassname.lastIndexOf(".");
if (_pos>=0) { 
_parentclassname = _parentclassname.substring((int) (_pos+1));};
return _parentclassname;
}
public int  _getselectedindex() throws Exception{
return _selectedindex;
}
/**
 * _tabheightpx is used as pixels without conversion, and the bar width is fixed to the activity's
 * width at this call.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _parentcontrollerpage,String _eventname1,int _tabheightpx) throws Exception{
innerInitialize(_ba);
_tabheight = _tabheightpx;
_activity = _parentcontrollerpage;
_eventname = _eventname1;
_tabs.Initialize();
_labels.Initialize();
_totalwidth = _parentcontrollerpage.getWidth();
_targetmodule = _getactivityclassname(_activity);
// selector.png in the assets is optional; without it no selector view is created or animated.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"selector.png")) { 
_selectorbitmap.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"selector.png");
 };
return "";
}
/**
 * Touch handler of the panel that _layouttabs creates with the event prefix pnl; the sender is
 * that panel.
 */
public String  _pnl_touch(int _action,float _x,float _y) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
int _index = 0;
fabio.campanella.clfixedtab.clfixedtabelement _e = null;
// only react when the touch is released
if (_action!=1) { 
if (true) return "";};
_v = (anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
// Releases on or beyond the panel edges are ignored, so a drag that ends off the bar selects
// nothing.
if (_x<=0 || _x>=_v.getWidth() || _y<=0 || _y>=_v.getHeight()) { 
if (true) return "";};
// the tab index follows from the horizontal touch position
_index = (int) (_x/(double)_tabwidth);
// When the width does not divide evenly, x can fall past the last full tab: width 1000 over 3 tabs
// gives _tabwidth 333, and x = 999 yields index 3, which this check rejects.
if (_index<0 || _index>=_tabs.getSize()) { 
if (true) return "";};
_selectedindex = _index;
_e = (fabio.campanella.clfixedtab.clfixedtabelement)(_tabs.GetValueAt(_selectedindex));
_refreshtabstyles();
// The callback runs only if the activity module has a sub named eventname_TabClick, and it
// receives the tab's tag, not its index.
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_targetmodule,_eventname+"_TabClick")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_targetmodule,_eventname+"_TabClick",_e._tag /*Object*/ );
 };
return "";
}
public String  _layouttabs() throws Exception{
fabio.campanella.clfixedtab.clfixedtabelement _e = null;
anywheresoftware.b4a.objects.LabelWrapper _label = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _bordercanvas = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bp = null;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
// Panel events use the prefix pnl, which routes touches to _pnl_touch.
_panel.Initialize(ba,"pnl");
_panel.setColor(_backgroundcolor);
// Integer width per tab: 1080 px over 4 tabs gives 270.
_tabwidth = (int) (_totalwidth/(double)_tabs.getSize());
// The panel sits flush with the activity's bottom edge, with top = activity height - tab height.
_activity.AddView((android.view.View)(_panel.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),(int) (_activity.getHeight()-_tabheight),_totalwidth,_tabheight);
_panel.BringToFront();
{
final int step21 = 1;
final int limit21 = (int) (_tabs.getSize()-1);
for (int _i = (int) (0) ; (step21 > 0 && _i <= limit21) || (step21 < 0 && _i >= limit21); _i = ((int)(0 + _i + step21)) ) {
_e = (fabio.campanella.clfixedtab.clfixedtabelement)(_tabs.GetValueAt(_i));
_label = new anywheresoftware.b4a.objects.LabelWrapper();
_label.Initialize(ba,"");
_label.setText((Object)(_e._caption /*String*/ ));
_label.setGravity(33);
_label.setTag(_e._tag /*Object*/ );
_label.setTextColor(_textcolor);
_label.setTextSize((float) (_textsize));
_label.setTypeface((android.graphics.Typeface)(_typeface.getObject()));
// Labels are keyed by the tab's tag and added in tab order, so _refreshtabstyles visits them at
// the same indices as the tabs.
_labels.Put(_label.getTag(),(Object)(_label.getObject()));
// The label's top is at 64% of the tab height (a 100 px bar gives top 64); it is 15 dip tall and
// one tab width wide.
_panel.AddView((android.view.View)(_label.getObject()),(int) ((_i)*_tabwidth),(int) (_tabheight-_tabheight*0.36),_tabwidth,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15)));
// vertical separator on the right edge of the tab
if (_e._borderwidth /*int*/ >0) { 
_bordercanvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
// The canvas draws onto the panel's own background, and the line spans the full bar height.
_bordercanvas.Initialize((android.view.View)(_panel.getObject()));
_bordercanvas.DrawLine((float) ((_i+1)*_tabwidth),(float) (0),(float) ((_i+1)*_tabwidth),(float) (_tabheight),_e._bordercolor /*int*/ ,_e._borderwidth /*int*/ );
 };
if ((_e._imagepath /*String*/ ).equals("") == false) { 
_bp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bp.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_e._imagepath /*String*/ );
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv.Initialize(ba,"");
_iv.setBitmap((android.graphics.Bitmap)(_bp.getObject()));
// The image is centred in its tab and sized at one dip per bitmap pixel, with its top at 15% of
// the tab height plus _imageoffsety. Tab 1 of width 270 with a 48 px bitmap at scale 1 gives left
// = 270 + 135 - 24 = 381.
_panel.AddView((android.view.View)(_iv.getObject()),(int) ((_i)*_tabwidth+_tabwidth/2.0-_bp.getWidth()*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))/2.0),(int) (_tabheight*0.15+_imageoffsety),_bp.getWidth()*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),_bp.getHeight()*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
 };
if (_selectedindex<0) { 
_selectedindex = (int) (0);};
 }
};
// The selector starts centred under the first tab and is sent behind the labels and images before
// _refreshtabstyles moves it.
if (_selectorbitmap.IsInitialized()) { 
_selectorview.Initialize(ba,"");
_selectorview.setBitmap((android.graphics.Bitmap)(_selectorbitmap.getObject()));
_selectorview.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
_panel.AddView((android.view.View)(_selectorview.getObject()),(int) (_tabwidth/2.0-_selectorbitmap.getWidth()/2.0),(int) (_tabheight*0.15),_selectorbitmap.getWidth(),_selectorbitmap.getHeight());
_selectorview.SendToBack();
 };
// Applies the initial selection styling and moves the selector to the selected tab.
_refreshtabstyles();
return "";
}
public String  _refreshtabstyles() throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.LabelWrapper _l = null;
// slide the selector image under the selected tab
if (_selectedindex>=0 && _selectorbitmap.IsInitialized()) { 
// The top is the bar height minus the bitmap height, so the image's bottom meets the bar's bottom,
// and the move is animated over 500 ms.
_selectorview.SetLayoutAnimated((int) (500),(int) (_selectedindex*_tabwidth+_tabwidth/2.0-_selectorbitmap.getWidth()/2.0),(int) (_tabheight-_selectorbitmap.getHeight()),_selectorbitmap.getWidth(),_selectorbitmap.getHeight());
 };
{
final int step84 = 1;
final int limit84 = (int) (_labels.getSize()-1);
for (_i = (int) (0); (step84 > 0 && _i <= limit84) || (step84 < 0 && _i >= limit84); _i = ((int)(0 + _i + step84)) ) {
_l = new anywheresoftware.b4a.objects.LabelWrapper();
// The labels map holds raw TextViews, so each one is wrapped again before it is restyled.
_l.setObject((android.widget.TextView)(_labels.GetValueAt(_i)));
// Unselected labels take _textcolor and the base style. Only the selected one takes the
// selected colour, typeface and size.
if (_i!=_selectedindex) { 
_l.setTextColor(_textcolor);
_l.setTypeface((android.graphics.Typeface)(_typeface.getObject()));
_l.setTextSize((float) (_textsize));
 }else {
_l.setTextColor(_selectedtextcolor);
_l.setTypeface((android.graphics.Typeface)(_selectedtypeface.getObject()));
_l.setTextSize((float) (_selectedtextsize));
 };
 }
};
return "";
}
public String  _setselectedindex(int _index) throws Exception{
// Not range-checked: a negative index leaves the selector in place and every label in unselected
// style, and an index past the last label also styles every label as unselected.
_selectedindex = _index;
_refreshtabstyles();
return "";
}
/**
 * Dispatch by name is not done here: the method only stores the sender and reports SubNotFound for
 * every name.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
