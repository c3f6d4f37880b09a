/*
 * One cached image entry: it records a folder, file name and target size, builds a lookup key from
 * them, and loads and holds the bitmap. _initialize stores the four values and returns the same
 * text as _getkey, so a caller can check a cache before loading. _loadbitmap then chooses sampled
 * or full-size loading from the stored size and leaves the result in _bitmap.
 */
package calnelia.clservices;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class clbitmapelement extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Because _class_globals runs on each call, _initialize resets _bitmap to a fresh wrapper
     * before the new values are stored.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "calnelia.clservices.clbitmapelement");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", clbitmapelement.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public Common __c = null;
    public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap = null;
    public int _height = 0;
    public int _width = 0;
    public String _filename = "";
    public String _directory = "";
    public act2 _act2 = null;
    public httputils2service _httputils2service = null;
public String  _class_globals() throws Exception{
_bitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_height = 0;
_width = 0;
_filename = "";
_directory = "";
return "";
}
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _createbitmap(int _width,int _height) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp.InitializeMutable(_width,_height);
return _bmp;
}
public String  _getkey() throws Exception{
// "logo.png" in "AssetsDir" at 100x50 gives "AssetsDir/logo_png_100_50", so equal file names from
// two folders get their own keys.
return _directory+"/"+_filename.replace(".","_")+"_"+BA.NumberToString(_width)+"_"+BA.NumberToString(_height);
}
public String  _initialize(anywheresoftware.b4a.BA _ba,String _dir,String _file,int _tw,int _th) throws Exception{
innerInitialize(_ba);
_height = _th;
_width = _tw;
_filename = _file;
_directory = _dir;
return _getkey();
}
public String  _loadbitmap() throws Exception{
// A target size of zero means the bitmap is loaded at full size
if (_width!=0 && _height!=0) { 
_bitmap = _loadsampledbitmap(_directory,_filename,_width,_height);
 }else 
{
_bitmap = _loadfullbitmap(_directory,_filename);
 };
return "";
}
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _loadfullbitmap(String _dir,String _file) throws Exception{
_bitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// Both loaders overwrite _bitmap as well as returning it, and a missing file yields a 1x1 mutable
// bitmap instead of an error.
if (__c.File.Exists(_dir,_file)) { 
_bitmap = __c.LoadBitmap(_dir,_file);
 }else {
// Fallback to an empty 1x1 bitmap
_bitmap = _createbitmap((int) (1),(int) (1));
 };
return _bitmap;
}
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _loadsampledbitmap(String _dir,String _file,int _tw,int _th) throws Exception{
_bitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
if (__c.File.Exists(_dir,_file)) { 
_bitmap = __c.LoadBitmapSample(_dir,_file,_tw,_th);
 }else {
// Fallback to an empty 1x1 bitmap
_bitmap = _createbitmap((int) (1),(int) (1));
 };
return _bitmap;
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
