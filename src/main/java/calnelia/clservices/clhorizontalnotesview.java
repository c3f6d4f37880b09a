/*
 * Builds a horizontal paging carousel: caller-supplied panels sit side by side in a horizontal
 * scroll view, with a row of dot icons below that marks the current page. The caller must call
 * _initialize first, then _addItemPanel for each page, then _createlayout, which builds the views
 * from the pages added so far. Scroll events update the current index and the dot colours. The TM
 * timer snaps the view to a page boundary once scrolling pauses, and the TMA timer can advance one
 * page every 6000 ms, wrapping to the first page. The current index is kept as number text and
 * parsed wherever arithmetic is needed.
 */
package calnelia.clservices;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clhorizontalnotesview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table, filled from the class on the first instance and reused by every later
     * instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA context is created once per instance, so a repeated call only reruns the globals
        // reset below.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "calnelia.clservices.clhorizontalnotesview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both branches run _class_globals, which resets every field; _initialize assigns its
        // arguments only after this call returns.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", calnelia.clservices.clhorizontalnotesview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ActivityWrapper _activity = null;
public Object _eventtarget = null;
public int _top = 0;
public int _left = 0;
public int _width = 0;
public int _height = 0;
public anywheresoftware.b4a.objects.PanelWrapper _parentpanel = null;
public boolean _initialflag = false;
public String _eventname = "";
public int _tagvalue = 0;
public boolean _dirty = false;
public int _spacing = 0;
public String _label = "";
public int _cornerradius = 0;
public anywheresoftware.b4a.objects.HorizontalScrollViewWrapper _scrollview = null;
public anywheresoftware.b4a.objects.PanelWrapper _scrollhost = null;
public anywheresoftware.b4a.objects.PanelWrapper _dotspanel = null;
public anywheresoftware.b4a.objects.collections.List _itemviews = null;
public anywheresoftware.b4a.objects.collections.List _dotviews = null;
public int _offsetx = 0;
public int _offsety = 0;
public int _itemwidth = 0;
public int _itemheight = 0;
public int _pallino_pieno = 0;
/**
 * Holds integer text such as "2" rather than an int, so every use parses it or compares it against
 * BA.NumberToString output.
 */
public String _currentindex = "";
public anywheresoftware.b4a.objects.Timer _scrolltimer = null;
public anywheresoftware.b4a.objects.Timer _autotimer = null;
/**
 * Milliseconds without a scroll event before _tm_tick snaps to a page.
 */
public int _idlethreshold = 0;
public long _lastscrolltime = 0L;
public boolean _trackscroll = false;
public boolean _autoplay = false;
public calnelia.clservices.act2 _act2 = null;
public calnelia.clservices.httputils2service _httputils2service = null;

