/*
 * Runs the app's main full-screen screen: a five-page swipeable viewer that shows web pages for
 * forecast, news, webcam, station data and weather charts, with a custom tab strip along the
 * bottom and a timed alert overlay on top. The Android lifecycle callbacks wrap a process-wide BA
 * runtime object, wait until the root layout has a real size, then create globals and raise
 * activity_create, which the static subs below handle. Key, menu, pause, resume and permission
 * callbacks are forwarded to those subs as named events. The create sub builds every page and
 * loads URLs chosen by a bucketed screen height. It also starts an HTTP job whose completion
 * drives the alert timer, and it awaits a notification-permission check. Static state
 * (mostCurrent, processBA, the current page and the last page URLs) is shared by all subs, and
 * most of them dereference mostCurrent, so they need a current, fully created instance.
 */
package cysavia.meteocastellana;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import calnelia.clservices.act2;
import calnelia.clservices.httpjob;
import calnelia.clservices.httputils2service;

import de.amberhome.viewpager.AHFixedTabs;
import de.amberhome.viewpager.AHPageContainer;
import de.amberhome.viewpager.AHViewPager;

import fabio.campanella.clfixedtab.clfixedtab;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity {
    /**
     * Instance that currently owns the screen; set in onCreate and onResume, cleared in onPause
     * unless dontPause is set. The layout and resume runnables compare against it so they do
     * nothing for an instance that has since been replaced.
     */
    public static main mostCurrent;
    /**
     * True once WaitForLayout has seen a non-zero root width and handed off to afterFirstLayout;
     * reset to false on every onCreate so each new instance waits for its own layout.
     */
    static boolean afterFirstLayout;
    /**
     * True only until the first activity_create of the process has been raised; afterFirstLayout
     * passes it to that event and then clears it, so later instances are created with FirstTime
     * false.
     */
    static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the per-module _process_globals subs run once per process
     * even though every instance calls it.
     */
    private static boolean processGlobalsRun = false;
    BALayout layout;
    /**
     * Process-wide runtime context created by the first onCreate and reused by later instances;
     * every event, hook and resumable sub in this class is raised or resumed through it.
     */
    public static BA processBA;
    /**
     * Per-instance runtime bound to the root layout; it stays null until afterFirstLayout, which
     * is how onResume tells a fresh create apart from a real resume.
     */
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * if it is still alive and is not the new instance, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the process marked active and
     * keeps mostCurrent set.
     */
    public static boolean dontPause;
    // Cached key material used by decodeString
    private static byte[][] decodeKeys;
    /**
     * Lazily cached answer to whether an activity_keypress sub exists, so the lookup happens once
     * per instance rather than on every key; onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    /**
     * Screen height bucket: the create sub first stores the raw layout height, then replaces it
     * with 736, 667, 558 or 480. That number is spliced into the news, webcam, data and chart page
     * URLs and matched again in the page-finished handlers.
     */
    public static int _a_height = 0;
    public static int _a_scale = 0;
    public static int _a_width = 0;
    /**
     * Index of the visible pager page, 0 for forecast through 4 for charts, kept in step by tab
     * clicks, page swipes and the back key.
     */
    public static int _currentpage = 0;
    /**
     * Last URL each web view finished loading, recorded by the page-finished handlers; the news
     * and webcam refresh buttons reload from these instead of the start page.
     */
    public static String _newsurl = "";
    public static String _webcamurl = "";
    public static String _charturl = "";
    public static String _meteodataurl = "";

    public Common __c = null;
    public FirebaseAnalyticsWrapper _firebaseanalytics = null;
    public httpjob _httpjob = null;
    public ImageViewWrapper _alertimage = null;
    public LabelWrapper _alertlabel = null;
    public LabelWrapper _alertmessage = null;
    public WebViewWrapper _forecastwebview = null;
    public WebViewWrapper _newswebview = null;
    public ButtonWrapper _btnforecast = null;
    public ButtonWrapper _btnrefreshforecast = null;
    public LabelWrapper _forecasttitle = null;
    public WebViewWrapper _webcamwebview = null;
    public WebViewWrapper _meteodatawebview = null;
    public WebViewWrapper _chartwebview = null;
    public ButtonWrapper _newsbackbutton = null;
    public LabelWrapper _newsbacklabel = null;
    public ButtonWrapper _chartbackbutton = null;
    public LabelWrapper _chartbacklabel = null;
    /**
     * Drives the alert overlay: _jobdone starts it and _tm_tick steps it, showing the overlay on
     * the first tick and hiding everything on the second.
     */
    public Timer _alerttimer = null;
    public ImageViewWrapper _splashimage = null;
    public LabelWrapper _jobresultlabel = null;
    public PanelWrapper _alertpanel = null;
    public PanelWrapper _alertoverlay = null;
    public AHPageContainer _pagecontainer = null;
    public AHViewPager _viewpager = null;
    public AHFixedTabs _fixedtabs = null;
    public clfixedtab _tabstrip = null;
    public PanelWrapper _forecastpage = null;
    public PanelWrapper _forecastheader = null;
    public ButtonWrapper _sparebutton = null;
    public PanelWrapper _newspage = null;
    public PanelWrapper _newsheader = null;
    public LabelWrapper _newstitle = null;
    public ButtonWrapper _btnrefreshnews = null;
    public PanelWrapper _webcampage = null;
    public PanelWrapper _webcamheader = null;
    public LabelWrapper _webcambacklabel = null;
    public LabelWrapper _webcamtitle = null;
    public ButtonWrapper _webcambackbutton = null;
    public ButtonWrapper _webcamrefreshbutton = null;
    public PanelWrapper _meteodatapage = null;
    public PanelWrapper _meteodataheader = null;
    public LabelWrapper _meteodatalabel = null;
    public ButtonWrapper _btnrefreshmeteodata = null;
    public PanelWrapper _chartpage = null;
    public PanelWrapper _chartheader = null;
    public LabelWrapper _charttitle = null;
    public ButtonWrapper _btnrefreshchart = null;
    public act2 _act2 = null;
    public starter _starter = null;
    public firebasemessaging _firebasemessaging = null;
    public httputils2service _httputils2service = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Becomes current before anything else so WaitForLayout and the static subs see this
        // instance.
        mostCurrent = this;
        // The runtime context is built once per process; a later instance instead finishes any
        // older instance still referenced from an earlier pause, so two main screens do not stay
        // alive together.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "cysavia.meteocastellana",
                    "cysavia.meteocastellana.main");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
                p.finish();
            }
        }
        // Marked paused until afterFirstLayout raises activity_resume, so anything arriving during
        // creation treats the screen as not yet active.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // no title bar, full screen
        getWindow().requestFeature(1);
        getWindow().setFlags(1024, 1024);
        // Drops the previous instance's layout runtime; afterFirstLayout installs a weak reference
        // to the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // Creation work is deferred because it needs real layout sizes, which only exist after the
        // first layout pass.
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // Polling is posted 5 ms later only when startFromActivity returns true; on false this
        // method does not post the runnable itself.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5);
        }
    }

    /**
     * Polls every 5 ms until the root layout has a non-zero width, then copies the measured size
     * into its layout params and runs afterFirstLayout once. It stops quietly if creation already
     * finished or no instance is current.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;

            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
            }
            else {
                // Copying the measured height and width into the params keeps the root layout at
                // this size from here on.
                mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
                mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
                afterFirstLayout = true;
                mostCurrent.afterFirstLayout();
            }
        }
    }

    /**
     * Completes creation once sizes are known: builds the per-instance runtime, runs process
     * globals and then _globals, raises activity_create and then activity_resume.
     */
    private void afterFirstLayout() {
        // A newer instance may have taken over during the layout wait; in that case this one does
        // nothing.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "cysavia.meteocastellana", "cysavia.meteocastellana.main");

        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views the create sub is about to add.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "cysavia.meteocastellana.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Order matters: _globals must allocate the view wrappers before activity_create runs. The
        // create sub calls Initialize on each wrapper through mostCurrent and would hit null
        // fields otherwise.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // Raising activity_create can lead to another instance becoming current, so resume is
        // raised only if this one still is.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11. Calling it through reflection rebuilds the
        // menu so items added during create appear, and any failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists. Reflection avoids linking to ActionBar directly, and failures are printed
            // and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A hook returning true takes over the menu entirely. With no collected items, false is
        // returned so no menu is shown.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
                        // Value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, applied only to items
                        // flagged addToBar.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lower-cased with the runtime locale; a click then raises that name
            // plus _click, with the item title as sender.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button id raises activity_actionbarhomeclick and is consumed; every other item
        // falls through to the platform.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Raised only when a handler sub exists; the event carries the new focus state.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;
        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Raised from the UI thread with the item title as the event sender.
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Returns the class used as this module's handle when it is passed as the target of
     * CallSubDelayed calls, HTTP jobs and the web form.
     */
    public static Class<?> getObject() {
        return main.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook may consume the key first. Otherwise, when an activity_keypress sub exists, back
        // on API 18 and later is acknowledged at once and handled on a later message. Other keys
        // are passed to the sub synchronously and consumed only if it says so. Example: back on
        // page 2 with no back labels shown posts a HandleKeyDelayed; the sub moves to page 1 and
        // returns true, so nothing finishes.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                    Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs activity_keypress and turns its answer into the key result. Null or true consumes the
     * key. False on the back key finishes the activity and also counts as consumed. False on any
     * other key lets the platform handle it.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        @Override
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same pattern as onKeyDown without the deferred back path: a true or null answer from
        // activity_keyup consumes the key, and false passes it to the platform.
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the one the
        // activity started with.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped when creation never finished (_activity still null) or when a newer instance is
        // current, so a replaced instance raises no pause event.
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // The process is marked paused and mostCurrent cleared only after activity_pause has been
        // raised, so the pause sub still sees this instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that pauses without finishing is remembered so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the remembered instance so a later onCreate has nothing to finish.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            // Posting defers activity_resume until after this lifecycle call has returned.
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Holds the resuming instance weakly and acts only if it is still mostCurrent when the message
     * runs. It checks again after logging, so a resume queued for a replaced instance is dropped.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        @Override
        public void run() {
            main mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the runtime first, then to hooks, which receive only the request and
        // result codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    /**
     * Raises the globals event, which runs _globals below to reset page state and allocate fresh
     * wrappers for every view field.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        // Each permission raises its own activity_permissionresult event, carrying the name and a
        // flag that is true when the grant result is 0 (PackageManager.PERMISSION_GRANTED). The
        // notification-permission sub waits on this event.
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    /**
     * True when either this activity or act2 has a current instance.
     */
    public static boolean isAnyActivityVisible() {
        boolean vis = false;
        vis = vis | (main.mostCurrent != null);
        vis = vis | (act2.mostCurrent != null);
        return vis;
    }

    /**
     * Runs each module's _process_globals in a set order. A checked exception from any of them is
     * rethrown unchecked, and because the flag is already set they are not run again.
     */
    public static void initializeProcessGlobals() {
        if (processGlobalsRun == false) {
            processGlobalsRun = true;
            try {
                act2._process_globals();
                main._process_globals();
                starter._process_globals();
                firebasemessaging._process_globals();
                httputils2service._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Starts the create sub with no parent, so it reaches views only through mostCurrent; this
     * first resume call runs synchronously up to the first WaitFor.
     */
    public static void _activity_create(boolean _firsttime) throws Exception {
        ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null, _firsttime);
        rsub.resume(processBA, null);
    }

    /**
     * State machine for the create sub. State 0 reads device values, states 1 to 9 bucket the
     * height, and state 10 builds all pages and overlays and then waits for the permission check.
     * State 15 stores the answer, and states 11 to 14 report a refusal. Each resume call loops
     * until it reaches a return, and state -1 ends the sub.
     */
    public static class ResumableSub_Activity_Create extends BA.ResumableSub {
        public ResumableSub_Activity_Create(main parent, boolean _firsttime) {
            this.parent = parent;
            this._firsttime = _firsttime;
        }
        main parent;
        boolean _firsttime;
        String _htmldef = "";
        clwebform2 _cwf = null;
        boolean _haspermission = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        mostCurrent._firebaseanalytics.Initialize();
                        // CallSubDelayed2 runs the topic subscription in the firebasemessaging
                        // module on a later message rather than during creation.
                        Common.CallSubDelayed2(processBA, firebasemessaging.getObject(), "SubscribeToTopics", new Object[] {"meteocastellana"});
                        // All three reads use this instance's layout values; the height read here
                        // is the raw value that state 1 replaces with a bucket.
                        _a_scale = (int) Common.GetDeviceLayoutValues(mostCurrent.activityBA).Scale;
                        _a_width = Common.GetDeviceLayoutValues(mostCurrent.activityBA).Width;
                        _a_height = Common.GetDeviceLayoutValues(mostCurrent.activityBA).Height;
                        break;

                    case 1:
                        // round the height down to one of the supported page sizes
                        this.state = 10;
                        // Example: a raw height of 700 is below 736 but at least 667, so it goes
                        // to state 5 and becomes 667. Likewise 600 becomes 558, 500 becomes 480
                        // and 900 becomes 736.
                        if (_a_height >= 736) {
                            this.state = 3;
                        } else if (_a_height >= 667) {
                            this.state = 5;
                        } else if (_a_height >= 558) {
                            this.state = 7;
                        } else {
                            this.state = 9;
                        }
                        break;

                    case 3:
                        this.state = 10;
                        _a_height = 736;
                        break;

                    case 5:
                        this.state = 10;
                        _a_height = 667;
                        break;

                    case 7:
                        this.state = 10;
                        _a_height = 558;
                        break;

                    case 9:
                        this.state = 10;
                        _a_height = 480;
                        break;

                    case 10:
                        this.state = 11;
                        // Everything in this block needs the wrappers allocated by _globals and
                        // this instance's runtime. The state is first set to 11, but the return at
                        // the end of the block sets it to 15 while waiting.
                        mostCurrent._jobresultlabel.Initialize(mostCurrent.activityBA, "");
                        mostCurrent._pagecontainer.Initialize(mostCurrent.activityBA);

                        // forecast page
                        mostCurrent._forecastpage.Initialize(mostCurrent.activityBA, "");
                        // Every page follows one layout: a 50dip header, then a web view starting
                        // at 51dip whose height is 100%y minus 91dip, so it ends 40dip above the
                        // bottom of the page. Example: on a 640dip tall screen the view runs from
                        // 51 to 600.
                        mostCurrent._forecastheader.Initialize(mostCurrent.activityBA, "");
                        mostCurrent._forecastheader.setColor(Colors.ARGB(255, 101, 101, 101));
                        // The event prefixes btn24 and btnOra route clicks to _btn24_click and
                        // _btnora_click below.
                        mostCurrent._btnforecast.Initialize(mostCurrent.activityBA, "btn24");
                        mostCurrent._btnforecast.SetBackgroundImageNew(starter._bitmapmanager._getbitmap(File.getDirAssets(), "calendar.png").getObject());
                        mostCurrent._btnrefreshforecast.Initialize(mostCurrent.activityBA, "btnOra");
                        mostCurrent._btnrefreshforecast.SetBackgroundImageNew(starter._bitmapmanager._getbitmap(File.getDirAssets(), "refresh.png").getObject());
                        // The forecast refresh button is 32dip square, placed 9dip from the top
                        // and starting 50dip from the right edge (100%x minus 50).
                        mostCurrent._forecastheader.AddView(mostCurrent._btnrefreshforecast.getObject(),
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA) - Common.DipToCurrent(50),
                                Common.DipToCurrent(9), Common.DipToCurrent(32), Common.DipToCurrent(32));
                        mostCurrent._forecasttitle.Initialize(mostCurrent.activityBA, "");
                        mostCurrent._forecasttitle.setTextColor(Colors.White);
                        mostCurrent._forecasttitle.setTextSize(18.0f);
                        mostCurrent._forecasttitle.setText(BA.ObjectToCharSequence("Previsioni a 5 giorni"));
                        mostCurrent._forecasttitle.setGravity(Gravity.CENTER);
                        mostCurrent._forecastheader.AddView(mostCurrent._forecasttitle.getObject(),
                                Common.DipToCurrent(0), Common.DipToCurrent(0),
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA), Common.DipToCurrent(50));
                        mostCurrent._forecastpage.AddView(mostCurrent._forecastheader.getObject(), 0, 0,
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA), Common.DipToCurrent(50));
                        // The prefix WBPrev routes this view's page-finished event to
                        // _wbprev_pagefinished, which clears the loading colour.
                        mostCurrent._forecastwebview.Initialize(mostCurrent.activityBA, "WBPrev");
                        mostCurrent._forecastwebview.setColor(Colors.Transparent);
                        // The title is raised above the other header children so it draws on top
                        // of them.
                        mostCurrent._forecasttitle.BringToFront();
                        mostCurrent._forecastpage.AddView(mostCurrent._forecastwebview.getObject(),
                                Common.DipToCurrent(0), Common.DipToCurrent(51),
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA),
                                Common.PerYToCurrent(100.0f, mostCurrent.activityBA) - Common.DipToCurrent(91));

                        // news page
                        mostCurrent._newspage.Initialize(mostCurrent.activityBA, "");
                        mostCurrent._newsheader.Initialize(mostCurrent.activityBA, "");
                        mostCurrent._newsheader.setColor(Colors.ARGB(255, 101, 101, 101));
                        // Back controls start hidden; _wbnews_pagefinished shows them once the
                        // view reaches a detail page.
                        mostCurrent._newsbackbutton.Initialize(mostCurrent.activityBA, "btnBackNews");
                        mostCurrent._newsbackbutton.SetBackgroundImageNew(starter._bitmapmanager._getbitmap(File.getDirAssets(), "back.png").getObject());
                        mostCurrent._newsbackbutton.setVisible(false);
                        mostCurrent._newsheader.AddView(mostCurrent._newsbackbutton.getObject(),
                                Common.DipToCurrent(10), Common.DipToCurrent(9), Common.DipToCurrent(32),
                                Common.DipToCurrent(32));
                        mostCurrent._newsbacklabel.Initialize(mostCurrent.activityBA, "lbIndietroNews");
                        mostCurrent._newsbacklabel.setTextColor(Colors.White);
                        mostCurrent._newsbacklabel.setTextSize(16.0f);
                        mostCurrent._newsbacklabel.setText(BA.ObjectToCharSequence("Indietro"));
                        mostCurrent._newsbacklabel.setGravity(Gravity.CENTER_VERTICAL + Gravity.LEFT);
                        mostCurrent._newsbacklabel.setVisible(false);
                        // The back label starts at 52dip (a 10dip margin, the 32dip button and a
                        // 10dip gap), just right of the back button; its prefix lbIndietroNews
                        // routes taps to _lbindietronews_click.
                        mostCurrent._newsheader.AddView(mostCurrent._newsbacklabel.getObject(),
                                Common.DipToCurrent(10) + Common.DipToCurrent(32) + Common.DipToCurrent(10),
                                Common.DipToCurrent(9), Common.DipToCurrent(200), Common.DipToCurrent(41));
                        mostCurrent._btnrefreshnews.Initialize(mostCurrent.activityBA, "btnRefreshNews");
                        mostCurrent._btnrefreshnews.SetBackgroundImageNew(starter._bitmapmanager._getbitmap(File.getDirAssets(), "refresh.png").getObject());
                        // The right-hand refresh buttons on the news, webcam, data and chart
                        // headers start at 100%x minus 42dip, leaving a 10dip margin to the right
                        // edge.
                        mostCurrent._newsheader.AddView(mostCurrent._btnrefreshnews.getObject(),
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA) - Common.DipToCurrent(10)
                                - Common.DipToCurrent(32), Common.DipToCurrent(9), Common.DipToCurrent(32),
                                Common.DipToCurrent(32));
                        mostCurrent._newstitle.Initialize(mostCurrent.activityBA, "");
                        mostCurrent._newstitle.setTextColor(Colors.White);
                        mostCurrent._newstitle.setTextSize(18.0f);
                        mostCurrent._newstitle.setText(BA.ObjectToCharSequence("News"));
                        mostCurrent._newstitle.setGravity(Gravity.CENTER);
                        mostCurrent._newsheader.AddView(mostCurrent._newstitle.getObject(),
                                Common.DipToCurrent(0), Common.DipToCurrent(0),
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA), Common.DipToCurrent(50));
                        mostCurrent._newspage.AddView(mostCurrent._newsheader.getObject(), 0, 0,
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA), Common.DipToCurrent(50));
                        mostCurrent._newswebview.Initialize(mostCurrent.activityBA, "WBNews");
                        mostCurrent._newswebview.setColor(Colors.Transparent);
                        mostCurrent._newstitle.BringToFront();
                        mostCurrent._newspage.AddView(mostCurrent._newswebview.getObject(),
                                Common.DipToCurrent(0), Common.DipToCurrent(51),
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA),
                                Common.PerYToCurrent(100.0f, mostCurrent.activityBA) - Common.DipToCurrent(91));

                        // webcam page
                        mostCurrent._webcampage.Initialize(mostCurrent.activityBA, "");
                        mostCurrent._webcamheader.Initialize(mostCurrent.activityBA, "");
                        mostCurrent._webcamheader.setColor(Colors.ARGB(255, 101, 101, 101));
                        mostCurrent._webcambackbutton.Initialize(mostCurrent.activityBA, "btnBackWebCam");
                        mostCurrent._webcambackbutton.SetBackgroundImageNew(starter._bitmapmanager._getbitmap(File.getDirAssets(), "back.png").getObject());
                        mostCurrent._webcambackbutton.setVisible(false);
                        mostCurrent._webcamheader.AddView(mostCurrent._webcambackbutton.getObject(),
                                Common.DipToCurrent(10), Common.DipToCurrent(9), Common.DipToCurrent(32),
                                Common.DipToCurrent(32));
                        mostCurrent._webcambacklabel.Initialize(mostCurrent.activityBA, "lbIndietroWebCam");
                        mostCurrent._webcambacklabel.setTextColor(Colors.White);
                        mostCurrent._webcambacklabel.setTextSize(16.0f);
                        mostCurrent._webcambacklabel.setText(BA.ObjectToCharSequence("Indietro"));
                        mostCurrent._webcambacklabel.setGravity(Gravity.CENTER_VERTICAL + Gravity.LEFT);
                        mostCurrent._webcambacklabel.setVisible(false);
                        mostCurrent._webcamheader.AddView(mostCurrent._webcambacklabel.getObject(),
                                Common.DipToCurrent(10) + Common.DipToCurrent(32) + Common.DipToCurrent(10),
                                Common.DipToCurrent(9), Common.DipToCurrent(200), Common.DipToCurrent(41));
                        mostCurrent._webcamrefreshbutton.Initialize(mostCurrent.activityBA, "btnRefreshWebCam");
                        mostCurrent._webcamrefreshbutton.SetBackgroundImageNew(starter._bitmapmanager._getbitmap(File.getDirAssets(), "refresh.png").getObject());
                        mostCurrent._webcamheader.AddView(mostCurrent._webcamrefreshbutton.getObject(),
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA) - Common.DipToCurrent(10)
                                - Common.DipToCurrent(32), Common.DipToCurrent(9), Common.DipToCurrent(32),
                                Common.DipToCurrent(32));
                        mostCurrent._webcamtitle.Initialize(mostCurrent.activityBA, "");
                        mostCurrent._webcamtitle.setTextColor(Colors.White);
                        mostCurrent._webcamtitle.setTextSize(18.0f);
                        mostCurrent._webcamtitle.setText(BA.ObjectToCharSequence(""));
                        mostCurrent._webcamtitle.setGravity(Gravity.CENTER);
                        mostCurrent._webcamheader.AddView(mostCurrent._webcamtitle.getObject(),
                                Common.DipToCurrent(0), Common.DipToCurrent(0),
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA), Common.DipToCurrent(50));
                        mostCurrent._webcampage.AddView(mostCurrent._webcamheader.getObject(), 0, 0,
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA), Common.DipToCurrent(50));
                        // The prefix WBWebCam routes page-finished events to
                        // _wbwebcam_pagefinished.
                        mostCurrent._webcamwebview.Initialize(mostCurrent.activityBA, "WBWebCam");
                        mostCurrent._webcamwebview.setColor(Colors.Transparent);
                        mostCurrent._webcamtitle.BringToFront();
                        mostCurrent._webcampage.AddView(mostCurrent._webcamwebview.getObject(),
                                Common.DipToCurrent(0), Common.DipToCurrent(51),
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA),
                                Common.PerYToCurrent(100.0f, mostCurrent.activityBA) - Common.DipToCurrent(91));

                        // weather data page
                        mostCurrent._meteodatapage.Initialize(mostCurrent.activityBA, "");
                        mostCurrent._meteodataheader.Initialize(mostCurrent.activityBA, "");
                        // The data header is transparent, and its web view below covers the whole
                        // page from y 0 instead of starting under the header.
                        mostCurrent._meteodataheader.setColor(Colors.Transparent);
                        mostCurrent._btnrefreshmeteodata.Initialize(mostCurrent.activityBA, "btnRefreshMeteoData");
                        mostCurrent._btnrefreshmeteodata.SetBackgroundImageNew(starter._bitmapmanager._getbitmap(File.getDirAssets(), "").getObject());
                        mostCurrent._meteodataheader.AddView(mostCurrent._btnrefreshmeteodata.getObject(),
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA) - Common.DipToCurrent(10)
                                - Common.DipToCurrent(32), Common.DipToCurrent(9), Common.DipToCurrent(32),
                                Common.DipToCurrent(32));
                        mostCurrent._meteodatalabel.Initialize(mostCurrent.activityBA, "");
                        mostCurrent._meteodatalabel.setColor(Colors.Transparent);
                        mostCurrent._meteodatalabel.setTextColor(Colors.White);
                        mostCurrent._meteodatalabel.setTextSize(16.0f);
                        mostCurrent._meteodatalabel.setText(BA.ObjectToCharSequence("Dati Meteo"));
                        mostCurrent._meteodatalabel.setGravity(Gravity.CENTER_VERTICAL + Gravity.LEFT);
                        mostCurrent._meteodataheader.AddView(mostCurrent._meteodatalabel.getObject(),
                                Common.DipToCurrent(0), Common.DipToCurrent(0),
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA), Common.DipToCurrent(50));
                        mostCurrent._meteodatapage.AddView(mostCurrent._meteodataheader.getObject(), 0, 0,
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA), Common.DipToCurrent(50));
                        mostCurrent._meteodatawebview.Initialize(mostCurrent.activityBA, "WBMeteoData");
                        mostCurrent._meteodatawebview.setColor(Colors.Transparent);
                        mostCurrent._meteodatalabel.BringToFront();
                        mostCurrent._meteodatapage.AddView(mostCurrent._meteodatawebview.getObject(),
                                Common.DipToCurrent(0), Common.DipToCurrent(0),
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA),
                                Common.PerYToCurrent(100.0f, mostCurrent.activityBA) - Common.DipToCurrent(0));
                        // Raised last so the label and refresh button draw over the full-page web
                        // view added just before.
                        mostCurrent._meteodataheader.BringToFront();

                        // chart page
                        mostCurrent._chartpage.Initialize(mostCurrent.activityBA, "");
                        mostCurrent._chartheader.Initialize(mostCurrent.activityBA, "");
                        mostCurrent._chartheader.setColor(Colors.ARGB(255, 101, 101, 101));
                        mostCurrent._chartbackbutton.Initialize(mostCurrent.activityBA, "btnBackChart");
                        mostCurrent._chartbackbutton.SetBackgroundImageNew(starter._bitmapmanager._getbitmap(File.getDirAssets(), "back.png").getObject());
                        mostCurrent._chartbackbutton.setVisible(false);
                        mostCurrent._chartheader.AddView(mostCurrent._chartbackbutton.getObject(),
                                Common.DipToCurrent(10), Common.DipToCurrent(9), Common.DipToCurrent(32),
                                Common.DipToCurrent(32));
                        mostCurrent._chartbacklabel.Initialize(mostCurrent.activityBA, "");
                        mostCurrent._chartbacklabel.setTextColor(Colors.White);
                        mostCurrent._chartbacklabel.setTextSize(16.0f);
                        mostCurrent._chartbacklabel.setText(BA.ObjectToCharSequence("Indietro"));
                        mostCurrent._chartbacklabel.setGravity(Gravity.CENTER_VERTICAL + Gravity.LEFT);
                        mostCurrent._chartbacklabel.setVisible(false);
                        mostCurrent._chartheader.AddView(mostCurrent._chartbacklabel.getObject(),
                                Common.DipToCurrent(10) + Common.DipToCurrent(32) + Common.DipToCurrent(10),
                                Common.DipToCurrent(9), Common.DipToCurrent(200), Common.DipToCurrent(41));
                        mostCurrent._btnrefreshchart.Initialize(mostCurrent.activityBA, "btnRefreshChart");
                        mostCurrent._btnrefreshchart.SetBackgroundImageNew(starter._bitmapmanager._getbitmap(File.getDirAssets(), "refresh.png").getObject());
                        mostCurrent._chartheader.AddView(mostCurrent._btnrefreshchart.getObject(),
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA) - Common.DipToCurrent(10)
                                - Common.DipToCurrent(32), Common.DipToCurrent(9), Common.DipToCurrent(32),
                                Common.DipToCurrent(32));
                        mostCurrent._charttitle.Initialize(mostCurrent.activityBA, "");
                        mostCurrent._charttitle.setTextColor(Colors.White);
                        mostCurrent._charttitle.setTextSize(18.0f);
                        mostCurrent._charttitle.setText(BA.ObjectToCharSequence("Carte Meteo"));
                        mostCurrent._charttitle.setGravity(Gravity.CENTER);
                        mostCurrent._chartheader.AddView(mostCurrent._charttitle.getObject(),
                                Common.DipToCurrent(0), Common.DipToCurrent(0),
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA), Common.DipToCurrent(50));
                        mostCurrent._chartpage.AddView(mostCurrent._chartheader.getObject(), 0, 0,
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA), Common.DipToCurrent(50));
                        mostCurrent._chartwebview.Initialize(mostCurrent.activityBA, "WBChart");
                        mostCurrent._chartwebview.setColor(Colors.Transparent);
                        mostCurrent._charttitle.BringToFront();
                        mostCurrent._chartpage.AddView(mostCurrent._chartwebview.getObject(),
                                Common.DipToCurrent(0), Common.DipToCurrent(51),
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA),
                                Common.PerYToCurrent(100.0f, mostCurrent.activityBA) - Common.DipToCurrent(91));

                        // pager and tabs
                        mostCurrent._pagecontainer.AddPage(mostCurrent._forecastpage.getObject(), "");
                        mostCurrent._pagecontainer.AddPage(mostCurrent._newspage.getObject(), "");
                        mostCurrent._pagecontainer.AddPage(mostCurrent._webcampage.getObject(), "");
                        mostCurrent._pagecontainer.AddPage(mostCurrent._meteodatapage.getObject(), "");
                        mostCurrent._pagecontainer.AddPage(mostCurrent._chartpage.getObject(), "");
                        // The prefix Pager routes page changes to _pager_pagechanged so
                        // _currentpage follows swipes.
                        mostCurrent._viewpager.Initialize2(mostCurrent.activityBA, mostCurrent._pagecontainer, "Pager");
                        mostCurrent._fixedtabs.Initialize(mostCurrent.activityBA, mostCurrent._viewpager);
                        mostCurrent._fixedtabs.setUpperCaseTitle(true);
                        // The built-in fixed tabs are created and placed at the bottom but kept
                        // hidden; the custom tab strip set up below is what is shown.
                        mostCurrent._fixedtabs.setVisible(false);
                        mostCurrent._activity.AddView(mostCurrent._fixedtabs.getObject(), 0,
                                Common.PerYToCurrent(100.0f, mostCurrent.activityBA) - Common.DipToCurrent(50),
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA), Common.DipToCurrent(50));
                        // The pager fills the activity except for the bottom 45dip.
                        mostCurrent._activity.AddView(mostCurrent._viewpager.getObject(), 0,
                                Common.DipToCurrent(0), mostCurrent._activity.getWidth(),
                                mostCurrent._activity.getHeight() - Common.DipToCurrent(45));
                        // The strip's event prefix cc sends tab taps to _cc_tabclick, together
                        // with the id string given to each tab.
                        mostCurrent._tabstrip._initialize(mostCurrent.activityBA, mostCurrent._activity, "cc", Common.DipToCurrent(50));
                        mostCurrent._tabstrip._backgroundcolor = Colors.ARGB(50, 0, 0, 0);
                        mostCurrent._tabstrip._imageoffsety = -Common.DipToCurrent(1);
                        mostCurrent._tabstrip._textsize = 11;
                        mostCurrent._tabstrip._selectedtextsize = 12;
                        // Tab ids must parse as numbers, because _cc_tabclick converts them with
                        // parseDouble.
                        mostCurrent._tabstrip._addtabwithborder("Previsioni", "remote_working.png", 1, Colors.ARGB(180, 255, 255, 255), "1");
                        mostCurrent._tabstrip._addtab("News", "news.png", "2");
                        mostCurrent._tabstrip._addtab("", "camera.png", "3");
                        mostCurrent._tabstrip._addtab("Stazione", "bar-chart.png", "4");
                        mostCurrent._tabstrip._addtab("Carte Meteo", "multiple.png", "5");
                        mostCurrent._tabstrip._imageoffsety = -7;
                        mostCurrent._tabstrip._layouttabs();

                        // The forecast URL is constant, while the other four embed the height
                        // bucket, so a 667 bucket loads the 667 variant of each page.
                        mostCurrent._forecastwebview.LoadUrl("https://www.forecast-provider.example/IPPrevNew.aspx?T=G&H=");
                        mostCurrent._newswebview.LoadUrl("https://www.weather-station.example/IPNewsList"
                                + BA.NumberToString(_a_height) + ".aspx");
                        mostCurrent._webcamwebview.LoadUrl("http://www.weather-station.example/IPWebCam"
                                + BA.NumberToString(_a_height) + ".aspx");
                        mostCurrent._meteodatawebview.LoadUrl("https://www.weather-station.example/IPDatiMeteo"
                                + BA.NumberToString(_a_height) + ".aspx?SO=A");
                        mostCurrent._chartwebview.LoadUrl("http://www.weather-station.example/IPVisAltro"
                                + BA.NumberToString(_a_height) + ".aspx");
                        // The job is named HttpAbs and targets this module; _jobdone below
                        // receives the finished job and starts the alert timer.
                        mostCurrent._httpjob._initialize(processBA, "HttpAbs", main.getObject());
                        mostCurrent._httpjob._download("https://www.weather-station.example/IAbs.aspx");

                        // alert overlay
                        mostCurrent._alertpanel.Initialize(mostCurrent.activityBA, "PanAlert");
                        mostCurrent._activity.AddView(mostCurrent._alertpanel.getObject(), 0, 0,
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA),
                                Common.PerYToCurrent(100.0f, mostCurrent.activityBA));
                        mostCurrent._alertimage.Initialize(mostCurrent.activityBA, "");
                        mostCurrent._alertimage.setBitmap(starter._bitmapmanager._getbitmap(File.getDirAssets(), "sfadm.jpg").getObject());
                        mostCurrent._alertimage.setGravity(Gravity.FILL);
                        mostCurrent._alertpanel.AddView(mostCurrent._alertimage.getObject(), 0, 0,
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA),
                                Common.PerYToCurrent(100.0f, mostCurrent.activityBA));
                        // A second full-screen panel above it hosts the web form. It is hidden
                        // right after the form is submitted and only faded in by the first timer
                        // tick.
                        mostCurrent._alertoverlay.Initialize(mostCurrent.activityBA, "");
                        mostCurrent._activity.AddView(mostCurrent._alertoverlay.getObject(), 0, 0,
                                Common.PerXToCurrent(100.0f, mostCurrent.activityBA),
                                Common.PerYToCurrent(100.0f, mostCurrent.activityBA));
                        _htmldef = "<br><center><font color=\"white\" size=\"2\">Caricamento in corso ...</font><br><br><img src=\"file:///android_asset/sunny.svg\" width=\"80\" /></center>";
                        _cwf = new clwebform2();
                        // The form spans 10%x to 90%x horizontally and 35%y to 80%y vertically,
                        // and shows the loading HTML until its submitted page arrives.
                        _cwf._initialize(mostCurrent.activityBA, mostCurrent._alertoverlay, main.getObject(), "prova",
                                Common.PerXToCurrent(10.0f, mostCurrent.activityBA),
                                Common.PerYToCurrent(35.0f, mostCurrent.activityBA),
                                Common.PerXToCurrent(80.0f, mostCurrent.activityBA),
                                Common.PerYToCurrent(45.0f, mostCurrent.activityBA), _htmldef);
                        _cwf._setbackgroundcolor(Colors.Transparent);
                        _cwf._submitform("https://www.weather-station.example/alert.aspx", new String[] {""}, true);
                        mostCurrent._alertoverlay.setVisible(false);
                        mostCurrent._alertlabel.Initialize(mostCurrent.activityBA, "");
                        mostCurrent._alertmessage.Initialize(mostCurrent.activityBA, "");
                        // Waits on the permission sub's complete event; execution resumes in state
                        // 15 with the returned boolean in result[0].
                        Common.WaitFor("complete", processBA, this, main._checknotificationpermission());
                        this.state = 15;
                        return;

                    case 11:
                        this.state = 14;
                        // A refusal is only logged and reported in a long toast; creation ends in
                        // state 14 either way.
                        if (!_haspermission) {
                            this.state = 13;
                        }
                        break;

                    case 13:
                        this.state = 14;
                        Common.LogImpl("", "no permission", 0);
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Non hai il permesso di usare le notifiche"), true);
                        break;

                    case 14:
                        this.state = -1;
                        break;

                    case 15:
                        this.state = 11;
                        // result[0] is the boolean that the permission sub passed to
                        // ReturnFromResumableSub.
                        _haspermission = (Boolean) result[0];
                        break;
                }
            }
        }
    }

    /**
     * Back is handled in priority order. A visible chart back label steps the chart view back;
     * otherwise a visible news back label steps the news view back; otherwise the pager moves one
     * page left. Example: on page 3 with no back labels shown, back moves to page 2 and returns
     * true. On page 0 it returns false, and HandleKeyDelayed then finishes the activity.
     */
    public static boolean _activity_keypress(int _keycode) throws Exception {
        if (_keycode == KeyCodes.KEYCODE_BACK) {
            if (mostCurrent._chartbacklabel.getVisible()) {
                _btnbackchart_click();
                return true;
            } else if (mostCurrent._newsbacklabel.getVisible()) {
                _btnbacknews_click();
                return true;
            } else if (_currentpage > 0) {
                _currentpage = _currentpage - 1;
                mostCurrent._viewpager.GotoPage(_currentpage, true);
                return true;
            }
        }
        return false;
    }

    /**
     * Reloads the forecast start page. The grey page colour and the progress dialog signal loading
     * until _wbprev_pagefinished hides the dialog and sets the light colour; _btnora_click does
     * the same.
     */
    public static String _btn24_click() throws Exception {
        mostCurrent._forecastwebview.LoadUrl("https://www.forecast-provider.example/IPPrevNew.aspx?T=G&H=");
        mostCurrent._forecasttitle.setText(BA.ObjectToCharSequence("Previsioni a 5 Giorni"));
        Common.ProgressDialogShow(mostCurrent.activityBA, BA.ObjectToCharSequence("Caricamento in corso ..."));
        mostCurrent._forecastpage.setColor(Colors.RGB(101, 101, 101));
        return "";
    }

    /**
     * Steps the chart view one entry back in its history and shows the loading state, which
     * _wbchart_pagefinished clears.
     */
    public static String _btnbackchart_click() throws Exception {
        _goback(mostCurrent._chartwebview);
        Common.ProgressDialogShow(mostCurrent.activityBA, BA.ObjectToCharSequence("Caricamento in corso ..."));
        mostCurrent._chartpage.setColor(Colors.RGB(101, 101, 101));
        return "";
    }

    public static String _btnbacknews_click() throws Exception {
        _goback(mostCurrent._newswebview);
        Common.ProgressDialogShow(mostCurrent.activityBA, BA.ObjectToCharSequence("Caricamento in corso ..."));
        mostCurrent._newspage.setColor(Colors.RGB(101, 101, 101));
        return "";
    }

    /**
     * Webcam back steps the history without a progress dialog or colour change.
     */
    public static String _btnbackwebcam_click() throws Exception {
        _goback(mostCurrent._webcamwebview);
        return "";
    }

    public static String _btnora_click() throws Exception {
        mostCurrent._forecastwebview.LoadUrl("https://www.forecast-provider.example/IPPrevNew.aspx?T=G&H=");
        mostCurrent._forecasttitle.setText(BA.ObjectToCharSequence("Previsioni a 5 Giorni"));
        Common.ProgressDialogShow(mostCurrent.activityBA, BA.ObjectToCharSequence("Caricamento in corso ..."));
        mostCurrent._forecastpage.setColor(Colors.RGB(101, 101, 101));
        return "";
    }

    /**
     * Uses grey 111 and the update message, then reloads the chart start page for the current
     * height bucket rather than the last chart URL.
     */
    public static String _btnrefreshchart_click() throws Exception {
        Common.ProgressDialogShow(mostCurrent.activityBA, BA.ObjectToCharSequence("Aggiornamento in corso ..."));
        mostCurrent._chartpage.setColor(Colors.RGB(111, 111, 111));
        mostCurrent._chartwebview.LoadUrl("http://www.weather-station.example/IPVisAltro" + BA.NumberToString(_a_height) + ".aspx");
        return "";
    }

    public static String _btnrefreshmeteodata_click() throws Exception {
        // random query value so the page is not served from cache
        int _reloadt = Common.Rnd(320, 423) * Common.Rnd(100, 300);
        mostCurrent._meteodatawebview.LoadUrl("https://www.weather-station.example/IPDatiMeteo" + BA.NumberToString(_a_height) + ".aspx?SO=A" + BA.NumberToString(_reloadt));
        Common.ProgressDialogShow(mostCurrent.activityBA, BA.ObjectToCharSequence("Aggiornamento in corso ..."));
        mostCurrent._meteodatapage.setColor(Colors.RGB(101, 101, 101));
        return "";
    }

    public static String _btnrefreshnews_click() throws Exception {
        // Reloads the last news URL recorded by _wbnews_pagefinished, so a refresh stays on the
        // page currently shown.
        mostCurrent._newswebview.LoadUrl(_newsurl);
        Common.ProgressDialogShow(mostCurrent.activityBA, BA.ObjectToCharSequence("Caricamento in corso ..."));
        mostCurrent._newspage.setColor(Colors.RGB(101, 101, 101));
        return "";
    }

    public static String _btnrefreshwebcam_click() throws Exception {
        // Reloads the last webcam URL recorded by _wbwebcam_pagefinished rather than the start
        // page.
        mostCurrent._webcamwebview.LoadUrl(_webcamurl);
        Common.ProgressDialogShow(mostCurrent.activityBA, BA.ObjectToCharSequence("Caricamento in corso ..."));
        mostCurrent._webcampage.setColor(Colors.RGB(101, 101, 101));
        return "";
    }

    public static String _cc_tabclick(Object _tabinfo) throws Exception {
        // Tab ids arrive as strings. Example: id 4 parses to 4.0, and minus 1 gives page 3, the
        // data page. A non-numeric id throws NumberFormatException.
        _currentpage = (int) (Double.parseDouble(BA.ObjectToString(_tabinfo)) - 1);
        mostCurrent._viewpager.GotoPage(_currentpage, true);
        return "";
    }

    /**
     * Starts the permission sub and wraps it so callers can WaitFor its complete event; the first
     * resume runs synchronously and may already have produced the value.
     */
    public static Common.ResumableSubWrapper _checknotificationpermission() throws Exception {
        ResumableSub_CheckAndRequestNotificationPermission rsub = new ResumableSub_CheckAndRequestNotificationPermission(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Returns true without asking when the device is below API 33, when the app targets below 33,
     * or when notifications are already enabled. Otherwise it requests POST_NOTIFICATIONS and
     * returns the granted flag from the next activity_permissionresult event.
     */
    public static class ResumableSub_CheckAndRequestNotificationPermission extends BA.ResumableSub {
        public ResumableSub_CheckAndRequestNotificationPermission(main parent) {
            this.parent = parent;
        }
        main parent;
        Phone _p = null;
        JavaObject _ctxt = null;
        int _targetsdkversion = 0;
        JavaObject _notificationsmanager = null;
        boolean _notificationsenabled = false;
        RuntimePermissions _rp = null;
        String _permission = "";
        boolean _result = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        this.state = 1;
                        _p = new Phone();
                        break;

                    case 1:
                        this.state = 6;
                        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older
                        // devices return true at once.
                        if (Phone.getSdkVersion() < 33) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 6;
                        Common.ReturnFromResumableSub(this, true);
                        return;

                    case 6:
                        this.state = 7;
                        _ctxt = new JavaObject();
                        _ctxt.InitializeContext(processBA);
                        // Reads targetSdkVersion from the application info through JavaObject
                        // reflection.
                        _targetsdkversion = (int) (BA.ObjectToNumber(_ctxt.RunMethodJO("getApplicationInfo", (Object[]) Common.Null).GetField("targetSdkVersion")));
                        break;

                    case 7:
                        this.state = 12;
                        if (_targetsdkversion < 33) {
                            this.state = 9;
                        }
                        break;

                    case 9:
                        this.state = 12;
                        Common.ReturnFromResumableSub(this, true);
                        return;

                    case 12:
                        this.state = 13;
                        _notificationsmanager = new JavaObject();
                        // Looks up the notification system service and asks it through
                        // areNotificationsEnabled.
                        _notificationsmanager = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ctxt.RunMethod("getSystemService", new Object[] {"notification"}));
                        _notificationsenabled = BA.ObjectToBoolean(_notificationsmanager.RunMethod("areNotificationsEnabled", (Object[]) Common.Null));
                        break;

                    case 13:
                        this.state = 18;
                        if (_notificationsenabled) {
                            this.state = 15;
                        }
                        break;

                    case 15:
                        this.state = 18;
                        Common.ReturnFromResumableSub(this, true);
                        return;

                    case 18:
                        this.state = -1;
                        _rp = new RuntimePermissions();
                        // Requests the permission and waits for the event raised from
                        // onRequestPermissionsResult; state 19 then reads the permission name and
                        // granted flag from it.
                        _rp.CheckAndRequest(processBA, "android.permission.POST_NOTIFICATIONS");
                        Common.WaitFor("activity_permissionresult", processBA, this, null);
                        this.state = 19;
                        return;

                    case 19:
                        this.state = -1;
                        _permission = (String) result[0];
                        _result = (Boolean) result[1];
                        // Example: a grant is logged as the permission name followed by true, and
                        // true is returned to the waiting create sub.
                        Common.LogImpl("", _permission + ": " + BA.ObjectToString(_result), 0);
                        Common.ReturnFromResumableSub(this, _result);
                        return;
                }
            }
        }
    }

    /**
     * Resets the shared URLs, sizes and page index and gives every view field a fresh,
     * uninitialised wrapper; it runs on each activity creation through initializeGlobals, before
     * the create sub initialises and places those wrappers.
     */
    public static String _globals() throws Exception {
        mostCurrent._firebaseanalytics = new FirebaseAnalyticsWrapper();
        mostCurrent._httpjob = new httpjob();
        mostCurrent._alertimage = new ImageViewWrapper();
        mostCurrent._alertlabel = new LabelWrapper();
        mostCurrent._alertmessage = new LabelWrapper();
        mostCurrent._forecastwebview = new WebViewWrapper();
        mostCurrent._newswebview = new WebViewWrapper();
        mostCurrent._btnforecast = new ButtonWrapper();
        mostCurrent._btnrefreshforecast = new ButtonWrapper();
        mostCurrent._forecasttitle = new LabelWrapper();
        mostCurrent._webcamwebview = new WebViewWrapper();
        mostCurrent._meteodatawebview = new WebViewWrapper();
        mostCurrent._chartwebview = new WebViewWrapper();
        mostCurrent._newsbackbutton = new ButtonWrapper();
        mostCurrent._newsbacklabel = new LabelWrapper();
        _newsurl = "";
        _webcamurl = "";
        _charturl = "";
        _meteodataurl = "";
        mostCurrent._chartbackbutton = new ButtonWrapper();
        mostCurrent._chartbacklabel = new LabelWrapper();
        _a_scale = 0;
        _a_width = 0;
        _a_height = 0;
        mostCurrent._alerttimer = new Timer();
        mostCurrent._splashimage = new ImageViewWrapper();
        mostCurrent._jobresultlabel = new LabelWrapper();
        _currentpage = 0;
        mostCurrent._alertpanel = new PanelWrapper();
        mostCurrent._alertoverlay = new PanelWrapper();
        mostCurrent._pagecontainer = new AHPageContainer();
        mostCurrent._viewpager = new AHViewPager();
        mostCurrent._fixedtabs = new AHFixedTabs();
        mostCurrent._tabstrip = new clfixedtab();
        mostCurrent._forecastpage = new PanelWrapper();
        mostCurrent._forecastwebview = new WebViewWrapper();
        mostCurrent._forecastheader = new PanelWrapper();
        mostCurrent._forecasttitle = new LabelWrapper();
        mostCurrent._btnforecast = new ButtonWrapper();
        mostCurrent._btnrefreshforecast = new ButtonWrapper();
        mostCurrent._sparebutton = new ButtonWrapper();
        mostCurrent._newspage = new PanelWrapper();
        mostCurrent._newswebview = new WebViewWrapper();
        mostCurrent._newsheader = new PanelWrapper();
        mostCurrent._newsbacklabel = new LabelWrapper();
        mostCurrent._newstitle = new LabelWrapper();
        mostCurrent._newsbackbutton = new ButtonWrapper();
        mostCurrent._btnrefreshnews = new ButtonWrapper();
        mostCurrent._webcampage = new PanelWrapper();
        mostCurrent._webcamwebview = new WebViewWrapper();
        mostCurrent._webcamheader = new PanelWrapper();
        mostCurrent._webcambacklabel = new LabelWrapper();
        mostCurrent._webcamtitle = new LabelWrapper();
        mostCurrent._webcambackbutton = new ButtonWrapper();
        mostCurrent._webcamrefreshbutton = new ButtonWrapper();
        mostCurrent._meteodatapage = new PanelWrapper();
        mostCurrent._meteodatawebview = new WebViewWrapper();
        mostCurrent._meteodataheader = new PanelWrapper();
        mostCurrent._meteodatalabel = new LabelWrapper();
        mostCurrent._btnrefreshmeteodata = new ButtonWrapper();
        mostCurrent._chartpage = new PanelWrapper();
        mostCurrent._chartwebview = new WebViewWrapper();
        mostCurrent._chartheader = new PanelWrapper();
        mostCurrent._chartbacklabel = new LabelWrapper();
        mostCurrent._charttitle = new LabelWrapper();
        mostCurrent._chartbackbutton = new ButtonWrapper();
        mostCurrent._btnrefreshchart = new ButtonWrapper();
        return "";
    }

    /**
     * Steps the given web view back one entry in its history.
     */
    public static String _goback(WebViewWrapper _wv) throws Exception {
        _wv.Back();
        return "";
    }

    /**
     * Re-initialises the timer with a 1000 ms interval on each completion. It stores the response
     * text in the result label on success or empties it on failure, starts the timer and releases
     * the job. Example: a job finishing at time T gives the first tick at T+1 s.
     */
    public static String _jobdone(httpjob _job) throws Exception {
        mostCurrent._alerttimer.Initialize(processBA, "tm", 1000L);
        if (_job._success) {
            mostCurrent._jobresultlabel.setText(BA.ObjectToCharSequence(_job._getstring("UTF8")));
        } else {
            mostCurrent._jobresultlabel.setText(BA.ObjectToCharSequence(""));
        }
        mostCurrent._alerttimer.setEnabled(true);
        _job._release();
        return "";
    }

    /**
     * Same action as tapping the news back button.
     */
    public static String _lbindietronews_click() throws Exception {
        _goback(mostCurrent._newswebview);
        Common.ProgressDialogShow(mostCurrent.activityBA, BA.ObjectToCharSequence("Caricamento in corso ..."));
        mostCurrent._newspage.setColor(Colors.RGB(101, 101, 101));
        return "";
    }

    /**
     * Same action as tapping the webcam back button.
     */
    public static String _lbindietrowebcam_click() throws Exception {
        _goback(mostCurrent._webcamwebview);
        return "";
    }

    /**
     * Keeps _currentpage equal to the pager position after swipes, so the back key steps from the
     * page actually shown.
     */
    public static String _pager_pagechanged(int _position) throws Exception {
        _currentpage = _position;
        return "";
    }

    // XORs the bytes with package name, version name, version code and a value derived from the seed
    public static String decodeString(byte[] _b, int i) throws Exception {
        new Runnable() {
            {
                int seed = i / 3 + 303040;
                if (main.decodeKeys == null) {
                    main.decodeKeys = new byte[4][];
                    main.decodeKeys[0] = BA.packageName.getBytes("UTF8");
                    main.decodeKeys[1] = BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionName
                            .getBytes("UTF8");
                    if (main.decodeKeys[1].length == 0) {
                        main.decodeKeys[1] = "".getBytes("UTF8");
                    }
                    // versionCode is cast to a single byte, so only its low 8 bits are used; for
                    // example, 300 gives 44.
                    main.decodeKeys[2] = new byte[]{(byte) BA.applicationContext.getPackageManager()
                            .getPackageInfo(BA.packageName, 0).versionCode};
                }
                // Only this key depends on i, so it is rebuilt on every call while the other three
                // stay cached.
                main.decodeKeys[3] = new byte[]{(byte) (seed >>> 24), (byte) (seed >>> 16), (byte) (seed >>> 8), (byte) seed};
                for (int k = 0; k < 4; k++) {
                    int j = 0;
                    try {
                        while (true) {
                            byte[] bytes = _b;
                            if (j >= bytes.length) {
                                break;
                            }
                            // Each byte is XORed with the key byte at j modulo the key length; a
                            // 4-byte key over a 10-byte input uses key bytes 0,1,2,3,0,1,2,3,0,1.
                            // Because the input array is modified, running the same array through
                            // twice restores its original bytes.
                            bytes[j] ^= main.decodeKeys[k][j % main.decodeKeys[k].length];
                            j++;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }

            @Override
            public void run() {}
        };
        return new String(_b, "UTF8");
    }

    /**
     * On the first tick after _jobdone the overlay is hidden, so it fades in over 6000 ms and the
     * next tick is set 9000 ms later. On the second tick the overlay is visible, so the timer
     * stops and the alert panel and overlay both fade out over 500 ms, uncovering the pager.
     */
    public static String _tm_tick() throws Exception {
        if (!mostCurrent._alertoverlay.getVisible()) {
            mostCurrent._alertoverlay.SetVisibleAnimated(6000, true);
            mostCurrent._alerttimer.setInterval(9000L);
        } else {
            mostCurrent._alerttimer.setEnabled(false);
            mostCurrent._alertpanel.SetVisibleAnimated(500, false);
            mostCurrent._alertoverlay.SetVisibleAnimated(500, false);
        }
        return "";
    }

    public static void _complete(boolean _completed) throws Exception {
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    public static void _activity_permissionresult(String _permission, boolean _result) throws Exception {
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    public static String _wbchart_pagefinished(String _url) throws Exception {
        // Back controls are hidden on the chart start page, whose lowercase URL contains
        // ipvisaltro plus the height bucket and .aspx after the first character; any other page
        // shows them. Example: with bucket 667, following a link to a page without that name shows
        // the Indietro label and the back button.
        if (_url.toLowerCase().indexOf("ipvisaltro" + BA.NumberToString(_a_height) + ".aspx") > 0 && _url.toLowerCase().lastIndexOf(".aspx") >= 0) {
            mostCurrent._chartbacklabel.setVisible(false);
            mostCurrent._chartbackbutton.setVisible(false);
        } else {
            mostCurrent._chartbacklabel.setVisible(true);
            mostCurrent._chartbackbutton.setVisible(true);
        }
        // Records the URL and clears the loading state that the click handlers set.
        _charturl = _url;
        Common.ProgressDialogHide();
        mostCurrent._chartpage.setColor(Colors.RGB(245, 245, 245));
        return "";
    }

    public static String _wbmeteodata_pagefinished(String _url) throws Exception {
        // Only clears the loading state; the data page has no back controls to update.
        Common.ProgressDialogHide();
        _meteodataurl = _url;
        mostCurrent._meteodatapage.setColor(Colors.RGB(245, 245, 245));
        return "";
    }

    public static String _wbnews_pagefinished(String _url) throws Exception {
        // Back controls show when the URL contains ipnews plus the bucket and .aspx, or has no
        // .aspx at all. With bucket 667 the start page lowercases to ipnewslist667.aspx, which
        // does not contain ipnews667.aspx, so the list hides them. A page such as
        // ipnews667.aspx?id=1 shows them.
        if (_url.toLowerCase().indexOf("ipnews" + BA.NumberToString(_a_height) + ".aspx") > 0 || _url.toLowerCase().lastIndexOf(".aspx") < 0) {
            mostCurrent._newsbacklabel.setVisible(true);
            mostCurrent._newsbackbutton.setVisible(true);
        } else {
            mostCurrent._newsbacklabel.setVisible(false);
            mostCurrent._newsbackbutton.setVisible(false);
        }
        _newsurl = _url;
        Common.ProgressDialogHide();
        mostCurrent._newspage.setColor(Colors.RGB(245, 245, 245));
        return "";
    }

    public static String _wbprev_pagefinished(String _url) throws Exception {
        // Clears the forecast loading state: hides the progress dialog and switches the page from
        // grey to the light 245 colour.
        Common.ProgressDialogHide();
        mostCurrent._forecastpage.setColor(Colors.RGB(245, 245, 245));
        return "";
    }

    public static String _wbwebcam_pagefinished(String _url) throws Exception {
        // Webcam back controls show only for URLs without .aspx, so the webcam start page keeps
        // them hidden.
        if (_url.toLowerCase().lastIndexOf(".aspx") < 0) {
            mostCurrent._webcambacklabel.setVisible(true);
            mostCurrent._webcambackbutton.setVisible(true);
        } else {
            mostCurrent._webcambacklabel.setVisible(false);
            mostCurrent._webcambackbutton.setVisible(false);
        }
        _webcamurl = _url;
        Common.ProgressDialogHide();
        mostCurrent._webcampage.setColor(Colors.RGB(245, 245, 245));
        return "";
    }
}
