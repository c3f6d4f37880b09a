/*
 * Lays out a scrollable grid of image tiles inside a parent panel and reports taps back to a
 * callback module. _initialize must run first: it builds the scroll view and the two lists and
 * stores the geometry. Each _additem or _additemtopanel then creates a cltilegridelement, and
 * _layoutelement wraps its frame in a tile panel, places it by column and row, and grows the
 * scroll view's inner panel. _elements holds the caller's items and _panels the tile panels at the
 * same index. Each tile's tag is that index, which the click handlers and _getitemtag use to find
 * the item again.
 */
package calnelia.clservices;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class cltilegrid extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance; it is filled from the first instance's class on its first
     * initialization.
     */
    static private HashMap<String, Method> htSubs;
	/**
	 * Creates the BA context once per instance, then runs _class_globals either directly in shell
	 * mode or as an event, so the fields get their defaults before _initialize overwrites them.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "calnelia.clservices.cltilegrid");
            
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", cltilegrid.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public int _bordercolor = 0;
public int _fillcolor = 0;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrollview = null;
/**
 * Caller items, index-aligned with _panels; the size is the index the next item receives.
 */
public anywheresoftware.b4a.objects.collections.List _elements = null;
/**
 * Raw tile ViewGroups; _getpanelat and _scrolltoindex read them by item index.
 */
public anywheresoftware.b4a.objects.collections.List _panels = null;
/**
 * Set to 10 dip in _initialize and read only by _scrolltoindex.
 */
public float _rowgap = 0f;
public Object _callbackmodule = null;
public int _top = 0;
public int _left = 0;
public int _itemwidth = 0;
public int _itemheightgap = 0;
public int _itemheight = 0;
public anywheresoftware.b4a.objects.PanelWrapper _parentpanel = null;
public boolean _enabled = false;
public String _eventname = "";
public int _scrollcolor = 0;
public anywheresoftware.b4a.objects.PanelWrapper _holderpanel = null;
public int _selectedindex = 0;
/**
 * Used as an int modulus for every index above 0 in _layoutelement, so it must be positive.
 */
public int _columns = 0;
public int _fullheight = 0;
public int _fullwidth = 0;
public int _highlightcolor = 0;
public calnelia.clservices.act2 _act2 = null;
public calnelia.clservices.httputils2service _httputils2service = null;

/**
 * The element's job id and the item's index are the same list size, read before _layoutelement
 * adds the item, so ids run 0, 1, 2 in step with indexes.
 */
public String  _additem(String _eurl,Object _item) throws Exception{
calnelia.clservices.cltilegridelement _mcb_element = null;
_mcb_element = new calnelia.clservices.cltilegridelement();
_mcb_element._initialize(ba,_elements.getSize(),cltilegrid.this,_eurl,"Element");
_layoutelement(_elements.getSize(),_mcb_element,_item);
return "";
}
/**
 * Lays out as _additem, then places _mpanel inside the frame, inset 1 dip from the sides and
 * bottom: a 100 px frame with _heightinpanel 30 at 1 dip = 1 px puts it at top 69.
 */
public String  _additemtopanel(String _eurl,Object _item,anywheresoftware.b4a.objects.PanelWrapper _mpanel,int _heightinpanel) throws Exception{
calnelia.clservices.cltilegridelement _mcb_element = null;
_mcb_element = new calnelia.clservices.cltilegridelement();
_mcb_element._initialize(ba,_elements.getSize(),cltilegrid.this,_eurl,"Element");
_layoutelement(_elements.getSize(),_mcb_element,_item);
// Place the extra panel along the bottom edge of the element
_mcb_element._placeview(_mpanel,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),(int) (_mcb_element._getpanelview().getHeight()-_heightinpanel-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),(int) (_mcb_element._getpanelview().getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),_heightinpanel);
return "";
}
public anywheresoftware.b4a.objects.ConcreteViewWrapper  _getsvscrollview() throws Exception{
return (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View)(_scrollview.getObject()));
}
/**
 * _columns starts at 4, and _highlightcolor starts as gray, the flash colour the click handlers
 * use.
 */
