/*
 * Shows a set of panels as swipeable pages inside a fixed area of an activity, with a row of small
 * dot images below that marks the current page. Callers run _initialize, register panels by name
 * with _putpanelobject, then call _layoutpagesandpoints, which fills the pager from the map in
 * order and builds one dot per page. Page changes arrive through the Pager event or setCurrentPage
 * and end in _refreshpointindicators, which rebuilds the dots from _currentpage and _previouspage.
 * A press on the dot strip moves the pager one page back or forward, and dot bitmaps come from the
 * bitmap manager's cache.
 */
package calnelia.clservices;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clpageview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public anywheresoftware.b4a.keywords.Common __c = null;
    public anywheresoftware.b4a.objects.ActivityWrapper _activity = null;
    public int _left = 0;
    public int _top = 0;
    public int _width = 0;
    public int _height = 0;
    /**
     * Page panels keyed by the name given to _putpanelobject; their order here is the page order
     * used by both the pager and the dots.
     */
    public anywheresoftware.b4a.objects.collections.Map _pageviews = null;
    public anywheresoftware.b4a.objects.PanelWrapper _containerpanel = null;
    public anywheresoftware.b4a.objects.PanelWrapper _containerpoints = null;
    public calnelia.clservices.clbitmapmanager _bitmapmanager = null;
    /**
     * Dot image views in page order, refilled by every layout or refresh.
     */
    public anywheresoftware.b4a.objects.collections.List _pointimages = null;
    /**
     * Index of the shown page; it is -1 after _initialize until a layout with at least one page
     * sets it to 0.
     */
    public int _currentpage = 0;
    /**
     * Page shown before the last change; _refreshpointindicators does nothing while it equals
     * _currentpage.
     */
    public int _previouspage = 0;
    public de.amberhome.viewpager.AHPageContainer _pagecontainer = null;
    public de.amberhome.viewpager.AHViewPager _pager = null;
    public calnelia.clservices.act2 _act2 = null;
    public calnelia.clservices.httputils2service _httputils2service = null;

    public int getPageCount() throws Exception{
        return _pageviews.getSize();
    }
    /**
     * Must run before any other method, and innerInitialize must come first in it, because
     * class_globals replaces every field with fresh objects. The pager raises its events under the
     * name Pager, which routes page changes to _pager_pagechanged.
     */
    public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _aw,int _l,int _t,int _w,int _h) throws Exception{
        innerInitialize(_ba);
        _activity = _aw;
        _left = _l;
        _top = _t;
        _width = _w;
        _height = _h;
        _pageviews.Initialize();
        _containerpanel.Initialize(ba,"Container");
        _containerpanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
        _containerpoints.Initialize(ba,"ContainerPoints");
        _containerpoints.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
        _pagecontainer.Initialize(ba);
        _pager.Initialize2(ba,_pagecontainer,"Pager");
        _currentpage = -1;
        // The cache flag is set before the manager's own _initialize runs.
        _bitmapmanager._copytocache = true;
        _bitmapmanager._initialize(ba);
        return "";
    }
    public String  _class_globals() throws Exception{
_activity = new anywheresoftware.b4a.objects.ActivityWrapper();
_top = 0;
_left = 0;
_width = 0;
_height = 0;
_pageviews = new anywheresoftware.b4a.objects.collections.Map();
_containerpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_containerpoints = new anywheresoftware.b4a.objects.PanelWrapper();
_bitmapmanager = new calnelia.clservices.clbitmapmanager();
_pointimages = new anywheresoftware.b4a.objects.collections.List();
_currentpage = 0;
_previouspage = 0;
_pagecontainer = new de.amberhome.viewpager.AHPageContainer();
_pager = new de.amberhome.viewpager.AHViewPager();
return "";
    }
    /**
     * Sub lookup table shared by all instances, filled by reflection when the first instance
     * initializes.
     */
    private static HashMap<String, Method> htSubs;

    /**
     * Creates this object's BA only once, but raises class_globals on every call, so calling it
     * again resets all fields.
     */
    private void innerInitialize(BA ba) throws Exception{
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "calnelia.clservices.clpageview");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", new Class[] {clpageview.class}).invoke(this, new Object[] {null});
        }
        else
            this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Dispatches no sub by name itself; it only records the sender and reports SubNotFound.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