public String  _class_globals() throws Exception{
_activity = new anywheresoftware.b4a.objects.ActivityWrapper();
_eventtarget = new Object();
_top = (int) (0);
_left = (int) (0);
_width = (int) (0);
_height = (int) (0);
_parentpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_initialflag = __c.False;
_eventname = "";
_tagvalue = (int) (0);
_dirty = __c.False;
_spacing = (int) (0);
_label = "";
_cornerradius = (int) (0);
_scrollview = new anywheresoftware.b4a.objects.HorizontalScrollViewWrapper();
_scrollhost = new anywheresoftware.b4a.objects.PanelWrapper();
_dotspanel = new anywheresoftware.b4a.objects.PanelWrapper();
_itemviews = new anywheresoftware.b4a.objects.collections.List();
_dotviews = new anywheresoftware.b4a.objects.collections.List();
_offsetx = (int) (0);
_offsety = (int) (0);
_itemwidth = (int) (0);
_itemheight = (int) (0);
_pallino_pieno = (int) (243);
_currentindex = BA.NumberToString(0);
_scrolltimer = new anywheresoftware.b4a.objects.Timer();
_autotimer = new anywheresoftware.b4a.objects.Timer();
_idlethreshold = (int) (40);
_lastscrolltime = (long) (0);
_trackscroll = __c.True;
_autoplay = __c.False;
return "";
}
public String  _addItemPanel(anywheresoftware.b4a.objects.PanelWrapper _item) throws Exception{
// Only the underlying view is stored; a page added after _createlayout gets no position and no dot
// until the layout is built again.
_itemviews.Add(_item.getObject());
return "";
}
public anywheresoftware.b4a.objects.PanelWrapper  _getparentpanel() throws Exception{
return _parentpanel;
}
public int  _getitemcount() throws Exception{
return _itemviews.getSize();
}
public boolean  _getautoplay() throws Exception{
return _autoplay;
}
public boolean  _gettrackscroll() throws Exception{
return _trackscroll;
}
public int  _getcurrentindex() throws Exception{
// Parsed through Double because the index is stored as number text.
return (int) (Double.parseDouble(_currentindex));
}
public String  _hsv_scrollchanged(int _position) throws Exception{
int _newindex = 0;
// Integer division picks the page whose left edge was last passed: with _itemwidth 300, position
// 650 gives 2.
_newindex = (int) (float) (_position/(double)_itemwidth);
if (_currentindex.equals(BA.NumberToString(_newindex))==__c.False) { 
_currentindex = BA.NumberToString(_newindex);
// Dots are recoloured only when the page actually changes, not on every scroll event.
_refreshdotcolors();
 };
if (_trackscroll) { 
if (_scrolltimer.getEnabled()==__c.False) { 
_scrolltimer.setEnabled(__c.True);
 };
// Each scroll event pushes this timestamp forward, so _tm_tick snaps only after events stop for
// longer than _idlethreshold.
_lastscrolltime = __c.DateTime.getNow();
 };
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _act,Object _target,anywheresoftware.b4a.objects.PanelWrapper _pnl,String _evname,int _left0,int _top0,int _width0,int _height0,int _spacing0,int _cornerradius0,int _tag) throws Exception{
innerInitialize(_ba);
_eventtarget = _target;
_top = _top0;
_left = _left0;
_width = _width0;
_height = _height0;
_parentpanel = _pnl;
_eventname = _evname;
_tagvalue = _tag;
_spacing = _spacing0;
_cornerradius = _cornerradius0;
_itemviews.Initialize();
_dotviews.Initialize();
// The inner page box is inset by _spacing on every side: left 10, top 20, width 320, height 200
// and spacing 10 give an offset of (20, 30) and a page size of 300 x 180.
_offsetx = (int) (_left+_spacing);
_offsety = (int) (_top+_spacing);
_itemwidth = (int) (_width-_spacing*2);
_itemheight = (int) (_height-_spacing*2);
// TM polls every 25 ms while scrolling, and TMA fires every 6000 ms once autoplay enables it.
_scrolltimer.Initialize(ba,"TM",(long) (25));
_autotimer.Initialize(ba,"TMA",(long) (6000));
return "";
}
public String  _removeitem(int _index) throws Exception{
int _i = 0;
// The scroll panel's children and _itemviews share indexes, so the same position is removed from
// both.
_scrollview.getPanel().RemoveViewAt(_index);
_itemviews.RemoveAt(_index);
// shift the following items one slot to the left
{
final int step7 = 1;
// Evaluated after the removal, so the loop covers only the pages that followed the removed one:
// removing index 1 of 4 moves the pages now at 1 and 2 left by one page width.
final int limit7 = (int) (_itemviews.getSize()-1);
_i = _index ;
for (;_i <= limit7 ;_i = _i + step7 ) {
_scrollview.getPanel().GetView(_i).setLeft((int) (_scrollview.getPanel().GetView(_i).getLeft()-_itemwidth));
 }
};
_scrollview.getPanel().setWidth((int) (_scrollview.getPanel().getWidth()-_itemwidth));
// Keeps the same page selected when an earlier page is removed; removing the current page keeps
// the number, which then points at the next page.
if (_index<Double.parseDouble(_currentindex)) { 
_currentindex = BA.NumberToString(Double.parseDouble(_currentindex)-1);
 };
// Dots are rebuilt from scratch so their count and tags match the new page count.
_dotviews.Clear();
_dotspanel.RemoveAllViews();
_createdots();
return "";
}
public String  _createlayout() throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.PanelWrapper _mpanel = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
// The scrollable content width is one page width per page added so far.
_scrollview.Initialize(ba,(int) (_itemwidth*_getitemcount()),"HSV");
_scrollhost.Initialize(ba,"mPanel");
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// Gives the host panel a white background with rounded corners, and the padding on the next line
// keeps content clear of those corners.
_cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.White,_cornerradius,(int) (0),anywheresoftware.b4a.keywords.Common.Colors.White);
_scrollhost.setBackground(_cd.getObject());
_scrollview.setPadding(new int[]{_cornerradius,_cornerradius,_cornerradius,_cornerradius});
_dotspanel.Initialize(ba,"");
_dotspanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// The scroll view is 20dip shorter than a page, which leaves the strip at the bottom for the dots
// bar.
_scrollhost.AddView((android.view.View)(_scrollview.getObject()),(int) (0),(int) (0),_itemwidth,(int) (_itemheight-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0+20))));
{
final int step7 = 1;
final int limit7 = (int) (_itemviews.getSize()-1);
_i = 0 ;
for (;_i <= limit7 ;_i = _i + step7 ) {
_mpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_mpanel = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_itemviews.Get(_i)));
// Pages are laid left to right, each _itemwidth wide, so page i starts at i*_itemwidth, which the
// scroll maths elsewhere relies on.
_scrollview.getPanel().AddView((android.view.View)(_mpanel.getObject()),(int) (0+_i*_itemwidth),(int) (0),_itemwidth,_itemheight);
 }
};
_createdots();
// dots bar sits at the bottom of the host panel
_scrollhost.AddView((android.view.View)(_dotspanel.getObject()),(int) (0+_cornerradius*2),_itemheight-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0+20)),_itemwidth-_cornerradius*4,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
_parentpanel.AddView((android.view.View)(_scrollhost.getObject()),_offsetx,_offsety,_itemwidth,_itemheight);
// Raised only if the event target defines a sub named after the event name plus "_Rendered".
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_eventtarget,_eventname+"_Rendered")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_eventtarget,_eventname+"_Rendered");
 };