public String  _class_globals() throws Exception{
_bordercolor = 0;
_fillcolor = 0;
_scrollview = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_elements = new anywheresoftware.b4a.objects.collections.List();
_panels = new anywheresoftware.b4a.objects.collections.List();
_rowgap = 0f;
_callbackmodule = new Object();
_top = 0;
_left = 0;
_itemwidth = 0;
_itemheightgap = 0;
_itemheight = 0;
_parentpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_enabled = false;
_eventname = "";
_scrollcolor = 0;
_holderpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_selectedindex = (int) (-1);
_columns = (int) (4);
_fullheight = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),ba);
_fullwidth = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba);
_highlightcolor = anywheresoftware.b4a.keywords.Common.Colors.Gray;
return "";
}
/**
 * Items, panels and tile views are emptied together and the content height drops to 0, so the next
 * add is index 0 at the top again.
 */
public String  _clear() throws Exception{
_elements.Clear();
_panels.Clear();
_scrollview.getPanel().setHeight((int) (0));
_scrollview.getPanel().RemoveAllViews();
return "";
}
/**
 * Accepts any view nested in a tile and returns that tile's tag, the item index as text. The view
 * must sit inside this grid's scroll panel, or the loop never finds that panel.
 */
public String  _getitemtag(anywheresoftware.b4a.objects.ConcreteViewWrapper _mview) throws Exception{
ConcreteViewWrapper _cv = null;
anywheresoftware.b4a.agraham.reflection.Reflection _ref = null;
Object _v = null;
Object _p = null;
_ref = new anywheresoftware.b4a.agraham.reflection.Reflection();
_p = new Object();
_v = _mview.getObject();
// Climb the parents up to the scroll view's panel; p ends as the tile panel holding the view
while (!(_v instanceof ViewGroup && _scrollview.getPanel().equals((ViewGroup)(_v)))) {
_p = _v;
_ref.Target = _v;
_v = _ref.RunMethod("getParent");
 }
_cv = new ConcreteViewWrapper();
_cv.setObject((View)(_p));
return BA.ObjectToString(_cv.getTag());
}
/**
 * Returns child 0 of the tile, which is the element's frame panel, not the outer tile; an index
 * outside the list throws from Get.
 */
public anywheresoftware.b4a.objects.PanelWrapper  _getpanelat(int _index) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _mpanel = null;
anywheresoftware.b4a.objects.PanelWrapper _mpanel1 = null;
_mpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_mpanel.setObject((android.view.ViewGroup)(_panels.Get(_index)));
_mpanel1 = new anywheresoftware.b4a.objects.PanelWrapper();
_mpanel1.setObject((android.view.ViewGroup)(_mpanel.GetView((int) (0)).getObject()));
return _mpanel1;
}
public int  _getcount() throws Exception{
return _elements.getSize();
}
public Object  _getitem(int _position) throws Exception{
return _elements.Get(_position);
}
/**
 * Must be called before any other member. The scroll view starts with an inner height of 0 and the
 * event prefix "sv".
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,anywheresoftware.b4a.objects.PanelWrapper _parent,String _event,int _gridcolumns,int _top1,int _left1,int _itemwidth1,int _itemheightgap1,int _itemheight1,int _tscrollcolor) throws Exception{
innerInitialize(_ba);
_scrollview.Initialize2(ba,(int) (0),"sv");
_elements.Initialize();
_panels.Initialize();
_rowgap = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10));
_scrollview.setColor(_tscrollcolor);
_bordercolor = anywheresoftware.b4a.keywords.Common.Colors.Black;
_fillcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
_top = _top1;
_left = _left1;
_itemwidth = _itemwidth1;
_itemheightgap = _itemheightgap1;
_itemheight = _itemheight1;
_callbackmodule = _callback;
_eventname = _event;
_parentpanel = _parent;
_scrollcolor = _tscrollcolor;
_columns = _gridcolumns;
// The scroll view is sized _itemwidth by _itemheightgap, so _itemheightgap is the visible grid
// height.
_parent.AddView((android.view.View)(_scrollview.getObject()),_left,_top,_itemwidth,_itemheightgap);
return "";
}
/**
 * The tile panel is created with the event prefix "panel", which matches _panel_click and
 * _panel_longclick.
 */