public String  _containerpoints_touch(int _action,float _x,float _y) throws Exception{
int _pointwidth = 0;
// Example: width 720 px at a density where 2 dip is 4 px gives 720 / 4 = 180, so a press at x 180
// or less counts as the left side.
_pointwidth = (int) (_width/(double)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
// a touch up to the point width goes one page back, further right one page forward
if ((_action==_activity.ACTION_DOWN)) { 
// Reached only for ACTION_DOWN; a left press on page 0 or a right press on the last page leaves
// the pager where it is.
if ((_x<=_pointwidth)) { 
if (_currentpage>0) { 
_pager.GotoPage((int) (_currentpage-1),anywheresoftware.b4a.keywords.Common.True);
 };
 }else {
if (_currentpage<(_pageviews.getSize()-1)) { 
_pager.GotoPage((int) (_currentpage+1),anywheresoftware.b4a.keywords.Common.True);
 };
 };
 };
return "";
}
/**
 * Both dot images are read from the assets folder through the bitmap manager's _getcachedbitmap,
 * as squares of the given size.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getemptybitmap(int _size) throws Exception{
return _bitmapmanager._getcachedbitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"c_empty.png",_size,_size);
}
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getfilledbitmap(int _size) throws Exception{
return _bitmapmanager._getcachedbitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"c_fill.png",_size,_size);
}
public int  getCurrentPage() throws Exception{
return _currentpage;
}
/**
 * Pager event handler: it keeps the old index in _previouspage before storing the new one, so the
 * refresh sees a change and redraws the dots.
 */
public String  _pager_pagechanged(int _page) throws Exception{
_previouspage = _currentpage;
_currentpage = _page;
_refreshpointindicators();
return "";
}
/**
 * Stores the panel's underlying view under the name, and a repeated name replaces the stored
 * panel. It does nothing before _initialize has set up the map, and a failing Put is logged rather
 * than thrown.
 */
public String  _putpanelobject(anywheresoftware.b4a.objects.PanelWrapper _pw,String _name) throws Exception{
if (_pageviews.IsInitialized()) { 
try { _pageviews.Put((Object)(_name),(Object)(_pw.getObject()));
 } 
       catch (Exception e8) {
			ba.setLastException(e8);
anywheresoftware.b4a.keywords.Common.LogImpl("216908294",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
 };
return "";
}
/**
 * Call after all pages are registered: it adds the container to the activity, and the dots it
 * builds are the ones _refreshpointindicators later reads by page index.
 */
public String  _layoutpagesandpoints() throws Exception{
int _pageno = 0;
int _dp = 0;
anywheresoftware.b4a.objects.ImageViewWrapper _img = null;
_containerpanel.RemoveAllViews();
// Re-initialized with an empty event name, so after layout the container raises no Container
// events.
_containerpanel.Initialize(ba,"");
// The pager fills the area except a 16 dip strip at the bottom that holds the dots.
_containerpanel.AddView((android.view.View)(_pager.getObject()),(int) (0),(int) (0),_width,(int) (_height-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16))));
_pointimages.Initialize();
_pointimages.Clear();
// With no pages, nothing is added to the activity and _currentpage keeps its value.
if (_pageviews.getSize()>0) { 
_currentpage = (int) (0);
_previouspage = _currentpage;
{
final int step3 = 1;
final int limit3 = (int) (_pageviews.getSize()-1);
for (_pageno = (int) (0) ; (step3 > 0 && _pageno <= limit3) || (step3 < 0 && _pageno >= limit3); _pageno = ((int)(0 + _pageno + step3)) ) {
// Pages are added in map order with empty titles.
_pagecontainer.AddPage((android.view.View)(_pageviews.GetValueAt(_pageno)),"");
 }
};
_activity.AddView((android.view.View)(_containerpanel.getObject()),_left,_top,_width,_height);
_containerpanel.AddView((android.view.View)(_containerpoints.getObject()),(int) (0),(int) (_height-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16))),_width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16)));
// x position of the first point indicator
_dp = (int) (_width/(double)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4));
{
// Shifts the start left by 4 dip per page. Example at 1 px per dip, width 300, three pages: 300 /
// 2 - 4 = 146, then 146 - 12 = 134, giving dots at x 134, 146 and 158, each 8 wide with a 4 gap.
final int step11 = 1;
final int limit11 = (int) (_pageviews.getSize()-1);
for (_pageno = (int) (0) ; (step11 > 0 && _pageno <= limit11) || (step11 < 0 && _pageno >= limit11); _pageno = ((int)(0 + _pageno + step11)) ) {
_dp = (int) (_dp-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)));
 }
};
{
final int step14 = 1;
final int limit14 = (int) (_pageviews.getSize()-1);
for (_pageno = (int) (0) ; (step14 > 0 && _pageno <= limit14) || (step14 < 0 && _pageno >= limit14); _pageno = ((int)(0 + _pageno + step14)) ) {
_img = new anywheresoftware.b4a.objects.ImageViewWrapper();
_img.Initialize(ba,"");
// Page 0 gets the filled dot and the others the empty one; bitmaps are requested at size 48 and
// shown in 8 dip views with FILL gravity.
if (_currentpage==_pageno) { 
_img.setBitmap(_getfilledbitmap((int) (48)).getObject());
 }else {
_img.setBitmap(_getemptybitmap((int) (48)).getObject());
 };
_img.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
_pointimages.Add((Object)(_img.getObject()));
_containerpoints.AddView((android.view.View)(_img.getObject()),_dp,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
_dp = (int) (_dp+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (12)));
 }
};
 };
