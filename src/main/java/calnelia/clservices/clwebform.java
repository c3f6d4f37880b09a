/*
 * Hosts an Android WebView inside a panel and uses it as an HTML form. Pages are loaded as HTML
 * strings, link navigation is caught and parsed as a "key=value&..." query, and form requests are
 * sent through an HTTP job. Events go back to an owner object by calling subs named from the event
 * prefix plus a suffix: _Done, _Raise, _Loaded, _KeyPress or _RaiseExternalLink, each only if the
 * owner has that sub. Initialize must run first, because it builds the runtime, resets every field
 * and attaches the WebView. An optional JavaScript bridge turns page key presses into owner
 * events.
 */
package calnelia.clservices;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clwebform extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances; the sub table is loaded by the first instance and reused after
     * that.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "calnelia.clservices.clwebform");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // This runs class_globals on every Initialize call, so all fields, including the tag,
        // extra tag, bridge flag and external-links flag, go back to their defaults.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", calnelia.clservices.clwebform.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.WebViewWrapper _webview = null;
public uk.co.martinpearman.b4a.webkit.WebViewExtras _webviewextras = null;
public uk.co.martinpearman.b4a.webviewsettings.WebViewSettings _webviewsettings = null;
public String[] _queryparams = null;
public String _decodedurl = "";
public String _query = "";
public Object _eventtarget = null;
public String _eventname = "";
public String _responsehtml = "";
public String _loadinghtml = "";
public anywheresoftware.b4a.objects.PanelWrapper _panel = null;
public int _width = 0;
public int _height = 0;
public int _top = 0;
public int _left = 0;
public anywheresoftware.b4a.objects.StringUtils _stringutils = null;
public Object _tag = null;
public Object _extratag = null;
public boolean _externallinks = false;
public boolean _javascriptbridge = false;
public String _keypressscript = "";
public calnelia.clservices.act2 _act2 = null;
public calnelia.clservices.httputils2service _httputils2service = null;
/**
 * Call this after Initialize. Initialize resets the flag, and the extras object must already be
 * bound to the WebView. Once the flag is set, LoadHtml also appends the key-press script.
 */
public String  _enablejavascriptbridge() throws Exception{
_javascriptbridge = __c.True;
_applyjavascriptbridge();
return "";
}
public String  _class_globals() throws Exception{
_webview = new anywheresoftware.b4a.objects.WebViewWrapper();
_webviewextras = new uk.co.martinpearman.b4a.webkit.WebViewExtras();
_webviewsettings = new uk.co.martinpearman.b4a.webviewsettings.WebViewSettings();
// Starts as an empty array, so GetQueryParam returns "" until a link has been intercepted.
_queryparams = new String[(int) (0)];
java.util.Arrays.fill(_queryparams,"");
_decodedurl = "";
_query = "";
_tag = new Object();
_eventtarget = new Object();
_eventname = "";
_responsehtml = "";
_loadinghtml = "";
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_width = 0;
_height = 0;
_top = 0;
_left = 0;
_stringutils = new anywheresoftware.b4a.objects.StringUtils();
_extratag = new Object();
_externallinks = __c.False;
_javascriptbridge = __c.False;
 // Appended to loaded pages while the bridge is on; forwards key presses to WebView_KeyPress
_keypressscript = "<script language=\"javascript\">document.onkeypress = function (e) { B4A.CallSub('WebView_KeyPress', false, e.keyCode); };</script>";
return "";
}
public String  _executejavascript(String _js) throws Exception{
_webviewextras.ExecuteJavascript(_js);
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
return _tag;
}
public Object  _getextratag() throws Exception{
return _extratag;
}
/**
 * Returns the value of the first pair whose key matches, ignoring case, and "" if none does. For
 * example, with ["Name=Bob","age=3"] and key "name" it returns "Bob". A pair like "a=b=c" splits
 * into three parts and is skipped.
 */
public String  _getqueryparam(String _key) throws Exception{
if (_queryparams.length>0) { 
{
final int step3 = 1;
final int limit3 = (int) (_queryparams.length-1);
for (int _i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
String[] _valori = null;
_valori = anywheresoftware.b4a.keywords.Common.Regex.Split("=",_queryparams[_i]);
 // Case-insensitive match on "key=value" pairs
if (_valori.length==2 && _key.toLowerCase().equals(_valori[(int) (0)].toLowerCase())) { 
return _valori[(int) (1)];
 };
 }
};
 };
return "";
}
public String[]  _getqueryparams() throws Exception{
return _queryparams;
}
/**
 * innerInitialize comes first because it resets every field; the arguments are stored only after
 * that reset.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _pnl,Object _target,String _event,int _ileft,int _itop,int _iwidth,int _iheight,String _loadhtml) throws Exception{
innerInitialize(_ba);
_eventtarget = _target;
_eventname = _event;
_panel = _pnl;
_left = _ileft;
_top = _itop;
_width = _iwidth;
_height = _iheight;
_loadinghtml = _loadhtml;
// The "WF" event prefix sends this WebView's events to _wf_overrideurl and _wf_pagefinished.
_webview.Initialize(ba,"WF");
_webview.setZoomEnabled(__c.False);
_webviewextras.Initialize(_webview.getObject());
uk.co.martinpearman.b4a.webviewsettings.WebViewSettings.setSupportZoom(_webview.getObject(),__c.False);
// Loads the initial HTML as given. The key-press script is not appended here, even if the bridge
// is enabled later.
_webview.LoadHtml(_loadhtml);
_webview.BringToFront();
_panel.AddView(_webview.getObject(),_left,_top,_width,_height);
_webview.BringToFront();
return "";
}
public String  _invalidate() throws Exception{
_panel.Invalidate();
_webview.Invalidate();
return "";
}
/**
 * On success the body is decoded as UTF-8 and shown. Because it goes straight to the WebView
 * rather than through _loadhtml, the key-press script is not appended. On failure a message box
 * shows the error text. The job is released in both cases.
 */