return "";
}
public String  _refreshdotcolors() throws Exception{
int _i = 0;
de.torviro.MaterialIconViewWrapper _mi = null;
{
final int step2 = 1;
// Indexes _dotviews by page count, so it assumes one dot per page as _createdots builds them.
final int limit2 = (int) (_getitemcount()-1);
_i = 0 ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_mi = (de.torviro.MaterialIconViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new de.torviro.MaterialIconViewWrapper(), (com.github.MaterialIconView)(_dotviews.Get(_i)));
if (_currentindex.equals(BA.NumberToString(_i))==__c.False) { 
_mi.setColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
 }else {
_mi.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 };
 }
};
return "";
}
public String  _createdots() throws Exception{
int _count = 0;
int _centerx = 0;
de.torviro.MaterialIconViewWrapper _mi = null;
int _startx = 0;
int _i = 0;
_count = _getitemcount();
// Centre of the dots bar, which is _itemwidth minus four corner radii wide: width 300 and radius
// 10 give 130.
_centerx = (int) ((_itemwidth-_cornerradius*4)/(double)2);
// center the row of dots, each dot taking 20dip
_startx = (int) (_centerx-__c.DipToCurrent((int) (20))*_count/(double)2);
{
final int step4 = 1;
final int limit4 = (int) (_count-1);
_i = 0 ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_mi = new de.torviro.MaterialIconViewWrapper();
_mi.Initialize(ba,"Pallino");
_mi.setIcon((int) (_pallino_pieno));
// The tag holds the dot's page index.
_mi.setTag((Object)(_i));
if (_currentindex.equals(BA.NumberToString(_i))==__c.False) { 
_mi.setColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
 }else {
_mi.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 };
_dotspanel.AddView((android.view.View)(_mi.getObject()),_startx,__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (12)),__c.DipToCurrent((int) (12)));
_dotviews.Add(_mi.getObject());
_startx = (int) (_startx+__c.DipToCurrent((int) (20)));
 }
};
return "";
}
public String  _setautoplay(boolean _autoplay0) throws Exception{
_autoplay = _autoplay0;
// Enabling the timer starts the 6000 ms page cycle, and disabling it stops the cycle at the
// current page.
_autotimer.setEnabled(_autoplay0);
return "";
}
public String  _settrackscroll(boolean _trackscroll0) throws Exception{
_trackscroll = _trackscroll0;
return "";
}
public String  _setcurrentindex(int _currentindex0) throws Exception{
_currentindex = BA.NumberToString(_currentindex0);
// Jumps straight to index*_itemwidth, using the given value without a range check.
_scrollview.ScrollToNow((int) (_currentindex0*_itemwidth));
_refreshdotcolors();
return "";
}
public String  _tm_tick() throws Exception{
int _currentscrollpos = 0;
int _calculatedscrollpos = 0;
int _deltapos = 0;
// once scrolling has been idle long enough, snap to an item boundary
if (__c.DateTime.getNow()-_lastscrolltime>_idlethreshold) { 
_scrolltimer.setEnabled(__c.False);
_currentscrollpos = _scrollview.getScrollPosition();
_calculatedscrollpos = (int) (Double.parseDouble(_currentindex)*_itemwidth);
_deltapos = (int) (_itemwidth/(double)2);
if (_calculatedscrollpos!=_currentscrollpos) { 
// Snaps back unless the view has gone at least half a page past the current page's edge: with
// index 2 and width 300, position 700 snaps to 600 and 760 snaps to 900.
if (_currentscrollpos-_calculatedscrollpos<_deltapos) { 
_scrollview.setScrollPosition(_calculatedscrollpos);
 }else {
_scrollview.setScrollPosition((int) (_calculatedscrollpos+_itemwidth));
 };
 };
 };
return "";
}
public String  _tma_tick() throws Exception{
_currentindex = BA.NumberToString(Double.parseDouble(_currentindex)+1);
// Wraps past the last page: with 3 pages, index 2 moves to 3 and is reset to 0.
if (Double.parseDouble(_currentindex)>=_getitemcount()) { 
_currentindex = BA.NumberToString(0);
 };
_scrollview.ScrollToNow((int) (Double.parseDouble(_currentindex)*_itemwidth));
_refreshdotcolors();
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
// Records the sender for this call and reports that this class handles no sub by name.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
