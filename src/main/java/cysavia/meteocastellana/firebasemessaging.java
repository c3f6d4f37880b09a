/*
 * Receives Firebase Cloud Messaging broadcasts and turns them into events handled by the static
 * subs below. On its first call, onReceive sets up the shared process BA, then raises
 * receiver_receive with a first-time flag. That sub binds the message wrapper to the fm event
 * prefix once, and every intent is handed to the wrapper. Arriving messages become notifications,
 * and token refreshes update the static _pushtoken.
 */
package cysavia.meteocastellana;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ReceiverHelper;

import calnelia.clservices.act2;

public class firebasemessaging extends android.content.BroadcastReceiver {
	/**
	 * Static, so it stays false for the rest of the process after the first broadcast.
	 */
	private static boolean firstTime = true;
	//hold a reference to the current instance so key functions can be called from the static context.
	static firebasemessaging mostCurrent;
	public static BA processBA;

	private ReceiverHelper _receiver;
	@Override
	public void onReceive(android.content.Context context, android.content.Intent intent) {
		mostCurrent = this;
  		// Process-wide setup happens only once: the BA, the main module's process globals through
  		// reflection, and the sub table. A failure during setup is rethrown unchecked.
  		if (processBA == null) {
		    processBA = new BA(context, null, null, BA.SharedProcessBA.ModuleType.RECEIVER, "cysavia.meteocastellana.firebasemessaging");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
        try {
            Class.forName(anywheresoftware.b4a.BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
            processBA.loadHtSubs(this.getClass());
    }
		_receiver = new ReceiverHelper(this);
        if (BA.isShellModeRuntimeCheck(processBA)) {
 			processBA.raiseEvent2(null, true, "CREATE", true, "cysavia.meteocastellana.firebasemessaging", processBA, _receiver, anywheresoftware.b4a.keywords.Common.Density);
		}
            
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Receiver (firebasemessaging) Receive " + (firstTime ? "(first time)" : "") + " ***");
        IntentWrapper _intentwrapper = new IntentWrapper();
        _intentwrapper.setObject(intent);
        processBA.raiseEvent(null, "receiver_receive", firstTime, _intentwrapper);
        firstTime = false;
		
	}
public static Class<?> getObject() {
		  return firebasemessaging.class;
	  }

    public static anywheresoftware.b4a.objects.FirebaseNotificationsService.FirebaseMessageWrapper _messagewrapper = null;
    public static String _pushtoken = "";
    public anywheresoftware.b4a.keywords.Common __c = null;
    public ReceiverHelper _receiverhelper = null;
    public act2 _act2 = null;
    public cysavia.meteocastellana.main _main = null;
    public cysavia.meteocastellana.starter _starter = null;
    public calnelia.clservices.httputils2service _httputils2service = null;
    public static String  _receiver_receive(boolean _firsttime,anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
// The wrapper is initialized only on the first broadcast and must already exist from
// _process_globals.
if (_firsttime) { 
_messagewrapper.Initialize(processBA,"fm");
 };
_messagewrapper.HandleIntent((android.content.Intent)(_intent.getObject()));
return "";
}
    public static String  _process_globals() throws Exception{
_messagewrapper = new anywheresoftware.b4a.objects.FirebaseNotificationsService.FirebaseMessageWrapper();
_pushtoken = "";
return "";
}
    public static String  _fm_messagearrived(anywheresoftware.b4a.objects.FirebaseNotificationsService.RemoteMessageWrapper _rm) throws Exception{
anywheresoftware.b4a.objects.NotificationWrapper _n = null;
anywheresoftware.b4a.keywords.Common.LogImpl("26750210","Message data: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_rm.GetData().getObject()),0);
_n = new anywheresoftware.b4a.objects.NotificationWrapper();
_n.Initialize2(4);
_n.setIcon("icon");
// The data keys title and body supply the text.
_n.SetInfoNew(processBA,BA.ObjectToCharSequence(_rm.GetData().Get((Object)("title"))),BA.ObjectToCharSequence(_rm.GetData().Get((Object)("body"))),mostCurrent._main.getObject());
// A fixed id of 1 means each new message replaces the previous notification.
_n.Notify((int) (1));
return "";
}
    public static String  _fm_tokenrefresh(String _token) throws Exception{
_pushtoken = _token;
anywheresoftware.b4a.keywords.Common.LogImpl("26684674","Il Token è = "+_pushtoken,0);
return "";
}
    /**
     * Each item is converted to a string and subscribed, then the current token is read back into
     * _pushtoken.
     */
    public static String  _subscribetotopics(Object[] _topiclist) throws Exception{
String _tpc = "";
for (Object _item : _topiclist) {
_tpc = BA.ObjectToString(_item);
_messagewrapper.SubscribeToTopic(_tpc);
 }
_pushtoken = _messagewrapper.getToken();
return "";
}
}
