/*
 * Reversibly scrambles text without a key, so that the same input gives different output on each
 * call but always decrypts back. _encodechars turns every UTF-8 byte into five digits with random
 * padding, _decodechars undoes that, and _reversestring flips character order. _encrypt layers
 * these with Base64 twice, and _decrypt applies the inverse steps in the opposite order. No state
 * is shared between calls beyond the BA set up by _initialize.
 */
package calnelia.clservices;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clcrypto extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub table is loaded by the first instance only and reused by every later one.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Only the first _initialize call builds the BA, but each call re-runs class_globals
        // below.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "calnelia.clservices.clcrypto");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", clcrypto.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public act2 _act2 = null;
public httputils2service _httputils2service = null;
public String  _class_globals() throws Exception{
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
// Writes each UTF-8 byte of the text as a three-digit code paired with a random two-digit number;
// the random part comes first on even positions and last on odd ones.
public String  _encodechars(String _s) throws Exception{
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
int _i = 0;
String _r = "";
int _a = 0;
int _b = 0;
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
// Encoding to UTF-8 and reading the bytes back as ISO-8859-1 gives one char per byte (0 to 255),
// so three digits always fit; "é" becomes two chars, 195 and 169.
_s = _bc.StringFromBytes(_bc.StringToBytes(_s,"utf-8"),"ISO-8859-1");
_i = 0;
_r = "";
{
final int step4 = 1;
final int limit4 = (int) (_s.length()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_a = __c.Asc(BA.ObjectToChar(_s.substring(_i,(int) (_i+1))));
_b = __c.Rnd((int) (0),(int) (99));
// For "AB" (65, 66) with random 7 then 12, position 0 gives "07065" and position 1 gives "06612",
// so the output is "0706506612".
if (_i%2==0) { 
_r = _r+__c.NumberFormat(_b,(int) (2),(int) (0))+__c.NumberFormat(_a,(int) (3),(int) (0));
 }else {
_r = _r+__c.NumberFormat(_a,(int) (3),(int) (0))+__c.NumberFormat(_b,(int) (2),(int) (0));
 };
 }
};
return _r;
}
// Reverses _encodechars: reads five digits per byte, drops the random part and decodes the UTF-8 bytes.
public String  _decodechars(String _s) throws Exception{
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
String _r = "";
String _c = "";
boolean _x = false;
_r = "";
_c = "";
_x = false;
_x = __c.False;
// Each pass consumes exactly five characters; input whose length is not a multiple of five makes
// substring throw.
while (_s.length()>0) {
if (_x==__c.False) { 
// Even positions carry the padding first, so the code is digits 2 to 4; odd positions carry it
// last, so the code is digits 0 to 2.
_c = _s.substring((int) (2),(int) (5));
_s = _s.substring((int) (5));
 }else {
_c = _s.substring((int) (0),(int) (3));
_s = _s.substring((int) (5));
 };
_r = _r+BA.ObjectToString(__c.Chr((int)(Double.parseDouble(_c))));
// Flips parity each pass to match the alternation used by _encodechars.
_x = _x==__c.False;
 }
;
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
// Rejoins the byte-valued chars and reads them as UTF-8, undoing the conversion in _encodechars.
return _bc.StringFromBytes(_bc.StringToBytes(_r,"ISO-8859-1"),"utf-8");
}
public String  _reversestring(String _s) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _r = null;
int _i = 0;
_r = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_r.Initialize();
{
final int step3 = -1;
final int limit3 = (int) (0);
_i = (int) (_s.length()-1) ;
for (;_i >= limit3 ;_i = _i + step3 ) {
_r.Append(BA.ObjectToString(_s.charAt(_i)));
 }
};
return _r.ToString();
}
public String  _encrypt(String _s) throws Exception{
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
anywheresoftware.b4a.objects.StringUtils _su = null;
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_su = new anywheresoftware.b4a.objects.StringUtils();
// Applied innermost first: encode digits, reverse, Base64 of the UTF-8, reverse, encode digits
// again, reverse, Base64. Each digit stage multiplies length by five and each Base64 stage by
// about 4/3.
return _su.EncodeBase64(_bc.StringToBytes(_reversestring(_encodechars(_reversestring(_su.EncodeBase64(_bc.StringToBytes(_reversestring(_encodechars(_s)),"utf-8"))))),"utf-8"));
}
public String  _decrypt(String _s) throws Exception{
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
anywheresoftware.b4a.objects.StringUtils _su = null;
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_su = new anywheresoftware.b4a.objects.StringUtils();
// Undoes _encrypt from the outside in; each _reversestring is its own inverse.
return _decodechars(_reversestring(_bc.StringFromBytes(_su.DecodeBase64(_reversestring(_decodechars(_reversestring(_bc.StringFromBytes(_su.DecodeBase64(_s),"utf-8"))))),"utf-8")));
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
// No sub is dispatched by name here; every call reports SubNotFound.
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
}
