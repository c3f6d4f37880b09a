/*
 * Robolectric tests for cltilegrid, clpicturegrid, clpageview and clhorizontalnotesview on a
 * screen started through StartApp, with Events attached as the caller module that receives their
 * events. A local HttpServer counts requests per path in hits. It answers paths ending in .png
 * with a 40 x 40 PNG, /missing with a 404 and the body "gone", and any other path with "not an
 * image". Each group of tests has a builder that creates and lays out its view. box reads
 * placements back from BALayout layout params, and waitUntil lets background downloads and
 * clock-based checks run.
 */
package cysavia.meteocastellana;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.*;
import calnelia.clservices.*;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Native graphics mode gives bitmaps real pixels, which both dots helpers compare.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridViewsTest {
    /** The caller module: its subs receive the views' events. */
    public static class Events {
        public static BA processBA;
        /**
         * Cleared in setUp, so each test starts with an empty log.
         */
        static final List<String> log = new ArrayList<String>();

        public static void _grid_itemclick(Object index, Object item) { log.add("click " + index + " " + item); }
        public static void _grid_itemlongclick(Object index, Object item) { log.add("long " + index + " " + item); }
        public static void _notes_rendered() { log.add("rendered"); }
    }

    HttpServer server;
    /**
     * Concurrent because the server thread updates it while the test reads it. merge with
     * Integer::sum counts repeated requests to the same path.
     */
    final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();
    String base;
    BA ba;
    ActivityWrapper act;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            hits.merge(path, 1, Integer::sum);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (path.endsWith(".png"))
                ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", body);
            else
                body.write((path.equals("/missing") ? "gone" : "not an image").getBytes());
            // The real body size is sent even for the 404, so the job receives "gone" as its error
            // body.
            ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.size());
            ex.getResponseBody().write(body.toByteArray());
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Events.log.clear();
        // Views built on this BA raise their events into Events.
        ba = Caller.start(StartApp.start(), Events.class);
        // Wraps the same screen, so panels can be placed on it with AddView.
        act = new ActivityWrapper(ba, "activity");
    }

    @After
    public void tearDown() { server.stop(0); }

    /**
     * Advances the main looper's clock and runs the posted and delayed work that falls due in that
     * time.
     */
    static void idle(int ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /** Real time passes too: HTTP runs on its own thread and the notes' idle check reads the clock. Fails after 5 s. */
    static void waitUntil(BooleanSupplier done) throws Exception {
        // Each round sleeps 10 ms of real time for background threads, then idles the looper 10 ms
        // to run what they posted back; 500 rounds give the limit.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static int[] box(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Returns left, top, width and height. The cast holds only for views placed through BA
        // layouts.
        return new int[] {((BALayout.LayoutParams) lp).left, ((BALayout.LayoutParams) lp).top, lp.width, lp.height};
    }

    PanelWrapper panel(boolean onScreen) {
        PanelWrapper p = new PanelWrapper();
        p.Initialize(ba, "");
        // Off-screen panels have no parent, so the view they are handed to can add them itself.
        if (onScreen)
            act.AddView(p.getObject(), 0, 0, 320, 400);
        return p;
    }

    // ---- cltilegrid: 2 columns in 200 px, tiles 100 high, the scroll view viewHeight high

    cltilegrid grid(int viewHeight) throws Exception {
        cltilegrid grid = new cltilegrid();
        grid._initialize(ba, Events.class, panel(true), "Grid", 2, 0, 0, 200, viewHeight, 100, Color.WHITE);
        return grid;
    }

    static List<String> logs() {
        List<String> logs = new ArrayList<String>();
        // Collects every message logged under the B4A tag, where the grid's download errors
        // appear.
        ShadowLog.getLogsForTag("B4A").forEach(l -> logs.add(l.msg));
        return logs;
    }

    /**
     * _panels holds the tile views in the order of _additem.
     */
    static ViewGroup tile(cltilegrid grid, int i) { return (ViewGroup) grid._panels.Get(i); }

    /**
     * The image view is the first child of the tile's first child.
     */
    static ImageView image(cltilegrid grid, int i) { return (ImageView) ((ViewGroup) tile(grid, i).getChildAt(0)).getChildAt(0); }

    @Test
    public void tileGridLaysOutDownloadedTilesAndRaisesItemEvents() throws Exception {
        cltilegrid grid = grid(300);
        for (String name : new String[] {"a", "b", "c"})
            grid._additem(base + "/img/" + name + ".png", "item " + name);
        // Columns are 100 px apart with a 10 px inset, which gives x 10 and 110 and width 80. The
        // third tile opens the second row at 10 + 100 + 10 = 120.
        int[][] boxes = {{10, 10, 80, 100}, {110, 10, 80, 100}, {10, 120, 80, 100}};
        for (int i = 0; i < 3; i++)
            assertArrayEquals(boxes[i], box(tile(grid, i)));
        // Two rows end at 120 + 100 = 220, and 10 more below gives 230.
        assertEquals(230, grid._scrollview.getPanel().getHeight());
        waitUntil(() -> image(grid, 0).getDrawable() != null && image(grid, 1).getDrawable() != null && image(grid, 2).getDrawable() != null);
        // Three distinct paths, each requested exactly once.
        assertEquals(3, hits.size());
        // The downloaded file is cached under the last segment of its URL.
        assertTrue(new File(BA.applicationContext.getCacheDir(), "b.png").exists());
        tile(grid, 1).performClick();
        tile(grid, 2).performLongClick();
        // Each event carries the tile index and the value given to _additem.
        assertEquals(Arrays.asList("click 1 item b", "long 2 item c"), Events.log);
        ConcreteViewWrapper view = new ConcreteViewWrapper();
        view.setObject(image(grid, 2));
        // The tag read from the image view is its tile index, as a string.
        assertEquals("2", grid._getitemtag(view));
        // _getpanelat returns the tile's inner panel, not the tile itself.
        assertSame(tile(grid, 2).getChildAt(0), grid._getpanelat(2).getObject());
    }

    @Test
    public void tileImageIsDownloadedOnceAndFailedDownloadsLeaveTilesEmpty() throws Exception {
        cltilegrid grid = grid(300);
        grid._additem(base + "/img/d.png", "d");
        waitUntil(() -> image(grid, 0).getDrawable() != null);
        grid._clear();
        assertEquals(0, grid._scrollview.getPanel().getObject().getChildCount());
        assertEquals(0, grid._scrollview.getPanel().getHeight());
        // After _clear, the same URL shows its image at once, with no wait and no second request.
        grid._additem(base + "/img/d.png", "again");
        assertNotNull(image(grid, 0).getDrawable());
        // The tile's tag is its index, which is 0 again after the clear.
        assertEquals(0, tile(grid, 0).getTag());
        grid._additem(base + "/text", "text");
        grid._additem(base + "/missing", "missing");
        // A 200 reply that is not an image logs "Invalid image", and the 404 logs its body as the
        // job error.
        waitUntil(() -> logs().containsAll(Arrays.asList("Invalid image", "Job Error: gone")));
        assertEquals(Integer.valueOf(1), hits.get("/img/d.png"));
        assertNull(image(grid, 1).getDrawable());
        assertNull(image(grid, 2).getDrawable());
        // Only replies that decode as images are cached.
        assertFalse(new File(BA.applicationContext.getCacheDir(), "text").exists());
    }

    @Test
    public void scrollToIndexGoesToItsRowAndStopsAtTheContentEnd() throws Exception {
        cltilegrid grid = grid(150);
        for (int i = 0; i < 8; i++)
            grid._additem(base + "/t" + i, i);
        // Lets the layout settle before any scrolling.
        idle(100);
        // rows at 10, 120, 230, 340; 450 of content in a 150 view scrolls at most to 300
        int[][] cases = {{2, 110}, {5, 220}, {99, 300}, {1, 0}};
        for (int[] c : cases) {
            // Each target is the row top less 10: index 2 sits in the row at 120, giving 110, and
            // index 5 in the row at 230, giving 220. Index 99 is past the end and stops at 300,
            // and index 1 is in the first row, giving 0.
            grid._scrolltoindex(c[0]);
            // Gives any animated scroll time to finish before getScrollY is read.
            idle(500);
            assertEquals(c[1], grid._scrollview.getObject().getScrollY());
        }
    }

    @Test
    public void pictureGridHasOneWebViewRowPerTag() throws Exception {
        clpicturegrid pictures = new clpicturegrid();
        pictures._initialize(ba, act, "pictures", 5, 10, 300, 400);
        // The list sits exactly in the box passed to _initialize.
        assertArrayEquals(new int[] {5, 10, 300, 400}, box(pictures._customlistview._asview().getObject()));
        pictures.setColumnCount(3);
        pictures.putUrl(base + "/p1", "a");
        pictures.putUrl(base + "/p2", "b");
        // The third URL reuses tag a, so there is one row per distinct tag: K0 for a and K1 for b,
        // in first-seen order. Row a loads the later URL, p3.
        pictures.putUrl(base + "/p3", "a");
        pictures._layoutgrid();
        assertEquals(Arrays.asList("K0", "K1"), pictures._customlistview._values.getObject());
        String[] urls = {base + "/p3", base + "/p2"};
        for (int i = 0; i < 2; i++) {
            View row = (View) pictures._customlistview._rows.Get(i);
            // Rows are 100 high and stacked at 0 and 100, with width -1 so they follow the list's
            // width.
            assertArrayEquals(new int[] {0, 100 * i, -1, 100}, box(row));
            // The web view sits inside the panel that clcustomlistview wraps in each row.
            WebView web = (WebView) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0);
            assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
        }
    }

    // ---- clpageview at (10, 20) 300 x 200: the dot strip splits back/forward at x = 150

    clpageview pages(String... names) throws Exception {
        clpageview pv = new clpageview();
        pv._initialize(ba, act, 10, 20, 300, 200);
        for (String name : names)
            pv._putpanelobject(panel(false), name);
        // The layout runs once all pages are in, and the idle lets it settle.
        pv._layoutpagesandpoints();
        idle(100);
        return pv;
    }

    /** "F" for a filled dot, "e" for an empty one. */
    static String dots(clpageview pv) throws Exception {
        // The filled-dot image from the app assets; sameAs compares it pixel by pixel.
        Bitmap fill = BitmapFactory.decodeStream(BA.applicationContext.getAssets().open("c_fill.png"));
        StringBuilder s = new StringBuilder();
        ViewGroup strip = pv._containerpoints.getObject();
        for (int i = 0; i < strip.getChildCount(); i++) {
            Bitmap b = ((BitmapDrawable) ((ImageView) strip.getChildAt(i)).getDrawable()).getBitmap();
            s.append(b.sameAs(fill) ? "F" : "e");
        }
        return s.toString();
    }

    @Test
    public void pageViewShowsPagerAndOneDotPerPage() throws Exception {
        clpageview pv = pages("one", "two", "three");
        View container = pv._containerpanel.getObject();
        // The container is added directly to the screen's view group.
        assertSame(ba.vg, container.getParent());
        assertArrayEquals(new int[] {10, 20, 300, 200}, box(container));
        assertEquals(3, pv._pager.getObject().getChildCount());
        assertEquals("Fee", dots(pv));
        assertEquals(158, box(pv._containerpoints.getObject().getChildAt(2))[0]);
        // a finger swipe two thirds of the way left ends on the next page, the dots following
        int[][] swipe = {{MotionEvent.ACTION_DOWN, 250}, {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 50}};
        for (int[] t : swipe)
            container.dispatchTouchEvent(MotionEvent.obtain(0, 0, t[0], t[1], 50, 0));
        idle(400);
        assertEquals("eFe", dots(pv));
        // Pages are 300 wide, so the second page sits at scroll 300.
        assertEquals(300, pv._pager.getObject().getScrollX());
    }

    @Test
    public void dotStripTouchesPageWithoutWrapping() throws Exception {
        clpageview pv = pages("one", "two", "three");
        // x <= 150 goes back, further right forward; only ACTION_DOWN (0) counts, ACTION_UP (1) does not
        int[][] touches = {{0, 50}, {0, 250}, {1, 250}, {0, 250}, {0, 250}, {0, 150}};
        String[] shown = {"Fee", "eFe", "eFe", "eeF", "eeF", "eFe"};
        // The position of F must equal the pager's page. Two forward touches on the last page
        // leave it there, and x = 150 still counts as back.
        for (int i = 0; i < touches.length; i++) {
            pv._containerpoints.getObject().dispatchTouchEvent(MotionEvent.obtain(0, 0, touches[i][0], touches[i][1], 5, 0));
            assertEquals(shown[i], dots(pv));
            assertEquals(shown[i].indexOf('F'), pv._pager.getCurrentPage());
        }
    }

    @Test
    public void repeatedPageNameReplacesAndNoPagesShowNothing() throws Exception {
        // A second page named one replaces the first instead of adding a page.
        clpageview pv = pages("one", "one");
        assertEquals(1, pv._pager.getObject().getChildCount());
        assertEquals("F", dots(pv));
        // With no pages, the container is not added to the screen.
        assertNull(pages()._containerpanel.getObject().getParent());
    }

    // ---- clhorizontalnotesview: 320 x 200 with spacing 10 gives items of 300 x 180

    clhorizontalnotesview notes() throws Exception {
        clhorizontalnotesview nv = new clhorizontalnotesview();
        // The items are added before _createlayout, which places them and raises rendered.
        nv._initialize(ba, act, Events.class, panel(true), "Notes", 0, 0, 320, 200, 10, 0, 0);
        for (int i = 0; i < 3; i++)
            nv._addItemPanel(panel(false));
        nv._createlayout();
        idle(100);
        return nv;
    }

    /** "B" for the black (current) dot, "g" for a gray one. */
    static String dots(clhorizontalnotesview nv) {
        StringBuilder s = new StringBuilder();
        ViewGroup strip = nv._dotspanel.getObject();
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Each dot is drawn into a 12 x 12 bitmap and its center pixel is sampled, because the
            // drawable is not a plain bitmap to compare.
            Bitmap b = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
            android.graphics.drawable.Drawable d = ((ImageView) strip.getChildAt(i)).getDrawable();
            d.setBounds(0, 0, 12, 12);
            d.draw(new Canvas(b));
            s.append(b.getPixel(6, 6) == Color.BLACK ? "B" : "g");
        }
        return s.toString();
    }

    @Test
    public void notesSitSideBySideAndScrollingMovesTheDotAndSnaps() throws Exception {
        clhorizontalnotesview nv = notes();
        assertEquals(Arrays.asList("rendered"), Events.log);
        // The scroll host is inset by the spacing of 10 on every side.
        assertArrayEquals(new int[] {10, 10, 300, 180}, box(nv._scrollhost.getObject()));
        for (int i = 0; i < 3; i++)
            assertArrayEquals(new int[] {300 * i, 0, 300, 180}, box(nv._scrollview.getPanel().getObject().getChildAt(i)));
        assertEquals("Bgg", dots(nv));
        nv._scrollview.getObject().scrollTo(380, 0);
        // 380 falls inside the second item, which spans 300 to 600, so the index updates right
        // after scrollTo.
        assertEquals(1, nv._getcurrentindex());
        assertEquals("gBg", dots(nv));
        // once the scroll is idle it snaps to the nearer item edge: back from 380, on from 500
        int[][] cases = {{380, 300, 1}, {500, 600, 2}};
        for (int[] c : cases) {
            nv._scrollview.getObject().scrollTo(c[0], 0);
            // Done once the snapped position is reached and the scroll timer has turned itself
            // off.
            waitUntil(() -> nv._scrollview.getScrollPosition() == c[1] && !nv._scrolltimer.getEnabled());
            assertEquals(c[1], nv._scrollview.getScrollPosition());
            assertEquals(c[2], nv._getcurrentindex());
        }
    }

    @Test
    public void autoplayAdvancesEverySixSecondsAndWraps() throws Exception {
        clhorizontalnotesview nv = notes();
        nv._setautoplay(true);
        // One 6 s tick moves to the next note, 300 px along.
        idle(6000);
        assertEquals(1, nv._getcurrentindex());
        assertEquals(300, nv._scrollview.getScrollPosition());
        // two more ticks: past the last note it wraps to the first
        idle(12000);
        assertEquals(0, nv._getcurrentindex());
        assertEquals(0, nv._scrollview.getScrollPosition());
        assertEquals("Bgg", dots(nv));
    }

    @Test
    public void removeItemShiftsLaterNotesAndKeepsTheCurrentOne() throws Exception {
        clhorizontalnotesview nv = notes();
        ViewGroup inner = nv._scrollview.getPanel().getObject();
        View last = inner.getChildAt(2);
        // Removing the middle note moves the last one to x 300 and shrinks the inner panel to two
        // widths, 600.
        nv._removeitem(1);
        assertEquals(2, inner.getChildCount());
        assertSame(last, inner.getChildAt(1));
        assertEquals(300, box(last)[0]);
        assertEquals(600, inner.getLayoutParams().width);
        assertEquals(0, nv._getcurrentindex());
        assertEquals("Bg", dots(nv));
        // removing a note before the current one moves the index down with it
        nv._setcurrentindex(1);
        // The current note was at index 1; removing index 0 moves it, and the dot, to index 0.
        nv._removeitem(0);
        assertEquals(0, nv._getcurrentindex());
        assertEquals("B", dots(nv));
    }
}
