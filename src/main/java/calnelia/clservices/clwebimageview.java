package calnelia.clservices;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clwebimageview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub table shared by every instance; it is filled by reflection only on the first
     * initialization of the class and reused afterwards.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // A BA context is made once per instance, but class_globals below still runs on every call
        // and resets all fields.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "calnelia.clservices.clwebimageview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", clwebimageview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.WebViewWrapper _webview = null;
public anywheresoftware.b4a.objects.ActivityWrapper _activity = null;
public String _eventname = "";
public int _left = 0;
public int _top = 0;
public int _width = 0;
public int _height = 0;
public uk.co.martinpearman.b4a.webviewsettings.WebViewSettings _webviewsettings = null;
public calnelia.clservices.act2 _act2 = null;
public calnelia.clservices.httputils2service _httputils2service = null;
public String  _class_globals() throws Exception{
_webview = new anywheresoftware.b4a.objects.WebViewWrapper();
_activity = new anywheresoftware.b4a.objects.ActivityWrapper();
_eventname = "";
_left = 0;
_top = 0;
_width = 0;
_height = 0;
_webviewsettings = new uk.co.martinpearman.b4a.webviewsettings.WebViewSettings();
return "";
}
/**
 * The path goes verbatim inside url('...'). The viewport fixes a 320px layout width and blocks
 * user scaling, and zero body margins keep the image flush with the corner.
 */
public String  _buildimagehtml(String _imagepath) throws Exception{
String _html = "";
 // page showing the image as its background
_html = "";
_html = "<html>"+"<head>"+"<meta name=\"viewport\" content=\"width=320px; initial-scale=1.0; maximum-scale=1.0; user-scalable=0;\" />"+"<style>body {margin:0 0 0 0}</style>";
_html = _html+"<body style=\"background-image:url('"+_imagepath+"')\">";
_html = _html+"</body>";
_html = _html+"</html>";
if (true) return _html;
return "";
}
/**
 * innerInitialize must come first: class_globals replaces _webview, so any setup done before it
 * would be lost.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _activityobj,String _eventname1,int _l,int _t,int _w,int _h) throws Exception{
innerInitialize(_ba);
_webview.Initialize(ba,"mWB");
_webview.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_activity = _activityobj;
_eventname = _eventname1;
_left = _l;
_top = _t;
_width = _w;
_height = _h;
 // disable zoom controls
uk.co.martinpearman.b4a.webviewsettings.WebViewSettings.setDisplayZoomControls((android.webkit.WebView)(_webview.getObject()),anywheresoftware.b4a.keywords.Common.False);
uk.co.martinpearman.b4a.webviewsettings.WebViewSettings.setSupportZoom((android.webkit.WebView)(_webview.getObject()),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public String  _loadassetimage(String _imagefullfilename) throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_imagefullfilename)==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";
 };
 // copy the asset to internal storage so the WebView can load it by file URL
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_imagefullfilename)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_imagefullfilename,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_imagefullfilename);
 };
_webview.LoadHtml(_buildimagehtml("file://"+anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/"+_imagefullfilename));
return "";
}
/**
 * Reads straight from the given folder; nothing is loaded when the file is absent.
 */
public String  _loadfileimage(String _procfolder,String _imagefullfilename) throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists(_procfolder,_imagefullfilename)==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";
 };
_webview.LoadHtml(_buildimagehtml("file://"+_procfolder+"/"+_imagefullfilename));
return "";
}
public String  _addtoactivity() throws Exception{
// Detaching first lets this run more than once, since Android refuses to add a view that already
// has a parent. A failure here is only logged, so the add still happens.
try { 
_webview.RemoveView();
 } 
       catch (Exception e3) {
			ba.setLastException(e3);anywheresoftware.b4a.keywords.Common.LogImpl("223592965",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);};
_activity.AddView((android.view.View)(_webview.getObject()),_left,_top,_width,_height);
return "";
}
/**
 * Resolves no subs by name: it records the sender and always answers SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
