/*
 * Hands out bitmaps loaded from files, keeping them in a Map keyed by clbitmapelement keys so that
 * each folder, file and size is loaded once. Every cached and cropped load runs _resolvepath
 * first. When _copytocache is set, it redirects reading to a copy under the internal cache folder,
 * and that resolved folder is also what goes into the key. _getbitmap stores full-size entries and
 * _getcachedbitmap stores sampled ones in the same Map; the crop and plain load methods bypass it.
 * _clearcache recycles every stored bitmap and empties the Map.
 */
package calnelia.clservices;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class clbitmapmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "calnelia.clservices.clbitmapmanager");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", clbitmapmanager.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public Common __c = null;
    /**
     * Maps each element key string to its clbitmapelement, which owns the bitmap handed to
     * callers.
     */
    public anywheresoftware.b4a.objects.collections.Map _cache = null;
    /**
     * While this stays false, _resolvepath returns the folder unchanged.
     */
    public boolean _copytocache = false;
    public String _cachedir = "";
    public act2 _act2 = null;
    public httputils2service _httputils2service = null;
public String  _class_globals() throws Exception{
_cache = new anywheresoftware.b4a.objects.collections.Map();
_copytocache = false;
_cachedir = __c.File.getDirInternalCache();
return "";
}
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _createbitmap(int _width,int _height) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp.InitializeMutable(_width,_height);
return _bmp;
}
public String  _resolvepath(String _dir,String _file) throws Exception{
String _actualdir = "";
_actualdir = _dir;
// When caching is enabled the file is copied once into the cache folder, under the path of its
// source folder, so equal file names from two folders keep their own copies.
if (_copytocache) { 
_actualdir = __c.File.Combine(_cachedir,_dir);
// The copy is made only when none exists, so a later change to the source file is not copied again
// while the cached copy remains.
if (__c.Not(__c.File.Exists(_actualdir,_file))) { 
__c.File.MakeDir(_cachedir,_dir);
__c.File.Copy(_dir,_file,_actualdir,_file);
 };
 };
return _actualdir;
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// The Map is created by _class_globals inside innerInitialize, so it must be initialized after
// that call.
_cache.Initialize();
return "";
}
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getbitmap(String _dir,String _file) throws Exception{
String _actualdir = "";
calnelia.clservices.clbitmapelement _bmpkey = null;
calnelia.clservices.clbitmapelement _bmpitem = null;
_actualdir = _resolvepath(_dir,_file);
_bmpkey = new calnelia.clservices.clbitmapelement();
_bmpitem = new calnelia.clservices.clbitmapelement();
// The element's _initialize returns its key, so the lookup and the later Put use the same text,
// and size 0x0 marks a full-size entry.
_bmpitem = (calnelia.clservices.clbitmapelement)(_cache.Get((Object)(_bmpkey._initialize(ba,_actualdir,_file,(int) (0),(int) (0)))));
if (_bmpitem== null) { 
// Not cached yet: load and store it
_bmpkey._loadbitmap();
// The new element itself becomes the cached value, so repeat calls return the same bitmap wrapper
// rather than loading again.
_cache.Put(_bmpkey._getkey(),(Object)(_bmpkey));
return _bmpkey._bitmap;
 }else {
return _bmpitem._bitmap;
 }
}
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _loadfullbitmap(String _dir,String _file) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
if (__c.File.Exists(_dir,_file)) { 
return (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(__c.LoadBitmap(_dir,_file));
 }else {
return _createbitmap((int) (1),(int) (1));
 }
}
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _loadcroppedbitmap(String _dir,String _file,int _rw,int _rh) throws Exception{
String _actualdir = "";
flm.b4a.bitmapplus.BitmapPlus _bplus = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _original = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _finalbmp = null;
int _w = 0;
int _h = 0;
int _cropw = 0;
int _croph = 0;
_actualdir = _resolvepath(_dir,_file);
_bplus = new flm.b4a.bitmapplus.BitmapPlus();
_original = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_finalbmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// A missing file loads as 1x1, so the crop below is clamped to 1x1 too.
_original = _loadfullbitmap(_actualdir,_file);
_w = _original.getWidth();
_h = _original.getHeight();
// Crop size is limited to the source size
_cropw = (int) (BA.ObjectToNumber((((_rw>_w)?(_w):(_rw)))));
_croph = (int) (BA.ObjectToNumber((((_rh>_h)?(_h):(_rh)))));
_finalbmp.setObject((android.graphics.Bitmap)(_bplus.Crop((android.graphics.Bitmap)(_original.getObject()),(int) (0),(int) (0),_cropw,_croph)));
// Only the cropped copy survives: the full original is recycled here, and cropped results are
// never stored in the cache.
_bplus.Recycle((android.graphics.Bitmap)(_original.getObject()));
return _finalbmp;
}
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _loadcroppedbitmapat(String _dir,String _file,int _startx,int _starty,int _rw,int _rh) throws Exception{
String _actualdir = "";
flm.b4a.bitmapplus.BitmapPlus _bplus = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _original = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _finalbmp = null;
int _w = 0;
int _h = 0;
int _cropw = 0;
int _croph = 0;
_actualdir = _resolvepath(_dir,_file);
_bplus = new flm.b4a.bitmapplus.BitmapPlus();
_original = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_finalbmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_original = _loadfullbitmap(_actualdir,_file);
_w = _original.getWidth();
_h = _original.getHeight();
// Crop size is limited to what remains of the source after the start offset
_cropw = (int) (BA.ObjectToNumber((((_startx+_rw)>_w)?(_w-_startx):(_rw))));
_croph = (int) (BA.ObjectToNumber((((_starty+_rh)>_h)?(_h-_starty):(_rh))));
_finalbmp.setObject((android.graphics.Bitmap)(_bplus.Crop((android.graphics.Bitmap)(_original.getObject()),_startx,_starty,_cropw,_croph)));
_bplus.Recycle((android.graphics.Bitmap)(_original.getObject()));
return _finalbmp;
}
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getcachedbitmap(String _dir,String _file,int _width,int _height) throws Exception{
String _actualdir = "";
calnelia.clservices.clbitmapelement _bmpkey = null;
calnelia.clservices.clbitmapelement _bmpitem = null;
_actualdir = _resolvepath(_dir,_file);
_bmpkey = new calnelia.clservices.clbitmapelement();
_bmpitem = new calnelia.clservices.clbitmapelement();
// Width and height are part of the key, so each requested size of a file is loaded and cached
// separately.
_bmpitem = (calnelia.clservices.clbitmapelement)(_cache.Get((Object)(_bmpkey._initialize(ba,_actualdir,_file,_width,_height))));
if (_bmpitem== null) { 
// Not cached yet: load a sampled version and store it
_bmpkey._loadbitmap();
_cache.Put(_bmpkey._getkey(),(Object)(_bmpkey));
return _bmpkey._bitmap;
 }else {
return _bmpitem._bitmap;
 }
}
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _loadsampledbitmap(String _dir,String _file,int _rw,int _rh) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
if (__c.File.Exists(_dir,_file)) { 
// Unlike _getcachedbitmap, this loads straight from the given folder, with no path resolution or
// caching.
return (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(__c.LoadBitmapSample(_dir,_file,_rw,_rh));
 }else {
return _createbitmap((int) (1),(int) (1));
 }
}
public String  _clearcache() throws Exception{
int _i = 0;
calnelia.clservices.clbitmapelement _bmp = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
{
final int step2 = 1;
final int limit2 = (int) (_cache.getSize()-1);
_i = (int) (0) ;
// Every stored bitmap is recycled, so any bitmap previously returned by _getbitmap or
// _getcachedbitmap becomes unusable. Callers must drop those references before calling this.
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2);_i = ((int)(0 + _i + step2)) ) {
_bmp = (calnelia.clservices.clbitmapelement)(_cache.GetValueAt(_i));
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
// Recycle the native bitmap before dropping the reference
_r.Target = (Object)(_bmp._bitmap.getObject());
_r.RunMethod("recycle");
// The element's wrapper is replaced by one holding null, so it no longer points at the recycled
// bitmap.
_bmp._bitmap = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(),(android.graphics.Bitmap)(__c.Null));
_r = (anywheresoftware.b4a.agraham.reflection.Reflection)(__c.Null);
 }
};
// Clearing only after the loop keeps the indices stable while GetValueAt walks the Map.
_cache.Clear();
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
