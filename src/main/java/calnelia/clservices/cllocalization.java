package calnelia.clservices;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Loads "key,text" lines from an assets file into _strings and looks texts up by key; keys are
 * stored with a "K" prefix.
 */
public class cllocalization extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "calnelia.clservices.cllocalization");
            // The sub table is static, so it is loaded once and shared by every instance.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", calnelia.clservices.cllocalization.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public Common __c = null;
public String _language = "";
public String _languagecode = "";
public Map _strings = null;
public String _linebreak = "";
public calnelia.clservices.act2 _act2 = null;
public calnelia.clservices.httputils2service _httputils2service = null;
public String _class_globals() throws Exception{
_language = "";
_languagecode = "";
_strings = new Map();
// CR followed by LF; _translate puts this in place of "<br>".
_linebreak = BA.ObjectToString(__c.Chr((int) (13)))+BA.ObjectToString(__c.Chr((int) (10)));
return "";
}
public String _get_language(boolean _forcelang) throws Exception{
String _language2 = "";
// Default locale as text, e.g. "en_US"
_language2 = BA.ObjectToString(new JavaObject().InitializeStatic("java.util.Locale").RunMethod("getDefault",(Object[])(__c.Null)));
// Unless the full code is wanted, keep only the part before "_"
if (_language2.indexOf("_")>0 && _forcelang==__c.False) { 
_language2 = _language2.substring((int) (0),_language2.indexOf("_"));
_language2 = _language2.replace("_","");
 };
return _language2;
}
public String _getlanguage() throws Exception{
return _language;
}
public String _initialize(BA _ba,String _lang,boolean _forcedlang) throws Exception{
innerInitialize(_ba);
List _fl = null;
// With a forced language nothing is loaded and _strings stays uninitialized, so both translate
// subs return the default value.
if (_forcedlang==__c.True) { 
return "";};
// A passed language is used exactly as given, without lowercasing.
if ((_lang).equals("") == false) { 
_language = _lang;
 }else {
_language = _get_language(__c.False).toLowerCase();
// Italian is the built-in language and needs no file
if ((_language).equals("it")) { 
_language = "";};
 };
// Taken from the device locale only when no language was passed, so a device file such as
// loc_en_US.txt is tried before loc_<language>.txt; a passed language is used as given.
_languagecode = _lang;
if ((_lang).equals("")) { 
_languagecode = _get_language(__c.True);};
// Clears any strings from an earlier call.
_strings.Initialize();
// Only a passed "it", in any case, returns here; a device Italian locale is already empty and
// still goes on to the file lookup.
if (_language.toLowerCase().equals("it")) { 
return "";};
_fl = new List();
// Prefer the full locale file, fall back to the language-only file
if (__c.File.Exists(__c.File.getDirAssets(),"loc_"+_languagecode+".txt")) { 
_fl = __c.File.ReadList(__c.File.getDirAssets(),"loc_"+_languagecode+".txt");
 }else if(__c.File.Exists(__c.File.getDirAssets(),"loc_"+_language+".txt")) { 
_fl = __c.File.ReadList(__c.File.getDirAssets(),"loc_"+_language+".txt");
 };
// If neither file exists, _fl is a bare List and nothing is loaded.
if (_fl.IsInitialized()==__c.True && _fl.getSize()>0) { 
{
final int step = 1;
final int limit = (int) (_fl.getSize()-1);
for (int _i = (int) (0); (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step))) {
// Each line is "key,text"
String _line = BA.ObjectToString(_fl.Get(_i));
// Splits at the first comma, so "ok,Yes, go" gives key "ok" and text "Yes, go"; lines without a
// comma are skipped, and a repeated key keeps its last text.
if ((_line).equals("") == false && _line.indexOf(",")>=0) { 
String _key = _line.substring((int) (0),_line.indexOf(","));
String _text = _line.substring((int) (_line.indexOf(",")+1),_line.length());
_strings.Put((Object)("K"+_key),(Object)(_text));
 };
 }
};
 };
return "";
}
public String _translate(String _string,String _defaultvalue) throws Exception{
String _res = "";
Object _val = null;
_res = _defaultvalue;
// While nothing is loaded, the default is kept, and its "<br>" is replaced too.
if (_strings.IsInitialized()==__c.True && _strings.getSize()>0) { 
_val = _strings.Get((Object)("K"+_string));
if (_val!= null) { 
_res = BA.ObjectToString(_val);
 }else {
// A missing translation yields an empty string
_res = "";
 };
 };
// "<br>" becomes a line break
return _res.replace("<br>",_linebreak);
}
/**
 * Same lookup as _translate, but "<br>" is left as is.
 */
public String _translateraw(String _string,String _defaultvalue) throws Exception{
String _res = "";
Object _val = null;
_res = _defaultvalue;
if (_strings.IsInitialized()==__c.True && _strings.getSize()>0) { 
_val = _strings.Get((Object)("K"+_string));
if (_val!= null) { 
_res = BA.ObjectToString(_val);
 }else {
// A missing translation yields an empty string
_res = "";
 };
 };
return _res;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// No sub is dispatched by name; every call reports SubNotFound.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
