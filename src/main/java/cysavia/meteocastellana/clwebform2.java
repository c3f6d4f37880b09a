/*
 * Hosts an HTML form inside a WebView placed on a caller's panel and relays its events back to a
 * caller module by name. The caller passes a target module and an event prefix to _initialize.
 * Page navigations, key presses, finished loads and completed HTTP submissions then become calls
 * to subs named with that prefix plus _Raise, _KeyPress, _Loaded, _Done or _RaiseExternalLink,
 * each made only if that sub exists. Intercepted URLs are parsed into a shared query array that
 * the parameter getters read. _initialize must run before any other method, since it sets up the
 * WebView and its helpers.
 */
package cysavia.meteocastellana;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.WebViewWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

import uk.co.martinpearman.b4a.webkit.WebViewExtras;
import uk.co.martinpearman.b4a.webviewsettings.WebViewSettings;

public class clwebform2 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub-name-to-method table shared by all instances: the first instance to initialize loads it
     * by reflection, and later instances pass it into their BA.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is created only once per instance, so repeated initialization keeps the same one.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "cysavia.meteocastellana.clwebform2");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both branches run _class_globals, which resets every field to its default.
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", clwebform2.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

/**
 * Initialized in _initialize with the event prefix WF, which is how its events reach
 * _wf_overrideurl and _wf_pagefinished.
 */
public WebViewWrapper _webview = null;
public WebViewExtras _webviewextras = null;
public WebViewSettings _webviewsettings = null;
/**
 * Holds the name=value entries of the last intercepted URL. It starts empty, so lookups return an
 * empty string before any navigation.
 */
public String[] _aquerystring = null;
public String _m_url = "";
public String _currenturl = "";
/**
 * Together with _ev, this names the module and sub prefix that receive events; both are set by
 * _initialize.
 */
public Object _clbk = null;
public String _ev = "";
public String _m_source = "";
public String _m_layout = "";
public anywheresoftware.b4a.objects.PanelWrapper _parentpanel = null;
public int _m_w = 0;
public int _m_h = 0;
public int _m_top = 0;
public int _m_left = 0;
public anywheresoftware.b4a.objects.StringUtils _stringutils = null;
public Object _mtag = null;
public Object _extratag = null;
public boolean _externallinks = false;
public boolean _javascriptenabled = false;
public String _m_keypressscript = "";
public calnelia.clservices.act2 _act2 = null;
public cysavia.meteocastellana.main _main = null;
public cysavia.meteocastellana.starter _starter = null;
public cysavia.meteocastellana.firebasemessaging _firebasemessaging = null;
public calnelia.clservices.httputils2service _httputils2service = null;
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The flag must be set before the interface is attached, because _attachjavascriptinterface does
 * nothing while it is false.
 */
public String  _enablejavascript() throws Exception{
_javascriptenabled = anywheresoftware.b4a.keywords.Common.True;
_attachjavascriptinterface();
return "";
}
public String  _execute(String _jsevalstatement) throws Exception{
_webviewextras.ExecuteJavascript(_jsevalstatement);
return "";
}
public String  _freememory() throws Exception{
_webviewextras.FreeMemory();
return "";
}
public anywheresoftware.b4a.objects.ConcreteViewWrapper  _getview() throws Exception{
return (anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_webview.getObject()));
}
public boolean  _getexternallinks() throws Exception{
return _externallinks;
}
public Object  _gettag() throws Exception{
return _mtag;
}
public Object  _getextratag() throws Exception{
return _extratag;
}
public String  _class_globals() throws Exception{
_webview = new anywheresoftware.b4a.objects.WebViewWrapper();
_webviewextras = new uk.co.martinpearman.b4a.webkit.WebViewExtras();
_webviewsettings = new uk.co.martinpearman.b4a.webviewsettings.WebViewSettings();
_aquerystring = new String[(int) (0)];
java.util.Arrays.fill(_aquerystring,"");
_m_url = "";
_currenturl = "";
_clbk = new Object();
_ev = "";
_m_source = "";
_m_layout = "";
_parentpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_m_w = 0;
_m_h = 0;
_m_top = 0;
_m_left = 0;
_stringutils = new anywheresoftware.b4a.objects.StringUtils();
_mtag = new Object();
_extratag = new Object();
_externallinks = false;
_javascriptenabled = false;
// _loadhtml appends this when JavaScript is on. Key presses call WebView_KeyPress through the
// interface registered as B4A, which reaches _webview_keypress.
_m_keypressscript = "<script language=\"javascript\">document.onkeypress = function (e) { B4A.CallSub('WebView_KeyPress', false, e.keyCode); };</script>";
return "";
}
/**
 * Returns the value of the first entry whose name matches case-insensitively, or an empty string
 * if none matches. Entries that do not split into exactly two parts on the equals sign are
 * skipped, so x=1=2 never matches. Example: with entries Name=Rome and x=1, a lookup for name
 * gives Rome.
 */