return "";
}
/**
 * Sets the index without moving the pager and without updating _previouspage, so the dots are
 * redrawn only if the new value differs from the page recorded at the last layout or Pager event.
 */
public String  setCurrentPage(int _page) throws Exception{
_currentpage = _page;
_refreshpointindicators();
return "";
}
/**
 * Redraws the dots by rebuilding them, not by swapping bitmaps: it removes all views from the
 * container, re-adds the pager, then recreates one dot per page.
 */
public String  _refreshpointindicators() throws Exception{
int _dp = 0;
int _pageno = 0;
anywheresoftware.b4a.objects.ImageViewWrapper _currentimg = null;
anywheresoftware.b4a.objects.ImageViewWrapper _img = null;
if (_previouspage==_currentpage) { 
return "";
 };
// Same start position as in _layoutpagesandpoints, before the per-page shift.
_dp = (int) (_width/(double)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4));
{
final int step4 = 1;
final int limit4 = (int) (_pageviews.getSize()-1);
// Reads _pointimages by page index, so the list must hold at least one image per page, as left by
// the last layout or refresh.
for (_pageno = (int) (0) ; (step4 > 0 && _pageno <= limit4) || (step4 < 0 && _pageno >= limit4); _pageno = ((int)(0 + _pageno + step4)) ) {
_dp = (int) (_dp-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)));
_currentimg = new anywheresoftware.b4a.objects.ImageViewWrapper();
_currentimg = (anywheresoftware.b4a.objects.ImageViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (android.widget.ImageView) (_pointimages.Get(_pageno)));
_currentimg.Initialize(ba,"");
_currentimg = (anywheresoftware.b4a.objects.ImageViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (android.widget.ImageView) (anywheresoftware.b4a.keywords.Common.Null));
 }
};
_pointimages.Clear();
// Clearing the container also detaches the dot strip, which is added back only when there is at
// least one page.
_containerpanel.RemoveAllViews();
_containerpanel.AddView((android.view.View)(_pager.getObject()),(int) (0),(int) (0),_width,(int) (_height-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16))));
if (_pageviews.getSize()>0) { 
_containerpoints.RemoveAllViews();
// the point indicators continue from the x position computed in the loop above
{
final int step17 = 1;
final int limit17 = (int) (_pageviews.getSize()-1);
// Same placement as in _layoutpagesandpoints: 8 dip squares at y 4 dip, 12 dip apart, with the
// filled one at _currentpage.
for (_pageno = (int) (0) ; (step17 > 0 && _pageno <= limit17) || (step17 < 0 && _pageno >= limit17); _pageno = ((int)(0 + _pageno + step17)) ) {
_img = new anywheresoftware.b4a.objects.ImageViewWrapper();
_img.Initialize(ba,"");
if (_currentpage==_pageno) { 
_img.setBitmap(_getfilledbitmap((int) (48)).getObject());
 }else {
_img.setBitmap(_getemptybitmap((int) (48)).getObject());
 };
_img.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
_pointimages.Add((Object)(_img.getObject()));
_containerpoints.AddView((android.view.View)(_img.getObject()),_dp,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
_dp = (int) (_dp+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (12)));
 }
};
_containerpanel.AddView((android.view.View)(_containerpoints.getObject()),(int) (0),(int) (_height-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16))),_width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16)));
 };
return "";
}
}