public String  _layoutelement(int _index,calnelia.clservices.cltilegridelement _mc,Object _item) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _mpanel = null;
int _position = 0;
int _topofview = 0;
int _width = 0;
int _row = 0;
_mpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_mpanel.Initialize(ba,"panel");
_position = 0;
_topofview = 0;
_width = 0;
_row = 0;
// Horizontal offset from the element's column
if (_index==0) { 
_position = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10));
 }else {
// With 4 columns, _itemwidth 400 and 1 dip = 1 px, index 5 is column 1, so it sits at 1*100+10 =
// 110; index 0 would give 10 either way.
_position = (int) ((_index%_columns)*(_itemwidth/(double)_columns)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
 }
// Each tile takes its column share less 20 dip, here 100-20 = 80, leaving a 10 dip margin on both
// sides.
_width = (int) ((_itemwidth/(double)_columns)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
_mpanel.AddView((android.view.View)(_mc._getpanelview().getObject()),(int) (0),(int) (0),_width,_itemheight);
// The frame must be added at its final size first, because _resizeimage derives the image size
// from the frame size.
_mc._resizeimage();
// The item is added before the row is computed, so the size counts the new element.
_elements.Add(_item);
_panels.Add((Object)(_mpanel.getObject()));
_mpanel.setTag((Object)(_index));
// Vertical offset from the row the new element falls into
_row = (int) (anywheresoftware.b4a.keywords.Common.Ceil(_elements.getSize()/(double)_columns));
// Index 5 makes the size 6 and the row ceil(6/4) = 2; with _itemheight 100 the top is 100+20 =
// 120, and the first row sits 10 dip down.
_topofview = (int) ((_row*_itemheight-_itemheight)+(_row*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
_scrollview.getPanel().AddView((android.view.View)(_mpanel.getObject()),_position,_topofview,_width,_itemheight);
// Tiles are only appended, so the newest tile is in the lowest row and its bottom plus 10 dip is
// the content height.
_scrollview.getPanel().setHeight((int) (_topofview+_itemheight+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
// Loading comes last so that sampling uses the image view's final size.
_mc._loadimage();
return "";
}
public String  _scrolltoindex(int _index) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _item = null;
double _max = 0;
int _counter = 0;
int _height = 0;
_item = new anywheresoftware.b4a.objects.PanelWrapper();
// One tile per row above the index's row is counted. An index in the first row makes the limit
// negative, so the loop does not run and the position is 0. A larger index is capped at the last panel.
_max = anywheresoftware.b4a.keywords.Common.Min(_index,_elements.getSize()-1)-_columns;
_counter = 0;
_height = 0;
{
final int step3 = _columns;
final int limit3 = (int) (_max);
_counter = (int) (0) ;
for (;_counter <= limit3 ;_counter = _counter + step3 ) {
_item.setObject((android.view.ViewGroup)(_panels.Get(_counter)));
// Rows are 10 dip apart: with 4 columns, 100 px panels and 1 dip = 1 px, index 8 sums rows 1 and 2
// to 220, 10 px above its tile.
_height = (int) (_height+_item.getHeight()+_rowgap);
 }
}
// Clamping to the scrollable range is left to _scrolltoposition.
_scrolltoposition(_height);
return "";
}

/**
 * Sender is the tile panel. Its child 0, the element frame, flashes from _highlightcolor to
 * transparent over 300 ms. Then <eventname>_ItemClick is called on the callback module with the
 * tag index and the item at that index.
 */
public String  _panel_click() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.setObject((android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
_p.GetView((int) (0)).SetColorAnimated((int) (300),_highlightcolor,anywheresoftware.b4a.keywords.Common.Colors.Transparent);
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_callbackmodule,_eventname+"_ItemClick",_p.getTag(),_elements.Get((int)(BA.ObjectToNumber(_p.getTag()))));
return "";
}
/**
 * Same as _panel_click, but the callback sub is <eventname>_ItemLongClick.
 */
public String  _panel_longclick() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.setObject((android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
_p.GetView((int) (0)).SetColorAnimated((int) (300),_highlightcolor,anywheresoftware.b4a.keywords.Common.Colors.Transparent);
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_callbackmodule,_eventname+"_ItemLongClick",_p.getTag(),_elements.Get((int)(BA.ObjectToNumber(_p.getTag()))));
return "";
}
/**
 * With a content height of 600 and a view height of 400, the range is 0 to 200, so 250 scrolls to
 * 200. Content shorter than the view makes the upper bound negative, and Max turns it into 0.
 */
public String  _scrolltoposition(int _pos) throws Exception{
// The position is clamped to 0 through the content height less the scroll view's own height.
_scrollview.setScrollPosition((int) (anywheresoftware.b4a.keywords.Common.Max(0,anywheresoftware.b4a.keywords.Common.Min(_pos,_scrollview.getPanel().getHeight()-_scrollview.getHeight()))));
return "";
}
/**
 * Records the sender and returns SubNotFound for every name.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
