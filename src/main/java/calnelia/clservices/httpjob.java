package calnelia.clservices;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * One HTTP request and its result. The request is handed to httputils2service on a later turn of
 * the main looper, so headers set through _getrequest right after _postbytes still go out. When it
 * finishes, JobDone(job) is raised on the target given at initialize.
 */
public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "calnelia.clservices.httpjob");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals").invoke(this);
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * The request of a job: method, URL, body and headers. Filled by _download/_poststring/
     * _postbytes; SetHeader adds or replaces a header until the job is submitted.
     */
    public static class HttpRequest {
        public String method = "GET";
        public String url = "";
        public byte[] data = null;
        public final java.util.LinkedHashMap<String, String> headers = new java.util.LinkedHashMap<String, String>();

        public void SetHeader(String name, String value) {
            headers.put(name, value);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public boolean _success = false;
public String _errormessage = "";
public Object _target = null;
public httpjob.HttpRequest _req = null;
public byte[] _response = null;
public String  _class_globals() throws Exception{
_success = false;
_errormessage = "";
_target = null;
_req = new httpjob.HttpRequest();
_response = null;
return "";
}
/**
 * _target receives JobDone: a class instance through its callSub, or a module (its Class or
 * name) through its sub table.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,String _name,Object _targetmodule) throws Exception{
innerInitialize(_ba);
_target = _targetmodule;
return "";
}
public String  _download(String _link) throws Exception{
_req = new httpjob.HttpRequest();
_req.url = _link;
_submit();
return "";
}
/**
 * _params is an already encoded "a=1&b=2" string; it is appended to the URL as the query.
 */
public String  _downloadwithparameters(String _link,String _params) throws Exception{
if ((_params).equals("") == false) { 
_link = _link+((_link.indexOf("?")>=0) ? "&" : "?")+_params;
 };
return _download(_link);
}
public String  _poststring(String _link,String _text) throws Exception{
return _postbytes(_link,_text.getBytes("UTF-8"));
}
public String  _postbytes(String _link,byte[] _data) throws Exception{
_req = new httpjob.HttpRequest();
_req.method = "POST";
_req.url = _link;
_req.data = _data;
_submit();
return "";
}
public httpjob.HttpRequest  _getrequest() throws Exception{
return _req;
}
public String  _submit() throws Exception{
// Posted, so the caller can still change the request on this turn.
BA.handler.post(new Runnable() {
    @Override
    public void run() {
        try {
            calnelia.clservices.httputils2service._submitjob(httpjob.this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
});
return "";
}
/**
 * Any Java charset name, "UTF8" among them.
 */
public String  _getstring(String _encoding) throws Exception{
if (_response == null) 
return "";
return new String(_response,_encoding);
}
/**
 * Not initialized when the response is not an image.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getbitmap() throws Exception{
android.graphics.Bitmap _bmp = null;
if (_response != null) 
_bmp = android.graphics.BitmapFactory.decodeByteArray(_response,0,_response.length);
return (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), _bmp);
}
public String  _release() throws Exception{
_response = null;
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
