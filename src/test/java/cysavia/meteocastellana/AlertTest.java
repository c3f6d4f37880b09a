/*
 * Robolectric tests that start the app through StartApp and point httpjob, main's alert handling
 * and clwebform2 at a local HttpServer bound to a free port. The server stores the method, raw
 * query, body and Content-Type of the last request in seen. It answers every path with the same
 * UTF-8 HTML snippet, except /missing, which gets a 404 with no body. setUp waits until main's own
 * startup download and alert dialog have failed, then attaches Events as a caller module so the
 * form's events collect in Events.got.
 */
package cysavia.meteocastellana;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;
import calnelia.clservices.httpjob;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The alert download and the alert web form (clwebform2), httpjob against a local server. */
@RunWith(RobolectricTestRunner.class)
public class AlertTest {
    /** Caller module: receives the web form's events. */
    public static class Events {
        /**
         * Set by Caller.start, which gives this class a process BA the way an activity module has
         * one.
         */
        public static BA processBA;
        /**
         * Cleared in setUp, so each test sees only the events it triggers, in arrival order.
         */
        static final List<Object> got = new ArrayList<Object>();
        public static void _form_done() { got.add("done"); }
        public static void _form_keypress(Object k) { got.add("key " + k); }
        public static void _form_raise() { got.add("raise"); }
        public static void _form_raiseexternallink(Object u) { got.add("ext " + u); }
    }

