package calnelia.clservices;

import anywheresoftware.b4a.BA;

/**
 * Runs httpjob requests over the network on background threads and hands each result back on the
 * main thread, where JobDone(job) is raised on the job's target.
 */
public class httputils2service {
public anywheresoftware.b4a.keywords.Common __c = null;
public static java.util.concurrent.ExecutorService _executor = null;
public static String  _process_globals() throws Exception{
_executor = java.util.concurrent.Executors.newCachedThreadPool(new java.util.concurrent.ThreadFactory() {
    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "httputils2service");
        t.setDaemon(true);
        return t;
    }
});
return "";
}
public static String  _submitjob(final calnelia.clservices.httpjob _job) throws Exception{
_executor.execute(new Runnable() {
    @Override
    public void run() {
        try {
            _execute(_job);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
});
return "";
}
/**
 * Background thread: sends the request and reads the whole reply. A 2xx status succeeds; any other
 * status gives the error body (or the status line) as the error message, and an IOException its
 * message.
 */
public static String  _execute(final calnelia.clservices.httpjob _job) throws Exception{
boolean _ok = false;
String _error = "";
byte[] _body = null;
java.net.HttpURLConnection _conn = null;
try {
final calnelia.clservices.httpjob.HttpRequest _req = _job._req;
_conn = (java.net.HttpURLConnection) new java.net.URL(_req.url).openConnection();
_conn.setConnectTimeout(30000);
_conn.setReadTimeout(30000);
_conn.setRequestMethod(_req.method);
for (java.util.Map.Entry<String, String> _h : _req.headers.entrySet()) {
_conn.setRequestProperty(_h.getKey(),_h.getValue());
 }
if (_req.data != null) { 
_conn.setDoOutput(true);
_conn.setFixedLengthStreamingMode(_req.data.length);
java.io.OutputStream _out = _conn.getOutputStream();
_out.write(_req.data);
_out.close();
 };
int _status = _conn.getResponseCode();
_ok = _status >= 200 && _status < 300;
java.io.InputStream _in = _ok ? _conn.getInputStream() : _conn.getErrorStream();
_body = _in == null ? new byte[0] : _readall(_in);
if (!_ok) { 
_error = new String(_body,java.nio.charset.StandardCharsets.UTF_8);
if ((_error).equals("")) 
_error = "HTTP " + _status + " " + String.valueOf(_conn.getResponseMessage());
_body = null;
 };
 } 
catch (Exception e) {
_ok = false;
_body = null;
_error = e.getMessage() == null ? e.toString() : e.getMessage();
 }
finally {
if (_conn != null) 
_conn.disconnect();
 }
final boolean _fok = _ok;
final String _ferror = _error;
final byte[] _fbody = _body;
BA.handler.post(new Runnable() {
    @Override
    public void run() {
        try {
            _completejob(_job,_fok,_ferror,_fbody);
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }
});
return "";
}
public static byte[]  _readall(java.io.InputStream _in) throws Exception{
java.io.ByteArrayOutputStream _bytes = new java.io.ByteArrayOutputStream();
byte[] _buf = new byte[8192];
int _n;
while ((_n = _in.read(_buf)) != -1) {
_bytes.write(_buf,0,_n);
 }
_in.close();
return _bytes.toByteArray();
}
/**
 * Main thread: stores the result in the job and raises JobDone on its target: a class instance gets
 * it through its callSub ("JOBDONE"), a module (its Class or its name) through its sub table.
 */
public static String  _completejob(calnelia.clservices.httpjob _job,boolean _ok,String _error,byte[] _body) throws Exception{
_job._success = _ok;
_job._errormessage = _error;
_job._response = _body;
anywheresoftware.b4a.keywords.Common.CallSubNew2(_job.ba,_job._target,"JobDone",(Object)(_job));
return "";
}
}