public String  _getparameter(String _nomevar) throws Exception{
int _i = 0;
int step3;
int limit3;
String[] _astr = null;
if (_aquerystring.length>(int) (0)) {
step3 = 1;
limit3 = (int) (_aquerystring.length-1);
_i=(int) (0);
for (;step3 > 0 && _i <= limit3 ;_i = ((int)(0 + _i + step3)) ) {
_astr = anywheresoftware.b4a.keywords.Common.Regex.Split("=",_aquerystring[_i]);
if (_astr.length==(int) (2)) {
if (_nomevar.toLowerCase().equals(_astr[(int) (0)].toLowerCase())) 
return _astr[(int) (1)];
 };
}
};
return "";
}
public int  _getintparameter(String _nomevar) throws Exception{
// A missing parameter yields an empty string, which Double.parseDouble rejects with
// NumberFormatException. A value such as 3.9 is truncated to 3.
return (int) (Double.parseDouble(_getparameter(_nomevar)));
}
public String[]  _getparameters() throws Exception{
// Returns the live array rather than a copy, and that array is replaced on each intercepted
// navigation.
return _aquerystring;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _panel,Object _eventmodule,String _sub,int _l,int _t,int _width,int _height,String _m_htmlsource) throws Exception{
// This call must come first: it resets every field, so it would otherwise overwrite the
// assignments below.
innerInitialize(_ba);
_clbk = _eventmodule;
_ev = _sub;
_parentpanel = _panel;
_m_left = _l;
_m_top = _t;
_m_w = _width;
_m_h = _height;
// The layout HTML is kept so that _submitform can show it again.
_m_layout = _m_htmlsource;
_webview.Initialize(ba,"WF");
_webview.setZoomEnabled(anywheresoftware.b4a.keywords.Common.False);
_webviewextras.Initialize((android.webkit.WebView)(_webview.getObject()));
WebViewSettings.setSupportZoom(_webview.getObject(),anywheresoftware.b4a.keywords.Common.False);
_webview.LoadHtml(_m_layout);
_webview.BringToFront();
_parentpanel.AddView((android.view.View)(_webview.getObject()),_m_left,_m_top,_m_w,_m_h);
_webview.BringToFront();
return "";
}
public String  _invalidateviews() throws Exception{
_parentpanel.Invalidate();
_webview.Invalidate();
return "";
}
/**
 * Runs through callSub when the job from _submitform finishes. On success, the UTF-8 response
 * replaces the page and the caller's _Done sub runs if present. On failure, a message box shows
 * the error. The job is released in both cases.
 */
public String  _jobdone(calnelia.clservices.httpjob _j) throws Exception{
if (_j._success) { 
_m_source = _j._getstring("utf-8");
_webview.LoadHtml(_m_source);
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_clbk,_ev+"_Done")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_clbk,_ev+"_Done");
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Errore: "+_j._errormessage),BA.ObjectToCharSequence("Test"),ba);
 };