public String  _jobdone(calnelia.clservices.httpjob _job) throws Exception{
if (_job._success==__c.True) { 
_responsehtml = _job._getstring("utf-8");
_webview.LoadHtml(_responsehtml);
if (__c.SubExists(ba,_eventtarget,_eventname+"_Done")) { 
__c.CallSubNew(ba,_eventtarget,_eventname+"_Done");};
 }else {
__c.Msgbox(BA.ObjectToCharSequence("Errore: "+_job._errormessage),BA.ObjectToCharSequence("Test"),ba);
 };
_job._release();
return "";
}
public String  _loadhtml(String _s) throws Exception{
_responsehtml = _s;
if (_javascriptbridge==__c.False) { 
_webview.LoadHtml(_responsehtml);
 }else {
_webview.LoadHtml(_responsehtml+_keypressscript);
 };
return "";
}
/**
 * Each entry in params must already be a "key=value" string. Entries are joined with "&" and are
 * not encoded, so ["a=1","b=2"] becomes "a=1&b=2". An empty array sends "". While the joined
 * string is still empty no "&" is added, so ["","b=2"] becomes "b=2".
 */
public String  _request(String _url,String[] _params,boolean _post) throws Exception{
calnelia.clservices.httpjob _job = null;
// Scrolls to the top and clears the cache, then shows the loading HTML while the request is in
// progress.
_webviewextras.ExecuteJavascript("window.scrollTo(0, 0);");
_webviewextras.ClearCache(__c.False);
_webview.LoadHtml(_loadinghtml);
_job = new calnelia.clservices.httpjob();
_job._initialize(ba,"jWS",this);
 // Join the parameters as a form query string
String _paramstring = "";
{
final int step3 = 1;
final int limit3 = (int) (_params.length-1);
for (int _i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
if (_paramstring.equals("") == false) { 
_paramstring = _paramstring+"&";
 };
_paramstring = _paramstring+_params[_i];
 }
};
if (_post) { 
// The joined parameters are sent as the UTF-8 request body with a form-encoded content type. For
// GET they are passed to the job as the query instead.
_job._postbytes(_url,new anywheresoftware.b4a.agraham.byteconverter.ByteConverter().StringToBytes(_paramstring,"utf-8"));
_job._getrequest().SetHeader("Content-Type","application/x-www-form-urlencoded; charset=utf-8");
 }else {
_job._downloadwithparameters(_url,_paramstring);
 };
return "";
}
/**
 * For example, with minOsVersion 21 a device on SDK 19 gets a software layer and a device on SDK
 * 21 gets a hardware layer. If minOsVersion is below 19 and the device is older than 19, the
 * hardware branch is taken but does nothing.
 */
public String  _updatelayertype(int _minosversion) throws Exception{
anywheresoftware.b4a.phone.Phone _ph = null;
_ph = new anywheresoftware.b4a.phone.Phone();
if (_ph.getSdkVersion()>=_minosversion) { 
_enablehardwarelayer();}
else {
_enablesoftwarelayer();};
return "";
}
public String  _reload() throws Exception{
_webviewextras.ExecuteJavascript("location.reload();");
return "";
}
public String  _setexternallinks(boolean _enabled) throws Exception{
_externallinks = _enabled;
return "";
}
/**
 * Does nothing unless the flag is set. It registers the interface under the name "B4A", which is
 * the object the key-press script calls through B4A.CallSub.
 */
