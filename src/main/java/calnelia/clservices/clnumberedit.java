/*
 * A numeric input field for a B4A activity: _createview or _createviewinpanel builds an EditText
 * that starts as zero plus a comma and one zero per decimal place, adds a 1x1 dummy view, and
 * limits typing to digits and comma. When the field loses focus or Enter is pressed, the text is
 * parsed through the helper, reformatted to the decimal count, and stored in _number and _text.
 * Gaining focus calls the activity's <event>_Enter sub and losing focus calls <event>_Blur.
 * _initialize must run first, because it creates the ba that the views and the helper are given.
 */
package calnelia.clservices;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clnumberedit extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by all instances and filled only by the first instance that
     * initializes.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // ba is created once per instance; a later call only reruns the class globals reset.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "calnelia.clservices.clnumberedit");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is invoked by reflection, otherwise it is raised as an
        // event; either way every field is reset to its default.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", clnumberedit.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.EditTextWrapper _numberedit = null;
public String _text = "";
public double _number = 0;
public String _blurenabled = "";
public calnelia.clservices.clb4asystem _helper = null;
public String _eventname = "";
public String _eventmodule = "";
public anywheresoftware.b4a.objects.ActivityWrapper _activity = null;
public anywheresoftware.b4a.objects.IME _ime = null;
public anywheresoftware.b4a.objects.EditTextWrapper _dummyview = null;
public int _decimalplaces = 0;
public boolean _hasfocus = false;
public calnelia.clservices.act2 _act2 = null;
public calnelia.clservices.httputils2service _httputils2service = null;

public String  _class_globals() throws Exception{
_numberedit = new anywheresoftware.b4a.objects.EditTextWrapper();
_text = "";
_number = 0;
// Holds a string that is later compared with the string form of True, so Blur on Enter stays off
// until the field is set to that value.
_blurenabled = BA.ObjectToString(false);
_helper = new calnelia.clservices.clb4asystem();
_eventname = "";
_eventmodule = "";
_activity = new anywheresoftware.b4a.objects.ActivityWrapper();
_ime = new anywheresoftware.b4a.objects.IME();
_dummyview = new anywheresoftware.b4a.objects.EditTextWrapper();
_decimalplaces = 0;
_hasfocus = false;
return "";
}
/**
 * Example: decimals 2 gives the starting text "0,00", and decimals 0 leaves "0" with no comma.
 */
public String  _createview(anywheresoftware.b4a.objects.ActivityWrapper _act,String _event,int _decimals,int _left,int _top,int _width,int _height) throws Exception{
_ime.Initialize("IME");
_helper._initialize(ba);
_eventname = _event;
_activity = _act;
_decimalplaces = _decimals;
// The activity class name becomes the target module for the _Enter and _Blur calls.
_eventmodule = _helper._getactivityclassname(_act);
_dummyview.Initialize(ba,"DummyView");
_numberedit.Initialize(ba,"txNumber");
_numberedit.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (240),(int) (240),(int) (240)));
_numberedit.setGravity(__c.Gravity.CENTER_VERTICAL+__c.Gravity.RIGHT);
_numberedit.setText(BA.ObjectToCharSequence("0"));
if (_decimalplaces>0) { 
_numberedit.setText(BA.ObjectToCharSequence(_numberedit.getText()+","));
{
final int step21 = 1;
final int limit21 = (int) (_decimalplaces-1);
// Runs decimalplaces times, appending one zero on each pass.
for (int _i = (int) (0) ; (step21 > 0 && _i <= limit21) || (step21 < 0 && _i >= limit21); _i = ((int)(0 + _i + step21)) ) {
_numberedit.setText(BA.ObjectToCharSequence(_numberedit.getText()+"0"));
 }
};
 };
_numberedit.setInputType(12290);
_numberedit.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_activity.AddView((android.view.View)(_numberedit.getObject()),_left,_top,_width,_height);
 // 1x1 view that takes the focus away from the number field
_activity.AddView((android.view.View)(_dummyview.getObject()),(int) (1),(int) (1),(int) (1),(int) (1));
// Only digits and comma pass the filter, which matches the comma used as the decimal separator in
// the starting text.
_ime.SetCustomFilter((android.view.View)(_numberedit.getObject()),12290,"0123456789,");
return "";
}
/**
 * Same setup as _createview, but the number field goes into the panel at panel-relative
 * coordinates while the dummy view still goes on the activity.
 */
