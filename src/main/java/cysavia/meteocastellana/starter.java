package cysavia.meteocastellana;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends android.app.Service {
	//hold a reference to the current instance so key functions can be called from the static context.
	public static starter mostCurrent;
	public static BA processBA;

	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this, null, null, "cysavia.meteocastellana", "cysavia.meteocastellana.starter");
			processBA.loadHtSubs(this.getClass());
			// Process globals of every module are built once per process, before the first event.
			main.initializeProcessGlobals();
		}
		BA.LogInfo("** Service (starter) Create **");
		processBA.raiseEvent(null, "service_create");
		// The first activity waits for the starter before it lays out.
		ServiceHelper.StarterHelper.runWaitForLayouts();
	}

	@Override
	public int onStartCommand(android.content.Intent intent, int flags, int startId) {
		BA.LogInfo("** Service (starter) Start **");
		IntentWrapper _intentwrapper = new IntentWrapper();
		_intentwrapper.setObject(intent);
		processBA.raiseEvent(null, "service_start", _intentwrapper);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BA.LogInfo("** Service (starter) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
	}

	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}

	public static Class<?> getObject() {
		return starter.class;
	}

    public static calnelia.clservices.clbitmapmanager _bitmapmanager = null;
    public anywheresoftware.b4a.keywords.Common __c = null;
    public static String  _process_globals() throws Exception{
// One bitmap cache for the whole process, shared by all activities.
_bitmapmanager = new calnelia.clservices.clbitmapmanager();
return "";
}
    public static String  _service_create() throws Exception{
_bitmapmanager._initialize(processBA);
return "";
}
    public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
    public static String  _service_destroy() throws Exception{
return "";
}
}