public String  _applyjavascriptbridge() throws Exception{
uk.co.martinpearman.b4a.webkit.DefaultJavascriptInterface _javascriptinterface = null;
uk.co.martinpearman.b4a.webkit.DefaultWebChromeClient _webchromeclient = null;
if (_javascriptbridge==__c.True) { 
_javascriptinterface = new uk.co.martinpearman.b4a.webkit.DefaultJavascriptInterface();
_webchromeclient = new uk.co.martinpearman.b4a.webkit.DefaultWebChromeClient();
_javascriptinterface.Initialize(ba);
_webchromeclient.Initialize(ba,"");
_webviewextras.AddJavascriptInterface(_javascriptinterface,"B4A");
_webviewextras.SetWebChromeClient(_webchromeclient.getObject());
 };
return "";
}
public String  _enablehardwarelayer() throws Exception{
anywheresoftware.b4a.phone.Phone _ph = null;
anywheresoftware.b4j.object.JavaObject _wv = null;
anywheresoftware.b4j.object.JavaObject _viewclass = null;
_ph = new anywheresoftware.b4a.phone.Phone();
if (_ph.getSdkVersion()>=19) { 
_wv = new anywheresoftware.b4j.object.JavaObject();
_wv = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _webview.getObject());
_viewclass = new anywheresoftware.b4j.object.JavaObject();
_viewclass.InitializeStatic("android.view.View");
// Calls View.setLayerType with no Paint. This only happens on SDK 19 or later.
_wv.RunMethod("setLayerType",new Object[]{_viewclass.GetField("LAYER_TYPE_HARDWARE"),__c.Null});
 };
return "";
}
public String  _disablelayer() throws Exception{
anywheresoftware.b4j.object.JavaObject _wv = null;
anywheresoftware.b4j.object.JavaObject _viewclass = null;
_wv = new anywheresoftware.b4j.object.JavaObject();
_wv = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _webview.getObject());
_viewclass = new anywheresoftware.b4j.object.JavaObject();
_viewclass.InitializeStatic("android.view.View");
// Unlike the hardware variant, this has no SDK check and runs on any version.
_wv.RunMethod("setLayerType",new Object[]{_viewclass.GetField("LAYER_TYPE_NONE"),__c.Null});
return "";
}
public String  _enablesoftwarelayer() throws Exception{
anywheresoftware.b4j.object.JavaObject _wv = null;
anywheresoftware.b4j.object.JavaObject _viewclass = null;
_wv = new anywheresoftware.b4j.object.JavaObject();
_wv = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _webview.getObject());
_viewclass = new anywheresoftware.b4j.object.JavaObject();
_viewclass.InitializeStatic("android.view.View");
_wv.RunMethod("setLayerType",new Object[]{_viewclass.GetField("LAYER_TYPE_SOFTWARE"),__c.Null});
return "";
}
public String  _settag(Object _o) throws Exception{
_tag = _o;
return "";
}
public String  _setextratag(Object _extra) throws Exception{
_extratag = _extra;
return "";
}
public String  _setcolor(int _c) throws Exception{
_webview.setColor(_c);
return "";
}
public String  _setbackground(anywheresoftware.b4a.objects.drawable.ColorDrawable _bck) throws Exception{
_webview.setBackground(_bck.getObject());
return "";
}
/**
 * A null key code is ignored. The owner's _KeyPress sub is called delayed, with the code converted
 * to an int.
 */
public String  _webview_keypress(Object _keycode) throws Exception{
if (_keycode== null) { 
 }else {
int _key = (int)(BA.ObjectToNumber(_keycode));
if (__c.SubExists(ba,_eventtarget,_eventname+"_KeyPress")) { 
__c.CallSubDelayed2(ba,_eventtarget,_eventname+"_KeyPress",_key);};
 };
return "";
}
/**
 * Both branches return true, so the WebView never navigates by itself. An http or https link goes
 * to the owner only when external links are enabled. With external links disabled, such links are
 * parsed as a form query like any other URL.
 */
public boolean  _wf_overrideurl(String _url) throws Exception{
 // With external links enabled, http(s) links go to the owner; anything else is parsed as a form query
if (_externallinks==__c.True && (_url.indexOf("http://")==0 || _url.indexOf("https://")==0)) { 
if (__c.SubExists(ba,_eventtarget,_eventname+"_RaiseExternalLink")) { 
__c.CallSubNew2(ba,_eventtarget,_eventname+"_RaiseExternalLink",(Object)(_url));};
return __c.True;
 }else {
_decodedurl = _stringutils.DecodeUrl(_url,"utf-8");
String _s = "";
_s = _stringutils.DecodeUrl(_url,"utf-8").replace("file:///par?","");
_queryparams = __c.Regex.Split("&",_s);
_query = _s;
if (__c.SubExists(ba,_eventtarget,_eventname+"_Raise")) { 
__c.CallSubNew(ba,_eventtarget,_eventname+"_Raise");};
return __c.True;
 }
}
/**
 * Fires after every finished page load, including the loading HTML that Request shows.
 */
public String  _wf_pagefinished(String _url) throws Exception{
if (__c.SubExists(ba,_eventtarget,_eventname+"_Loaded")) { 
__c.CallSubNew(ba,_eventtarget,_eventname+"_Loaded");};
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Only JOBDONE is dispatched here; any other sub name returns SubNotFound.
if (BA.fastSubCompare(sub, "JOBDONE"))
	return _jobdone((calnelia.clservices.httpjob) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
