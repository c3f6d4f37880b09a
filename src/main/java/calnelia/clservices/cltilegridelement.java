/*
 * One grid tile: a bordered frame panel holding an image view inset 10 dip. Its image is
 * downloaded from a URL and cached in the internal cache directory under the URL's last path
 * segment. _initialize builds the views; the grid then sizes the frame and calls _resizeimage,
 * then _loadimage. _loadimage shows the cached file or starts an httpjob, whose completion reaches
 * _jobdone through callSub. _jobdone saves the bitmap as JPEG and reloads it from the cache,
 * sampled to the image view's size.
 */
package calnelia.clservices;

import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class cltilegridelement extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    static private HashMap<String, Method> htSubs;
	/**
	 * Same pattern as the grid: one BA per instance, a shared sub table per class, and defaults
	 * applied before _initialize.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "calnelia.clservices.cltilegridelement");
            
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", cltilegridelement.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public Object _parentmodule = null;
public int _cellwidth = 0;
public int _cellheight = 0;
public boolean _isloaded = false;
public String _eventname = "";
public int _position = 0;
public String _url = "";
/**
 * Becomes part of the job name "Dnld_<id>".
 */
public int _jobid = 0;
/**
 * The cache key; two URLs ending in the same segment share one cache file.
 */
public String _filename = "";
public boolean _iscached = false;
public String _sparetext = "";
public int _sparecount = 0;
public anywheresoftware.b4a.objects.PanelWrapper _framepanel = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview = null;
public calnelia.clservices.act2 _act2 = null;
public calnelia.clservices.httputils2service _httputils2service = null;

/**
 * Adds the view to the frame at the given pixel rectangle; _initialize must already have created
 * the frame.
 */
public String  _placeview(anywheresoftware.b4a.objects.PanelWrapper _v,int _l,int _t,int _w,int _h) throws Exception{
_framepanel.AddView((android.view.View)(_v.getObject()),_l,_t,_w,_h);
return "";
}
/**
 * Keeps a 10 dip inset on every side: an 80 by 100 px frame at 1 dip = 1 px gives a 60 by 80 image
 * view.
 */
public String  _resizeimage() throws Exception{
_imageview.setWidth((int) (_framepanel.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))));
_imageview.setHeight((int) (_framepanel.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))));
return "";
}
/**
 * The frame is returned as a generic view so the grid can add and measure it.
 */
public anywheresoftware.b4a.objects.ConcreteViewWrapper  _getpanelview() throws Exception{
return (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View)(_framepanel.getObject()));
}
public String  _class_globals() throws Exception{
_parentmodule = new Object();
_cellwidth = 0;
_cellheight = 0;
_isloaded = false;
_eventname = "";
_position = 0;
_url = "";
_jobid = 0;
_filename = "";
_iscached = false;
_sparetext = "";
_sparecount = 0;
_framepanel = new anywheresoftware.b4a.objects.PanelWrapper();
_imageview = new anywheresoftware.b4a.objects.ImageViewWrapper();
return "";
}
public byte[]  _tojpegbytes(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp,int _quality) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
byte[] _res = null;
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// The in-memory stream starts at capacity 1 and grows as the JPEG is written into it.
_out.InitializeToBytesArray((int) (1));
_bmp.WriteToStream((java.io.OutputStream)(_out.getObject()),_quality,BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,"JPEG"));
_res = _out.ToBytesArray();
_out.Close();
return _res;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,int _upjobid,Object _upparent,String _upurl,String _upeventname) throws Exception{
innerInitialize(_ba);
int _index = 0;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
_parentmodule = _upparent;
_eventname = _upeventname;
_url = _upurl;
_jobid = _upjobid;
// The cache file name is the last segment of the URL
_index = _url.lastIndexOf("/");
// A URL ending in /img/cat.jpg gives cat.jpg. A URL with no slash gives index -1, so the whole URL
// is used as the name.
_filename = _url.substring((int) (_index+1));
_framepanel.Initialize(ba,"mPanelView");
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// Transparent fill with a corner radius of 2 and a 1-wide black border.
_cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.Transparent,(int) (2),(int) (1),anywheresoftware.b4a.keywords.Common.Colors.Black);
_framepanel.setBackground(_cd.getObject());
_imageview.Initialize(ba,"mImageView");
_imageview.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
// The image view starts at size 0 until _resizeimage gives it its real size.
_framepanel.AddView((android.view.View)(_imageview.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),(int) (0),(int) (0));
return "";
}
/**
 * Reached through callSub when the download job named in _loadimage finishes.
 */
public String  _jobdone(calnelia.clservices.httpjob _ujob) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _mbitmap = null;
anywheresoftware.b4a.keywords.Common.LogImpl("23342337","Jobdone",0);
if (_ujob._success) { 
_mbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_mbitmap = _ujob._getbitmap();
// A bitmap that failed to decode releases the job and returns before anything is cached.
if (_mbitmap.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("23342341","Invalid image",0);
_ujob._release();
return "";
 }else {
// Cache the downloaded image, then show it scaled to the image view
_savebitmap(_mbitmap,_filename,anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),(int) (80));
// Reading back from the cache file lets LoadBitmapSample scale the image to the current image view
// size.
_imageview.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_filename,_imageview.getWidth(),_imageview.getHeight()).getObject()));
 }
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("23342351","Job Error: "+_ujob._errormessage,0);
 }
// Releases the job on success and on job error alike.
_ujob._release();
return "";
}
public String  _loadimage() throws Exception{
calnelia.clservices.httpjob _job = null;
// Download the image unless it is already cached
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_filename)==anywheresoftware.b4a.keywords.Common.False) { 
_job = new calnelia.clservices.httpjob();
// The job is given this element as its target, which is why callSub must route JOBDONE.
_job._initialize(ba,"Dnld_"+BA.NumberToString(_jobid),cltilegridelement.this);
_job._download(_url);
 }else {
_imageview.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_filename,_imageview.getWidth(),_imageview.getHeight()).getObject()));
 }
return "";
}
/**
 * Returns true only if the write succeeds. Encoding happens outside the try, so an encoding error
 * propagates, while a write error is stored as the last exception and returns false. The stream is
 * closed in both cases.
 */
public boolean  _savebitmap(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp,String _filename1,String _dir,int _quality) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
boolean _res = false;
byte[] _b = null;
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_res = anywheresoftware.b4a.keywords.Common.False;
// False means no append, so an existing cache file is overwritten.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_dir,_filename1,anywheresoftware.b4a.keywords.Common.False);
_b = _tojpegbytes(_bmp,_quality);
try {
_out.WriteBytes(_b,(int) (0),_b.length);
_res = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			ba.setLastException(e); }
_out.Close();
return _res;
}
/**
 * Routes "JOBDONE" to _jobdone, casting args[0] to httpjob; any other name returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "JOBDONE"))
	return _jobdone((calnelia.clservices.httpjob) args[(int) (0)]);
return BA.SubDelegator.SubNotFound;
}
}