public String  _createviewinpanel(anywheresoftware.b4a.objects.ActivityWrapper _act,anywheresoftware.b4a.objects.PanelWrapper _pan,String _event,int _decimals,int _left,int _top,int _width,int _height) throws Exception{
_ime.Initialize("IME");
_helper._initialize(ba);
_eventname = _event;
_activity = _act;
_decimalplaces = _decimals;
_eventmodule = _helper._getactivityclassname(_act);
_dummyview.Initialize(ba,"DummyView");
_numberedit.Initialize(ba,"txNumber");
_numberedit.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (240),(int) (240),(int) (240)));
_numberedit.setGravity(__c.Gravity.CENTER_VERTICAL+__c.Gravity.RIGHT);
_numberedit.setText(BA.ObjectToCharSequence("0"));
if (_decimalplaces>0) { 
_numberedit.setText(BA.ObjectToCharSequence(_numberedit.getText()+","));
{
final int step21 = 1;
final int limit21 = (int) (_decimalplaces-1);
for (int _i = (int) (0) ; (step21 > 0 && _i <= limit21) || (step21 < 0 && _i >= limit21); _i = ((int)(0 + _i + step21)) ) {
_numberedit.setText(BA.ObjectToCharSequence(_numberedit.getText()+"0"));
 }
};
 };
_numberedit.setInputType(12290);
_numberedit.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_pan.AddView((android.view.View)(_numberedit.getObject()),_left,_top,_width,_height);
 // 1x1 view that takes the focus away from the number field
_activity.AddView((android.view.View)(_dummyview.getObject()),(int) (1),(int) (1),(int) (1),(int) (1));
_ime.SetCustomFilter((android.view.View)(_numberedit.getObject()),12290,"0123456789,");
return "";
}
public boolean  _gethasfocus() throws Exception{
return _hasfocus;
}
/**
 * Returns the text saved at the last set, Enter or focus loss, not what is typed now.
 */
public String  _gettext() throws Exception{
return _text;
}
public double  _getnumber() throws Exception{
// Each call parses the live field text, so the result reflects unsaved typing and also overwrites
// _number, while _text stays unchanged.
_number = _helper._parsedouble(_numberedit.getText());
return _number;
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
public String  _requestfocus() throws Exception{
// Gives focus to the dummy view, which takes it away from the number field.
_dummyview.RequestFocus();
_hasfocus = __c.False;
return "";
}
public String  _setnumber(double _value) throws Exception{
// _number keeps the exact value passed in, while the field shows it formatted to decimalplaces.
_number = _value;
_text = _helper._formatwithdecimals(_value,_decimalplaces);
_numberedit.setText(BA.ObjectToCharSequence(_text));
return "";
}
public String  _txnumber_enterpressed() throws Exception{
_number = _helper._parsedouble(_numberedit.getText());
// The formatted value is written back first, so _text matches what is displayed.
_numberedit.setText(BA.ObjectToCharSequence(_helper._formatwithdecimals(_number,_decimalplaces)));
_text = _numberedit.getText();
_hasfocus = __c.False;
// Blur is called here only when _blurenabled equals the string form of True.
if ((_blurenabled).equals(BA.ObjectToString(__c.True))) { 
__c.CallSubNew(ba,(Object)(_eventmodule),_eventname+"_Blur");
 };
return "";
}
public String  _txnumber_focuschanged(boolean _hasfocus1) throws Exception{
// Gaining focus only notifies the activity and sets the flag; the text is left untouched.
if (_hasfocus1) { 
__c.CallSubNew(ba,(Object)(_eventmodule),_eventname+"_Enter");
_hasfocus = __c.True;
 }else {
// On focus loss the text is parsed and formatted the same way as on Enter, but Blur is called
// unconditionally.
_number = _helper._parsedouble(_numberedit.getText());
_text = _helper._formatwithdecimals(_number,_decimalplaces);
_numberedit.setText(BA.ObjectToCharSequence(_text));
__c.CallSubNew(ba,(Object)(_eventmodule),_eventname+"_Blur");
_hasfocus = __c.False;
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender; every sub name is then reported as not found.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