    HttpServer server;
    /**
     * Written on the server's thread and read on the test thread, hence volatile.
     */
    volatile String seen;
    String base;
    main activity;
    BA callerBA;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            seen = ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " "
                    + new String(body, StandardCharsets.UTF_8) + " " + ex.getRequestHeaders().getFirst("Content-Type");
            String path = ex.getRequestURI().getPath();
            byte[] reply = "<b>Allerta è</b>".getBytes(StandardCharsets.UTF_8);
            // A length of -1 means no body, so the error text for /missing falls back to the
            // status line, for example "HTTP 404 Not Found".
            ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, path.equals("/missing") ? -1 : reply.length);
            if (!path.equals("/missing"))
                ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = StartApp.start();
        // main's own alert download and alert form have failed (no network here) before a test runs its jobs
        await(() -> activity._alerttimer.getEnabled() && ShadowDialog.getLatestDialog() != null);
        // Returns an activity-level BA whose module is Events. Forms built on it raise their
        // events into Events.
        callerBA = Caller.start(activity, Events.class);
        Events.got.clear();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    static void await(BooleanSupplier done) {
        // StartApp.await does the polling; a false result becomes a failed assertion.
        assertTrue("timed out", StartApp.await(done));
    }

    @Test
    public void alertAtStartFailsThenOverlayShowsAndHides() {
        assertEquals("", activity._jobresultlabel.getText());
        assertFalse(activity._alertoverlay.getVisible());
        assertTrue(activity._alertpanel.getVisible());
        // The overlay is not visible yet. After 1 s of looper time it is, and after 10.6 s in all,
        // both panels are hidden and the timer is off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(activity._alertoverlay.getVisible());
        assertTrue(activity._alerttimer.getEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9600));
        assertFalse(activity._alertoverlay.getVisible());
        assertFalse(activity._alertpanel.getVisible());
        assertFalse(activity._alerttimer.getEnabled());
    }

    @Test
    public void mainJobDoneShowsReplyInResultLabel() throws Exception {
        // Turned off first, so that its being re-enabled shows that main has handled this job's
        // JobDone.
        activity._alerttimer.setEnabled(false);
        httpjob j = new httpjob();
        // The target is main's Class, so JobDone reaches main through its sub table; httpjob does
        // not use the name argument.
        j._initialize(main.processBA, "HttpAbs", main.getObject());
        j._download(base + "/IAbs.aspx");
        await(() -> activity._alerttimer.getEnabled());
        // The body is decoded as UTF-8, which keeps the accented letter intact.
        assertEquals("<b>Allerta è</b>", activity._jobresultlabel.getText());
    }

    static String html(clwebform2 f) {
        // Reads back the last HTML passed to the web view through loadDataWithBaseURL.
        return shadowOf(f._webview.getObject()).getLastLoadDataWithBaseURL().data;
    }

    clwebform2 form() throws Exception {
        PanelWrapper p = new PanelWrapper();
        p.Initialize(callerBA, "");
        // The host panel is put on main's screen; the form takes a 300 x 200 box at (10, 10)
        // inside it.
        activity._activity.AddView(p.getObject(), 0, 0, 320, 470);
        clwebform2 f = new clwebform2();
        f._initialize(callerBA, p, Events.class, "Form", 10, 10, 300, 200, "<p>form</p>");
        return f;
    }

    @Test
    public void webFormPostsFieldsLoadsReplyAndRaisesDone() throws Exception {
        clwebform2 f = form();
        f._submitform(base + "/alert.aspx", new String[] {"a=1", "b=x"}, true);
        await(() -> Events.got.contains("done"));
        // the form sets its Content-Type after posting: still sent, as the job goes out on a later turn
        assertEquals("POST null a=1&b=x application/x-www-form-urlencoded; charset=utf-8", seen);
        assertEquals("<b>Allerta è</b>", html(f));
    }

    @Test
    public void webFormGetsWithParametersAndShowsErrors() throws Exception {
        clwebform2 f = form();
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        f._submitform(base + "/missing", new String[] {"a=1", "b=2"}, false);
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // For a GET the fields become the query, and the body is empty, which gives two spaces
        // before the null Content-Type.
        assertEquals("GET a=1&b=2  null", seen);
        String msg = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        // The server sent no body, so the message carries the status line and its 404.
        assertTrue(msg, msg.startsWith("Errore: ") && msg.contains("404"));
        // A failed job does not raise done.
        assertFalse(Events.got.contains("done"));
    }

    @Test
    public void webFormNavigationRaisesEventsAndStoresParameters() throws Exception {
        clwebform2 f = form();
        WebView wv = f._webview.getObject();
        android.webkit.WebViewClient client = shadowOf(wv).getWebViewClient();
        // Names match without regard to case: A is read back as a, and keypress finds KEYPRESS.
        // The KEYPRESS parameter raises the key event before raise.
        assertTrue(client.shouldOverrideUrlLoading(wv, "file:///par?A=1&b=x&KEYPRESS=13"));
        assertEquals(List.of("key 13", "raise"), Events.got);
        assertEquals("1", f._getparameter("a"));
        assertEquals("x", f._getparameter("B"));
        assertEquals(13, f._getintparameter("keypress"));
        f._setexternallinks(true);
        // With external links on, a web URL goes to the caller as an event, and the stored
        // parameters are kept.
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://www.example.org/x"));
        assertEquals("ext https://www.example.org/x", Events.got.get(2));
        assertEquals("1", f._getparameter("a"));
        // A new par URL replaces all stored parameters, so a reads back as empty.
        assertTrue(client.shouldOverrideUrlLoading(wv, "file:///par?c=3"));
        assertEquals("", f._getparameter("a"));
        assertEquals("raise", Events.got.get(3));
    }

    @Test
    public void loadHtmlAddsKeyScriptOnlyWithJavaScript() throws Exception {
        clwebform2 f = form();
        f._loadhtml("<p>x</p>");
        assertEquals("<p>x</p>", html(f));
        f._enablejavascript();
        // The key script is appended only after JavaScript is enabled, while _m_source keeps the
        // HTML without it.
        f._loadhtml("<p>y</p>");
        String html = html(f);
        assertTrue(html, html.startsWith("<p>y</p><script") && html.contains("B4A.CallSub('WebView_KeyPress'"));
        assertEquals("<p>y</p>", f._m_source);
    }
}
