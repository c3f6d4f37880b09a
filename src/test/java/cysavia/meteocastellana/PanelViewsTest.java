/*
 * Exercises the clservices display classes, placed on the screen of a running main: sticky panels,
 * graphics effects, the toast wait indicator, the web form and the web image views. setUp starts
 * main, waits for its alert timer and lets its alert cycle end, then gets a BA from Caller.start
 * bound to the nested Events class. Events' static subs record each raised event in a shared log.
 * Tests build views through B4A wrappers and advance the main looper to drive animations and
 * timers. They then compare view boxes, drawable pixels, WebView contents and the event log; the
 * web form test also runs a local HTTP server that answers its requests.
 */
package cysavia.meteocastellana;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.*;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.*;
import calnelia.clservices.*;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The library's display views, run from a caller module on main's screen as a B4A program would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelViewsTest {
    /** The caller module: its subs get the library's events. */
    public static class Events {
        public static BA processBA;
        /**
         * The log is static and shared by all tests; setUp clears it after startup, so each test
         * sees only its own events, in the order they were raised.
         */
        static final List<String> log = new ArrayList<>();

        static String add(String s) {
            log.add(s);
            // Each sub returns an empty string, matching the String return type of these subs.
            return "";
        }

        /**
         * Each name combines an event prefix given at _initialize, lowercased, with the event
         * name: prefix sp with CloseClick gives _sp_closeclick.
         */
        public static String _sp_closeclick() { return add("sp_CloseClick"); }
        public static String _sp2_closeclick() { return add("sp2_CloseClick"); }
        public static String _fx_click() { return add("fx_Click"); }
        public static String _form_done() { return add("form_Done"); }
        public static String _form_raise() { return add("form_Raise"); }
        public static String _form_raiseexternallink(String url) { return add("form_RaiseExternalLink " + url); }
        public static String _form_loaded() { return add("form_Loaded"); }
    }

    main m;
    BA a;
    ActivityWrapper act;

    @Before
    public void setUp() throws Exception {
        m = StartApp.start();
        until(() -> m._alerttimer.getEnabled()); // main's alert shows and hides; its animations would move the clock
        // Twenty seconds of looper time lets main's alert cycle and animations end, so later idle
        // calls advance only the views under test.
        idle(20000);
        // The returned BA, a, builds every view in these tests; act wraps that same BA for the
        // classes that take an activity.
        a = Caller.start(m, Events.class);
        act = new ActivityWrapper(a, "act");
        Events.log.clear();
    }

    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void until(BooleanSupplier done) {
        StartApp.await(done);
    }

    /** "left,top,width,height" of each view, " hidden" when not visible. */
    static String box(ViewWrapper<?>... views) {
        // The boxes are joined with | in argument order; each position comes from the wrapper and
        // is relative to the view's parent.
        StringJoiner s = new StringJoiner("|");
        for (ViewWrapper<?> v : views)
            s.add(v.getLeft() + "," + v.getTop() + "," + v.getWidth() + "," + v.getHeight()
                    + (v.getObject().getVisibility() == View.VISIBLE ? "" : " hidden"));
        return s.toString();
    }

    PanelWrapper panel(ViewGroup parent, int l, int t, int w, int h, int color) {
        PanelWrapper p = new PanelWrapper();
        p.Initialize(a, "");
        p.setColor(color);
        // BALayout places the panel at the absolute left, top, width and height given.
        parent.addView(p.getObject(), new BALayout.LayoutParams(l, t, w, h));
        return p;
    }

    static String log() {
        return String.join("|", Events.log);
    }

    static String page(WebView wv) {
        // Reads the HTML passed to the last loadDataWithBaseURL call; a loadUrl call does not
        // change it.
        return shadowOf(wv).getLastLoadDataWithBaseURL().data;
    }

    static int pixel(Drawable d, int x, int y) {
        // The cast requires a BitmapDrawable; any other drawable throws ClassCastException and
        // fails the test.
        return ((BitmapDrawable) d).getBitmap().getPixel(x, y);
    }

    @Test
    public void stickyPanelGrowsShrinksAndRaisesCloseClick() throws Exception {
        clstickypanel sp = new clstickypanel();
        sp._initialize(a, act, "sp", 20, 100, 200, 300, "back.png");
        sp._show();
        idle(400);
        // After the show animation the panel has its given box. The 32-pixel close button
        // straddles its top-right corner: x 20 + 200 - 16 = 204, y 100 - 16 = 84.
        assertEquals("20,100,200,300|204,84,32,32", box(sp._panel, sp._closebutton));
        sp._closebutton.getObject().performClick();
        assertEquals("sp_CloseClick", log());
        sp._hide();
        idle(400);
        // Once hidden, both views are 1×1 at the same point and not visible, and _getshown reports
        // false.
        assertEquals("160,250,1,1 hidden|160,250,1,1 hidden", box(sp._panel, sp._closebutton));
        assertFalse(sp._getshown());
    }

    @Test
    public void stickyPanel2GrowsInItsParentAndRaisesCloseClickOnTarget() throws Exception {
        clstickypanel2 sp = new clstickypanel2();
        // The parent is 300×401. The panel grows to 250×350 at its top left, and the close button
        // sits at x 250 - 16 = 234, y 16, inside the parent.
        sp._initialize(a, panel(a.vg, 0, 0, 300, 401, Color.GRAY), Events.class, "sp2", 250, 350, "back.png");
        sp._show();
        idle(400);
        assertEquals("0,0,250,350|234,16,32,32", box(sp._panel, sp._closebutton));
        sp._closebutton.getObject().performClick();
        assertEquals("sp2_CloseClick", log());
        sp._hide();
        idle(400);
        // Hidden, both views collapse to 1×1 at the parent's centre: 300 / 2 = 150 and 401 / 2 =
        // 200 after integer division.
        assertEquals("150,200,1,1 hidden|150,200,1,1 hidden", box(sp._panel, sp._closebutton));
    }

    @Test
    public void stickyPanelsRemoveTwice() throws Exception {
        clstickypanel sp = new clstickypanel();
        sp._initialize(a, act, "sp", 20, 100, 200, 300, "back.png");
        clstickypanel2 sp2 = new clstickypanel2();
        sp2._initialize(a, panel(a.vg, 0, 0, 300, 400, 0), Events.class, "sp2", 250, 350, "back.png");
        // The second round must not throw, even though the views already have no parent.
        for (int i = 0; i < 2; i++) {
            sp._removeviews();
            sp2._removeviews();
        }
        for (ViewWrapper<?> v : new ViewWrapper<?>[] {sp._panel, sp._closebutton, sp2._panel, sp2._closebutton})
            assertNull(v.getObject().getParent());
    }

    @Test
    public void graphicsEffectsSnapshotsShrinksAndRestores() throws Exception {
        // A red 100×80 panel holds a blue 50×40 child at its top left.
        PanelWrapper p = panel(a.vg, 20, 30, 100, 80, Color.RED), hidden = panel(p.getObject(), 0, 0, 50, 40, Color.BLUE);
        // Idling first lets both panels lay out, so the snapshot gets their real size and colors.
        idle(100);
        clgraphicseffects fx = new clgraphicseffects();
        fx._initialize(a, Events.class, "fx");
        fx._shrinkpanel(p, hidden, 300, 0.5f, 1, 0);
        ViewWrapper<?> iv = fx._imageview;
        // The snapshot covers the whole panel at 0,0, with the blue child at (10,10) and red at
        // (90,70). The child itself is hidden while the image shows.
        assertEquals(Color.BLUE, pixel(iv.getObject().getBackground(), 10, 10));
        assertEquals(Color.RED, pixel(iv.getObject().getBackground(), 90, 70));
        assertEquals("0,0,100,80", box(iv));
        assertFalse(hidden.getVisible());
        idle(300);
        // After 300 ms the panel is half its size, 100×80 down to 50×40, and has moved from 20,30
        // to 70,70.
        assertEquals("70,70,50,40", box(p));
        iv.getObject().performClick();
        assertEquals("fx_Click", log());
        // The restore runs over 1000 ms. At 400 ms the panel is back at its box with the image
        // still attached; by 1000 ms the image is removed, the child shows again and the timer has
        // stopped.
        fx._startanimation(hidden, 1000);
        idle(400);
        assertEquals("20,30,100,80|0,0,100,80", box(p, iv));
        assertSame(p.getObject(), iv.getObject().getParent());
        idle(600);
        assertNull(iv.getObject().getParent());
        assertTrue(hidden.getVisible());
        assertFalse(fx._timer.getEnabled());
    }

    @Test
    public void graphicsEffectsMovesOnlyForEffects1And5AndSetsUpOnce() throws Exception {
        PanelWrapper p = panel(a.vg, 20, 30, 100, 80, Color.RED), hidden = panel(p.getObject(), 0, 0, 50, 40, Color.BLUE);
        clgraphicseffects fx = new clgraphicseffects();
        fx._initialize(a, Events.class, "fx");
        fx._shrinkpanel(p, hidden, 0, 0.5f, 2, 0);
        // Effect 2 with zero duration sets up the image and hides the child, but leaves the
        // panel's box as it was.
        assertEquals("20,30,100,80|0,0,100,80|0,0,50,40 hidden", box(p, fx._imageview, hidden));
        fx._shrinkpanel(p, hidden, 0, 0.5f, 1, 0); // before the tick: no new setup, no move
        assertEquals("20,30,100,80", box(p));
        fx._startanimation(hidden, 10);
        idle(20);
        fx._shrinkpanel(p, hidden, 0, 0.5f, 5, 10); // the image moves halfway to the centre, half size
        // The expected left is 10 + (half the parent width + 10) × 0.5, and the expected top is 15
        // + half the parent height × 0.5, both truncated to int.
        assertEquals((int) (10 + (a.vg.getWidth() / 2 + 10) * 0.5f) + "," + (int) (15 + a.vg.getHeight() / 2 * 0.5f) + ",50,40", box(fx._imageview));
        assertEquals("20,30,100,80", box(p));
    }

    @Test
    public void toastWaitShowsTheGifFramesInTurnOnceVisible() throws Exception {
        cltoastwait t = new cltoastwait();
        // wait.gif must decode to three frames whose pixel at (4,4) is red, green and blue, in
        // that order.
        t._initialize(a, act, "wait.gif", "Attendere", 100, Color.WHITE, Color.BLACK);
        android.widget.ImageView img = t._imgwait.getObject();
        assertEquals(3, t._gifdecoder.getFrameCount());
        assertEquals(Color.RED, pixel(img.getDrawable(), 4, 4));
        assertFalse(t._getvisible());
        idle(300); // the timer waits for _setvisible
        assertEquals(Color.RED, pixel(img.getDrawable(), 4, 4));
        t._setvisible(true);
        assertTrue(t._getvisible());
        // Once visible, each 100 ms step shows the next frame, wrapping from the third back to the
        // first.
        for (int c : new int[] {Color.GREEN, Color.BLUE, Color.RED}) {
            idle(100);
            assertEquals(c, pixel(img.getDrawable(), 4, 4));
        }
    }

    clwebform form() throws Exception {
        clwebform f = new clwebform();
        // The host panel and the form both cover 300×400 at 0,0. The last argument is the HTML
        // shown while a request is pending, and shown again after a failed one.
        f._initialize(a, panel(a.vg, 0, 0, 300, 400, 0), Events.class, "form", 0, 0, 300, 400, "<p>wait</p>");
        return f;
    }

    @Test
    public void webFormPostsOrGetsTheFieldsAndLoadsTheReply() throws Exception {
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port, read back later through getAddress; a backlog
        // of 0 means the default.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", x -> {
            // Each request is recorded as method, raw query, Content-Type and body. A GET
            // therefore shows its fields in the query with a null type, and a POST shows its
            // encoded body.
            requests.add(x.getRequestMethod() + " " + x.getRequestURI().getRawQuery() + " " + x.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(x.getRequestBody().readAllBytes(), "UTF-8"));
            // Only the /ok path answers 200 with HTML; any other path gets a 500 whose body is
            // "broken".
            boolean ok = x.getRequestURI().getPath().equals("/ok");
            byte[] body = (ok ? "<p>reply</p>" : "broken").getBytes("UTF-8");
            x.sendResponseHeaders(ok ? 200 : 500, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        s.start();
        try {
            clwebform f = form();
            WebView wv = f._webview.getObject();
            String url = "http://127.0.0.1:" + s.getAddress().getPort();
            f._request(url + "/ok", new String[] {"a=1", "b=è"}, true);
            // The request completes asynchronously, so right after _request the waiting HTML is
            // still shown.
            assertEquals("<p>wait</p>", page(wv));
            until(() -> !Events.log.isEmpty());
            assertEquals("<p>reply</p>", page(wv));
            assertEquals("form_Done", log());
            f._request(url + "/ok", new String[] {"c=3"}, false);
            until(() -> Events.log.size() == 2);
            // The POST body carries è as UTF-8 text, not percent-encoded, and the GET sends
            // neither a body nor a content type.
            assertEquals("POST null application/x-www-form-urlencoded; charset=utf-8 a=1&b=è|"
                    + "GET c=3 null ", String.join("|", requests));
            f._request(url + "/bad", new String[0], true);
            // A failed request shows an alert reading "Errore: " plus the reply body. The form
            // then shows the waiting HTML again and still raises Done.
            until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(
                    d -> ("" + shadowOf((android.app.AlertDialog) d).getMessage()).equals("Errore: broken")));
            assertEquals("<p>wait</p>", page(wv));
            assertEquals("form_Done|form_Done", log());
        } finally {
            s.stop(0);
        }
    }

    @Test
    public void webFormParsesQueriesRaisesLinksAndSetsTheLayer() throws Exception {
        clwebform f = form();
        WebView wv = f._webview.getObject();
        WebViewClient c = shadowOf(wv).getWebViewClient();
        assertTrue(c.shouldOverrideUrlLoading(wv, "file:///par?Nome=Mario%20Rossi&eta=30&x=a=b"));
        assertArrayEquals(new String[] {"Nome=Mario Rossi", "eta=30", "x=a=b"}, f._getqueryparams());
        // Names are matched without regard to case. A pair whose value holds a second = returns an
        // empty string, and so does an unknown name.
        assertEquals("Mario Rossi", f._getqueryparam("NOME"));
        assertEquals("", f._getqueryparam("x"));
        assertEquals("", f._getqueryparam("none"));
        f._setexternallinks(true);
        // With external links on, other URLs are also handled by the form and raised as
        // RaiseExternalLink. Their query does not replace the stored parameters, so eta stays 30.
        assertTrue(c.shouldOverrideUrlLoading(wv, "https://127.0.0.1/page?eta=5"));
        assertEquals("30", f._getqueryparam("eta"));
        c.onPageFinished(wv, "file:///");
        // Events arrive in order: Raise for the parsed form URL, then the external link, then
        // Loaded from onPageFinished.
        assertEquals("form_Raise|form_RaiseExternalLink https://127.0.0.1/page?eta=5|form_Loaded", log());
        // The layer type follows the number passed: 21 gives a hardware layer, 99 a software one.
        f._updatelayertype(21);
        assertEquals(View.LAYER_TYPE_HARDWARE, wv.getLayerType());
        f._updatelayertype(99);
        assertEquals(View.LAYER_TYPE_SOFTWARE, wv.getLayerType());
    }

    @Test
    public void webImageViewShowsAnAssetCopiedOnce() throws Exception {
        clwebimageview w = new clwebimageview();
        w._initialize(a, act, "wi", 10, 20, 200, 150);
        w._addtoactivity();
        WebView wv = w._webview.getObject();
        assertSame(a.vg, wv.getParent());
        assertEquals("10,20,200,150", box(w._webview));
        w._loadassetimage("back.png");
        // The asset is copied into the app's files directory, and the page shows that copy as a
        // body background image by file URL.
        Path copy = new File(m.getFilesDir(), "back.png").toPath();
        assertTrue(page(wv).contains("<body style=\"background-image:url('file://" + copy + "')\">"));
        assertArrayEquals(m.getAssets().open("back.png").readAllBytes(), Files.readAllBytes(copy));
        // Overwriting the copy and loading the same asset again proves the existing file is kept,
        // not copied anew.
        Files.write(copy, new byte[] {1});
        w._loadassetimage("back.png");
        assertArrayEquals(new byte[] {1}, Files.readAllBytes(copy));
        Object shown = shadowOf(wv).getLastLoadDataWithBaseURL();
        // A missing asset loads nothing, so the last loaded data is still the same object.
        w._loadassetimage("missing.png");
        assertSame(shown, shadowOf(wv).getLastLoadDataWithBaseURL());
    }

    @Test
    public void webImageViewPanelCoversThePageAndClearsIt() throws Exception {
        PanelWrapper p = panel(a.vg, 0, 0, 300, 400, 0);
        clwebimageviewpanel w = new clwebimageviewpanel();
        w._initialize(a, p, "wi", 5, 6, 100, 120);
        w._addtopanel();
        WebView wv = w._webview.getObject();
        assertSame(p.getObject(), wv.getParent());
        assertEquals("5,6,100,120", box(w._webview));
        w._loadassetimage("back.png");
        // The panel variant adds background-size cover, so the image fills the view.
        assertTrue(page(wv).contains("background-image:url('file://" + new File(m.getFilesDir(), "back.png")
                + "');background-size: cover\">"));
        w._clearimage();
        // Clearing replaces the page with an empty body on a transparent background.
        assertEquals("<body style=\"background-color:transparent\"></body>", page(wv));
    }
}