_j._release();
return "";
}
public String  _loadhtml(String _m_htmlsource) throws Exception{
_m_source = _m_htmlsource;
// When JavaScript is on, the key-press script is appended after the caller's HTML. _m_source keeps
// only the caller's HTML either way.
if (_javascriptenabled == anywheresoftware.b4a.keywords.Common.False) { 
_webview.LoadHtml(_m_htmlsource);
 }else {
_webview.LoadHtml(_m_source+_m_keypressscript);
 };
return "";
}
/**
 * Sends the fields to _url as a background HTTP job whose result arrives in _jobdone. Fields are
 * joined with ampersands unchanged, so each must already be in name=value form with any escaping
 * done: {a=1, b=2} gives a=1&b=2.
 */
public String  _submitform(String _url,String[] _fields,boolean _post) throws Exception{
calnelia.clservices.httpjob _job = null;
String _s = "";
int _t = 0;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _byteconverter = null;
_webviewextras.ExecuteJavascript("window.scrollTo(0, 0);");
_webviewextras.ClearCache(anywheresoftware.b4a.keywords.Common.False);
// Shows the stored layout again before the request starts; the response later replaces it in
// _jobdone.
_webview.LoadHtml(_m_layout);
_job = new calnelia.clservices.httpjob();
_job._initialize(ba,"jWS",clwebform2.this);
_s = "";
{
final int step7 = 1;
final int limit7 = (int) (_fields.length-1);
_t = (int) (0) ;
for (;_t <= limit7 ;_t = _t + step7 ) {
// No separator is added while the string is still empty, so leading empty fields leave no stray
// ampersand: {"", b=2} gives b=2.
if ((_s).equals("") == false) { 
_s = _s+"&";};
_s = _s+_fields[_t];
 }
};
// POST sends the joined string as a UTF-8 body with a form-encoded content type. Otherwise the
// string is passed as GET parameters.
if (_post) { 
_byteconverter = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_job._postbytes(_url,_byteconverter.StringToBytes(_s,"utf-8"));
_job._getrequest().SetHeader("Content-Type","application/x-www-form-urlencoded; charset=utf-8");
 }else {
_job._downloadwithparameters(_url,_s);
 };
return "";
}
/**
 * Chooses hardware layering when the device SDK is at least _intversion, and software otherwise:
 * _intversion 21 on SDK 19 gives software. The hardware path itself only acts on SDK 19 or newer.
 */
public String  _applylayertype(int _intversion) throws Exception{
anywheresoftware.b4a.phone.Phone _p = null;
_p = new anywheresoftware.b4a.phone.Phone();
if (_p.getSdkVersion()>=_intversion) { 
_usehardwarelayer();
 }else {
_usesoftwarelayer();
 };
return "";
}
public String  _reloadpage() throws Exception{
_webviewextras.ExecuteJavascript("location.reload();");
return "";
}
public String  _setexternallinks(boolean _b) throws Exception{
_externallinks = _b;
return "";
}
public String  _attachjavascriptinterface() throws Exception{
uk.co.martinpearman.b4a.webkit.DefaultJavascriptInterface _jsint = null;
uk.co.martinpearman.b4a.webkit.DefaultWebChromeClient _wclient = null;
// Registers the interface under the JavaScript name B4A, which the key-press script calls, and
// adds a chrome client.
if (_javascriptenabled) { 
_jsint = new uk.co.martinpearman.b4a.webkit.DefaultJavascriptInterface();
_wclient = new uk.co.martinpearman.b4a.webkit.DefaultWebChromeClient();
_jsint.Initialize(ba);
_wclient.Initialize(ba,"");
_webviewextras.AddJavascriptInterface(_jsint,"B4A");
_webviewextras.SetWebChromeClient(_wclient.getObject());
 };
return "";
}
public String  _usehardwarelayer() throws Exception{
anywheresoftware.b4a.phone.Phone _p = null;
anywheresoftware.b4j.object.JavaObject _wv = null;
anywheresoftware.b4j.object.JavaObject _viewclass = null;
_p = new anywheresoftware.b4a.phone.Phone();
if (_p.getSdkVersion()>=19) { 
// setLayerType is called reflectively with the View layer constant and a null Paint.
_wv = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _webview.getObject());
_viewclass = new anywheresoftware.b4j.object.JavaObject();
_viewclass.InitializeStatic("android.view.View");
_wv.RunMethod("setLayerType",new Object[]{_viewclass.GetField("LAYER_TYPE_HARDWARE"),anywheresoftware.b4a.keywords.Common.Null});
 };
