/*
 * Helpers for money and number text in comma-decimal style, VAT arithmetic at a rate that starts
 * at 22, screen-relative sizing, a blocking wait and a few reflection lookups. _formateuro builds
 * "€ [-]1.234,50" text, using _grouptousands for the dot separators. _parseeuro reads that text
 * back, so the two round-trip, and _formattwodecimals passes its input through _parseeuro before
 * reformatting it. _vatamount and _netfromgross both read the shared _vatrate field, so changing
 * it affects both. _initialize must run first, because it builds the BA context and runs
 * _class_globals, which creates _strings.
 */
package calnelia.clservices;

import adr.stringfunctions.stringfunctions;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class clb4asystem extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA context once per instance and fills the static htSubs table once per class,
     * so later instances reuse the first reflection scan. _class_globals runs on every call, so
     * calling _initialize again resets _strings and _vatrate to their starting values.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "calnelia.clservices.clb4asystem");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", clb4asystem.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public Common __c = null;
    public stringfunctions _strings = null;
    public double _vatrate = 0;
    public act2 _act2 = null;
    public httputils2service _httputils2service = null;
public String  _class_globals() throws Exception{
_strings = new stringfunctions();
_vatrate = 22;
return "";
}
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _createbitmap(int _width,int _height) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp.InitializeMutable(_width,_height);
return _bmp;
}
public String  _formateuro(double _amount) throws Exception{
int _euro = 0;
int _cent = 0;
String _centpart = "";
// The sign is written before the digits, so -1.5 gives "€ -1,50".
_euro = (int) (Common.Abs(_amount));
// Cents come from the fraction of the absolute value. For 2.999 that is euro 2 and Round(99.9) =
// 100 cents, which the carry below turns into 3 and 0, printed "€ 3,00".
_cent = (int) (Common.Round((Common.Abs(_amount)-_euro)*100));
// Rounding the cents may carry over into the next whole euro
if (_cent>=100) {
_euro = _euro+1;
_cent = _cent-100;
 };
// Single-digit cents get a leading zero, so 5 cents prints ",05" rather than ",5".
if (_cent<10) { 
_centpart = ",0"+BA.NumberToString(_cent);
 }else {
_centpart = ","+BA.NumberToString(_cent);
 };
return "\u20ac "+((_amount<0) ? "-" : "")+_grouptousands(BA.NumberToString(_euro))+_centpart;
}
public String  _formatdecimal(double _amount) throws Exception{
String _s = BA.NumberToString(_amount);
_s = _s.replace(".",",");
return _s;
}
public String  _formatwithdecimals(double _amount,int _decimals) throws Exception{
String _s = "";
int _pos = 0;
int _length = 0;
_s = BA.NumberToString(_amount).replace(".",",");
_pos = _s.lastIndexOf(",");
_length = _s.length();
// Zero or negative decimals return the text unchanged. Digits beyond the requested count are never
// cut; only missing ones are added.
if (_decimals>0) { 
if (_pos<0) { 
_s = _s+",";
_length = _length+1;
_pos = _length-1;
 };
// Pad with zeros until the requested number of decimals is reached
for (int _i = _length-_pos-1; _i <= _decimals-1; _i++) {
_s = _s+"0";
 }
 };
return _s;
}
public double  _parseeuro(String _euro) throws Exception{
String _t = "";
// Text with the euro sign is treated as formatted output, so "€ 1.234,50" loses the sign and the
// dot separators and becomes 1234.50. Without the sign only spaces are removed, and any dot stays
// a decimal point.
if (_euro.indexOf("\u20ac")>=0) { 
_t = _euro.replace("\u20ac ","").replace(".","").replace(",",".");
 }else {
_t = _euro.replace(" ","").replace(",",".");
 };
try {
return Double.parseDouble(_t);
 } 
       catch (Exception e) {
			// Unparseable text is logged and gives 0.0, so callers cannot tell a failure from a
			// real zero.
			ba.setLastException(e);
Common.LogImpl("22097168",BA.ObjectToString(Common.LastException(getActivityBA())),0);
 };
return 0.0;
}
public String  _formattwodecimals(String _amount) throws Exception{
double _val = 0;
_val = _parseeuro(_amount);
// At least one integer digit, exactly two decimals and no grouping, so "€ 1.234,5" becomes
// "1234,50".
return Common.NumberFormat2(_val,(int) (1),(int) (2),(int) (2),Common.False).replace(".",",");
}
public String  _getactivityclassname(anywheresoftware.b4a.objects.ActivityWrapper _actwrapper) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
String _clsname = "";
int _pos = 0;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
// The className field is read from the BA that GetActivityBA returns, and only the part after the
// last dot is kept.
_r.Target = (Object)(_actwrapper.getObject());
_r.Target = _r.GetActivityBA(ba);
_clsname = BA.ObjectToString(_r.GetField("className"));
_pos = _clsname.lastIndexOf(".");
if (_pos>=0) { 
_clsname = _clsname.substring((int) (_pos+1));};
return _clsname;
}
public String  _newuuid() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = _r.RunStaticMethod("java.util.UUID","randomUUID",(Object[])(__c.Null),(String[])(__c.Null));
return BA.ObjectToString(_r.RunMethod("toString"));
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// _strings only exists after _class_globals has run inside innerInitialize, so this call must stay
// after it.
_strings._initialize(ba);
return "";
}
public String  _grouptousands(String _ins) throws Exception{
String _s = "";
int _count = 0;
int _i = 0;
_s = "";
_count = (int) (1);
// Walk the digits backwards, inserting a dot every three digits
{
final int step3 = -1;
final int limit3 = (int) (0);
_i = (int) (_ins.length()-1) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3);_i = ((int)(0 + _i + step3)) ) {
_s = _s+BA.ObjectToString(_ins.charAt(_i));
// count numbers the digits from the right, and a dot follows every third one except the leftmost.
// "1234" builds "432.1" and reverses to "1.234", while "123" gets no leading dot. Empty input
// returns an empty string.
if ((_count%3==0) && (_i>0)) { 
_s = _s+".";
 };
_count = (int) (_count+1);
 }
};
String _out = "";
// Reverse the result back into reading order
{
final int step10 = -1;
final int limit10 = (int) (0);
_i = (int) (_s.length()-1) ;
for (;(step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10);_i = ((int)(0 + _i + step10)) ) {
_out = _out+BA.ObjectToString(_s.charAt(_i));
 }
};
return _out;
}
public int  _scalewidth(int _basewidth) throws Exception{
double _unit = 0;
double _scale = 0;
// unit is one dip as a share of the screen width, so basewidth/unit*1/360 scales by screen width
// in dip over 360. At 1080 px and density 3 (360 dip), a base of 100 stays 100, and scale is 1 on
// a 1920x1080 screen.
_unit = Common.DipToCurrent((int) (1))/(double)Common.PerXToCurrent((float) (100),getActivityBA());
// Aspect ratio correction relative to 16:9
_scale = Common.PerYToCurrent((float) (100),getActivityBA())/(double)Common.PerXToCurrent((float) (100),getActivityBA())/(double)1.7777777777778;
return (int) (_basewidth/_unit*0.0027777777777*_scale);
}
public int  _scaleheight(int _baseheigth) throws Exception{
double _unit = 0;
double _scale = 0;
// The same scheme on the height, with 640 dip as the reference: at 1920 px and density 3, a base
// of 100 stays 100 before the aspect correction.
_unit = Common.DipToCurrent((int) (1))/(double)Common.PerYToCurrent((float) (100),getActivityBA());
// Aspect ratio correction relative to 16:9
_scale = Common.PerYToCurrent((float) (100),getActivityBA())/(double)Common.PerXToCurrent((float) (100),getActivityBA())/(double)1.7777778;
return (int) (_baseheigth/_unit*0.0015625*_scale);
}
public double  _vatamount(double _gross) throws Exception{
// For example, 122 at rate 22 gives 22.
return _gross*_vatrate/(double)(100+_vatrate);
}
public double  _netfromgross(double _gross) throws Exception{
// 122 at rate 22 gives 100, and a rate of 0 returns the gross unchanged.
return _gross*100/(double)(100+_vatrate);
}
public double  _parsedouble(String _t) throws Exception{
// Only the comma is swapped, so "1,5" parses as 1.5 but grouped text such as "1.234,5" fails and
// returns 0.0 after the log.
_t = _t.replace(",",".");
try {
return Double.parseDouble(_t);
 } 
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("22228231",BA.ObjectToString(Common.LastException(getActivityBA())),0);
 };
return 0.0;
}
public String  _sleepmillis(int _ms) throws Exception{
long _start = 0L;
// The deadline is taken once, so zero or negative ms skips the loop entirely.
_start = __c.DateTime.getNow()+_ms;
// Busy wait while still processing pending events
while (__c.DateTime.getNow()<_start) {
__c.DoEvents();
 }
;
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
// Stores the sender, then reports every name as not found, so this class dispatches no sub by
// name.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
