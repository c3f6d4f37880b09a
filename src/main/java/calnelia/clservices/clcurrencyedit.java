/*
 * Builds a euro amount input: an EditText shown as "€ 0,00" plus a 1x1 dummy view that can take
 * focus away from it. Call _initialize and then _attachtoactivity or _attachtopanel before
 * anything else, since they set up the formatter, the IME filter and the activity name used for
 * callbacks. Gaining focus reformats the text and raises "<eventname>_Enter" in that activity.
 * Losing focus, or pressing Enter, parses the text into _value, writes back the formatted amount
 * and raises "<eventname>_Blur".
 */
package calnelia.clservices;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clcurrencyedit extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "calnelia.clservices.clcurrencyedit");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", clcurrencyedit.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.EditTextWrapper _currencybox = null;
public String _formatted = "";
public double _value = 0;
/**
 * Holds the text form of a boolean; class_globals sets it to False, and the Enter handler raises
 * _Blur only when it holds the text of True.
 */
public String _focusflag = "";
public calnelia.clservices.clb4asystem _formatter = null;
public String _eventname = "";
public String _callbackmodule = "";
public anywheresoftware.b4a.objects.ActivityWrapper _activity = null;
public anywheresoftware.b4a.objects.IME _ime = null;
public anywheresoftware.b4a.objects.EditTextWrapper _dummyview = null;
/**
 * True from focus gain until focus loss, Enter or _focustext.
 */
public boolean _editing = false;
public calnelia.clservices.act2 _act2 = null;
public calnelia.clservices.httputils2service _httputils2service = null;
public boolean  _getediting() throws Exception{
return _editing;
}
public String  _getformatted() throws Exception{
return _formatted;
}
public double  _getvalue() throws Exception{
// Re-parses the current text instead of returning the cached amount, so it reflects uncommitted
// typing and overwrites _value.
return _value = _formatter._parseeuro(_currencybox.getText());
}
public String  _attachtoactivity(anywheresoftware.b4a.objects.ActivityWrapper _form1,String _eventname1,int _leftpos,int _toppos,int _width,int _height) throws Exception{
_ime.Initialize("IME");
_formatter._initialize(ba);
_eventname = _eventname1;
_activity = _form1;
_callbackmodule = _formatter._getactivityclassname(_form1);
_dummyview.Initialize(ba,"DummyView");
// The "txCurrency" prefix routes this box's events to _txcurrency_enterpressed and
// _txcurrency_focuschanged.
_currencybox.Initialize(ba,"txCurrency");
_currencybox.setColor(__c.Colors.RGB((int) (240),(int) (240),(int) (240)));
_currencybox.setGravity((int) (__c.Gravity.RIGHT+__c.Gravity.CENTER_VERTICAL));
_currencybox.setText(BA.ObjectToCharSequence("\u20ac 0,00"));
_currencybox.setInputType((int) (8194+4096));
_currencybox.setTextColor(__c.Colors.Black);
_form1.AddView((android.view.View)(_currencybox.getObject()),_leftpos,_toppos,_width,_height);
// 1x1 view that takes the focus away from the currency box
_form1.AddView((android.view.View)(_dummyview.getObject()),(int) (1),(int) (1),(int) (1),(int) (1));
// Limits typed characters to digits and a comma, so the euro sign and space come only from the
// formatter.
_ime.SetCustomFilter((android.view.View)(_currencybox.getObject()),(int) (8194+4096),"0123456789,");
return "";
}
/**
 * Same setup as _attachtoactivity, except the box goes into the panel; the dummy view is still
 * added to the activity.
 */
public String  _attachtopanel(anywheresoftware.b4a.objects.ActivityWrapper _form1,anywheresoftware.b4a.objects.PanelWrapper _panel1,String _eventname1,int _leftpos,int _toppos,int _width,int _height) throws Exception{
_ime.Initialize("IME");
_formatter._initialize(ba);
_eventname = _eventname1;
_activity = _form1;
_callbackmodule = _formatter._getactivityclassname(_form1);
_dummyview.Initialize(ba,"DummyView");
_currencybox.Initialize(ba,"txCurrency");
_currencybox.setColor(__c.Colors.RGB((int) (240),(int) (240),(int) (240)));
_currencybox.setGravity((int) (__c.Gravity.RIGHT+__c.Gravity.CENTER_VERTICAL));
_currencybox.setText(BA.ObjectToCharSequence("\u20ac 0,00"));
_currencybox.setInputType((int) (8194+4096));
_currencybox.setTextColor(__c.Colors.Black);
_panel1.AddView((android.view.View)(_currencybox.getObject()),_leftpos,_toppos,_width,_height);
_form1.AddView((android.view.View)(_dummyview.getObject()),(int) (1),(int) (1),(int) (1),(int) (1));
_ime.SetCustomFilter((android.view.View)(_currencybox.getObject()),(int) (8194+4096),"0123456789,");
return "";
}
public String  _class_globals() throws Exception{
_currencybox = new anywheresoftware.b4a.objects.EditTextWrapper();
_formatted = "";
_value = 0;
_focusflag = BA.ObjectToString(__c.False);
// Created here but only initialized in the attach methods.
_formatter = new calnelia.clservices.clb4asystem();
_eventname = "";
_callbackmodule = "";
_activity = new anywheresoftware.b4a.objects.ActivityWrapper();
_ime = new anywheresoftware.b4a.objects.IME();
_dummyview = new anywheresoftware.b4a.objects.EditTextWrapper();
_editing = false;
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
public String  _setvalue(double _value1) throws Exception{
// Sets the amount and text straight from the number, without parsing and without raising _Enter or
// _Blur.
_value = _value1;
_formatted = _formatter._formateuro(_value1);
_currencybox.setText(BA.ObjectToCharSequence(_formatted));
return "";
}
public String  _focustext() throws Exception{
// Moving focus to the dummy view takes it from the currency box.
_dummyview.RequestFocus();
_editing = __c.False;
return "";
}
public String  _txcurrency_enterpressed() throws Exception{
_value = _formatter._parseeuro(_currencybox.getText());
// Text is re-rendered from the parsed amount, and _formatted is then read back from the box.
_currencybox.setText(BA.ObjectToCharSequence(_formatter._formateuro(_value)));
_formatted = _currencybox.getText();
_editing = __c.False;
// Compared as strings because _focusflag stores text, not a boolean.
if ((_focusflag).equals(BA.ObjectToString(__c.True))) { 
__c.CallSubNew(ba,_callbackmodule,_eventname+"_Blur");
 };
return "";
}
public String  _txcurrency_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus==__c.False) { 
// Value and text are committed before _Blur is raised, so the callback sees the new amount through
// the getters.
_value = _formatter._parseeuro(_currencybox.getText());
_formatted = _formatter._formateuro(_value);
_currencybox.setText(BA.ObjectToCharSequence(_formatted));
__c.CallSubNew(ba,_callbackmodule,_eventname+"_Blur");
_editing = __c.False;
 }else {
// _Enter is raised before _editing turns true, so a callback calling _getediting still sees false.
_currencybox.setText(BA.ObjectToCharSequence(_formatter._formattwodecimals(_currencybox.getText())));
__c.CallSubNew(ba,_callbackmodule,_eventname+"_Enter");
_editing = __c.True;
 };
return "";
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
// Like the other class, dispatches nothing by name and always returns SubNotFound.
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
}