return "";
}
public String  _usenolayer() throws Exception{
anywheresoftware.b4j.object.JavaObject _wv = null;
anywheresoftware.b4j.object.JavaObject _viewclass = null;
_wv = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _webview.getObject());
_viewclass = new anywheresoftware.b4j.object.JavaObject();
_viewclass.InitializeStatic("android.view.View");
_wv.RunMethod("setLayerType",new Object[]{_viewclass.GetField("LAYER_TYPE_NONE"),anywheresoftware.b4a.keywords.Common.Null});
return "";
}
public String  _usesoftwarelayer() throws Exception{
anywheresoftware.b4j.object.JavaObject _wv = null;
anywheresoftware.b4j.object.JavaObject _viewclass = null;
_wv = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _webview.getObject());
_viewclass = new anywheresoftware.b4j.object.JavaObject();
_viewclass.InitializeStatic("android.view.View");
_wv.RunMethod("setLayerType",new Object[]{_viewclass.GetField("LAYER_TYPE_SOFTWARE"),anywheresoftware.b4a.keywords.Common.Null});
return "";
}
public String  _settag(Object _tag) throws Exception{
_mtag = _tag;
return "";
}
public String  _setextratag(Object _extra) throws Exception{
_extratag = _extra;
return "";
}
public String  _setbackgroundcolor(int _color) throws Exception{
_webview.setColor(_color);
return "";
}
public String  _setbackgrounddrawable(anywheresoftware.b4a.objects.drawable.ColorDrawable _drawable) throws Exception{
_webview.setBackground(_drawable.getObject());
return "";
}
public String  _webview_keypress(Object _keycode) throws Exception{
int _key = 0;
// A null key code is ignored. The number goes on as an int through a delayed call, so the caller's
// _KeyPress runs after this sub returns rather than inside it.
if (_keycode!= null) { 
_key = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_keycode));
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_clbk,_ev+"_KeyPress")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_clbk,_ev+"_KeyPress",_key);
 };
 };
return "";
}
public boolean  _wf_overrideurl(String _url) throws Exception{
if (_externallinks) { 
if (_url.indexOf("http://")==0 || _url.indexOf("https://")==0) { 
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_clbk,_ev+"_RaiseExternalLink")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_clbk,_ev+"_RaiseExternalLink",(Object)(_url));
 };
return anywheresoftware.b4a.keywords.Common.True;
 };
 };
_m_url = _stringutils.DecodeUrl(_url,"utf-8");
// strip the pseudo-URL prefix and split the query into name=value pairs
final String _query = _stringutils.DecodeUrl(_url,"utf-8").replace("file:///par?","");
// If the prefix is absent, the whole decoded URL is split as the query.
_aquerystring = anywheresoftware.b4a.keywords.Common.Regex.Split("&",_query);
_currenturl = _query;
// A KEYPRESS parameter is forwarded as its string value, unlike _webview_keypress, which passes an
// int.
final String _keypress = _getparameter("KEYPRESS");
if ((_keypress).equals("") == false) { 
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_clbk,_ev+"_KeyPress")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_clbk,_ev+"_KeyPress",(Object)(_keypress));
 };
 };
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_clbk,_ev+"_Raise")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_clbk,_ev+"_Raise");
 };
return anywheresoftware.b4a.keywords.Common.True;
}
public String  _wf_pagefinished(String _url) throws Exception{
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_clbk,_ev+"_Loaded")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_clbk,_ev+"_Loaded");
 };
return "";
}
/**
 * Only JOBDONE is dispatched here; every other name returns SubNotFound. The sender is stored
 * first so the called sub can read it.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "JOBDONE"))
	return _jobdone((calnelia.clservices.httpjob) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
