/*
 * Builds a list of web view cells inside a custom list view placed on an activity, one cell per
 * registered URL. Callers run _initialize, which adds the list view at the given bounds, then
 * register URLs with putUrl, set the column count and call _layoutgrid to create the cells. Cell
 * size is derived from the width and the column count.
 */
package calnelia.clservices;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clpicturegrid extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public anywheresoftware.b4a.keywords.Common __c = null;
    public anywheresoftware.b4a.objects.ActivityWrapper _activity = null;
    public int _left = 0;
    public int _top = 0;
    public int _width = 0;
    public int _height = 0;
    public String _sourcename = "";
    /**
     * URLs keyed by tag; the map's order sets the order of the cells.
     */
    public anywheresoftware.b4a.objects.collections.Map _urlmap = null;
    public int _columncount = 0;
    public int _cellwidth = 0;
    public calnelia.clservices.clcustomlistview _customlistview = null;
    public calnelia.clservices.act2 _act2 = null;
    public calnelia.clservices.httputils2service _httputils2service = null;

    public int getColumnCount() throws Exception{
        return _columncount;
    }
    /**
     * innerInitialize must run first, because class_globals recreates the map and the list view
     * that the following lines initialize. The list view raises its events under the name clv.
     */
    public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _aw,String _name,int _left2,int _top2,int _width2,int _height2) throws Exception{
        innerInitialize(_ba);
        _activity = _aw;
        _sourcename = _name;
        _left = _left2;
        _top = _top2;
        _width = _width2;
        _height = _height2;
        _urlmap.Initialize();
        _customlistview._initialize(ba,this,"clv");
        _activity.AddView((android.view.View)(_customlistview._asview().getObject()),_left,_top,_width,_height);
        return "";
    }
    /**
     * A repeated tag replaces the earlier URL; a failing Put is logged, not thrown.
     */
    public String  putUrl(String _url,String _tag) throws Exception{
        try { _urlmap.Put((Object)(_tag),(Object)(_url));
 } 
       catch (Exception e17) {
			ba.setLastException(e17);
anywheresoftware.b4a.keywords.Common.LogImpl("217825796",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
return "";
    }
    public String  _class_globals() throws Exception{
_activity = new anywheresoftware.b4a.objects.ActivityWrapper();
_left = 0;
_top = 0;
_width = 0;
_height = 0;
_sourcename = "";
_urlmap = new anywheresoftware.b4a.objects.collections.Map();
_columncount = 0;
_cellwidth = 0;
_customlistview = new calnelia.clservices.clcustomlistview();
return "";
    }
    private static HashMap<String, Method> htSubs;

    /**
     * Creates this object's BA once, with the sub table shared by all instances, but raises
     * class_globals on every call, which resets all fields.
     */
    private void innerInitialize(BA ba) throws Exception{
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "calnelia.clservices.clpicturegrid");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", new Class[] {clpicturegrid.class}).invoke(this, new Object[] {null});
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
/**
 * Needs setColumnCount with a count above zero first. Each URL gets a panel holding a square web
 * view that starts loading at once, added as a list item tagged K0, K1 and so on by position.
 */
public String  _layoutgrid() throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.WebViewWrapper _wv = null;
// Example at 1 px per dip: width 600 and 3 columns give 600 / 3 - 10 = 190, so each web view is
// 190 square and each item 200 tall, leaving 10 dip below the view.
_cellwidth = (int) (_width/(double)_columncount-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
{
final int step3 = 1;
final int limit3 = (int) (_urlmap.getSize()-1);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.Initialize(ba,"pnl");
_wv = new anywheresoftware.b4a.objects.WebViewWrapper();
_wv.Initialize(ba,"WB");
_wv.LoadUrl(BA.ObjectToString(_urlmap.GetValueAt(_i)));
_p.AddView((android.view.View)(_wv.getObject()),(int) (0),(int) (0),_cellwidth,_cellwidth);
_customlistview._additem(_p,(int) (_cellwidth+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),"K"+BA.NumberToString(_i));
 }
};
return "";
}
public String  setColumnCount(int _count) throws Exception{
_columncount = _count;
return "";
}
}
