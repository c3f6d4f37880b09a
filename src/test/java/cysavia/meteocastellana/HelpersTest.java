/*
 * Exercises helper classes from the app's libraries under Robolectric with native graphics, each
 * against the BA of the main activity that StartApp launches before every test. Small helpers
 * build shared fixtures: system() hands out an initialised clb4asystem, png writes a solid red PNG
 * of a chosen size into the folder held in dir, and image and pixel rasterise a Drawable at its
 * intrinsic size so single colours can be sampled. Tests cover euro formatting and parsing,
 * encryption, localisation lookups, bitmap loading and caching, WebView plugin states and material
 * icon drawing.
 */
package cysavia.meteocastellana;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.streams.File;
import calnelia.clservices.*;
import de.torviro.MaterialIconBuilderWrapper;
import de.torviro.MaterialIconViewWrapper;
import torvatro.webviewxtended.xtender;
import vb.smart.bitmaps.smartbm;

import java.io.FileOutputStream;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** The library helpers, run from the launched main's BA as a B4A program calls them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {
    /**
     * Rebuilt by start() before every test; dir begins as the internal cache folder, and png
     * writes into whatever folder dir holds at the moment it is called.
     */
    main m;
    BA ba;
    String dir;

    @Before
    public void start() {
        m = StartApp.start();
        ba = m.activityBA;
        dir = File.getDirInternalCache();
    }

    /**
     * Returns a fresh instance, initialised against the activity's BA before any member is used.
     */
    clb4asystem system() throws Exception {
        clb4asystem s = new clb4asystem();
        s._initialize(ba);
        return s;
    }

    /**
     * Writes a w by h bitmap filled with red as a lossless PNG into dir, replacing any file of
     * that name; try-with-resources closes the stream even when compress throws.
     */
    void png(String file, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new java.io.File(dir, file))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static String size(Bitmap b) {
        return b.getWidth() + "x" + b.getHeight();
    }

    static int pixel(Drawable d, int x, int y) {
        return image(d).getPixel(x, y);
    }

    /**
     * The drawable needs positive intrinsic width and height, since createBitmap rejects zero
     * sizes; setBounds makes it fill the whole canvas before drawing.
     */
    static Bitmap image(Drawable d) {
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        return b;
    }

    @Test
    public void euroAmountsFormatAndParseBack() throws Exception {
        clb4asystem s = system();
        // Euro text puts the sign and a space first, a dot between thousands and a comma before
        // two decimals, and parsing it gives back the same double exactly.
        assertEquals("\u20ac 1.234,50", s._formateuro(1234.5));
        assertEquals(1234.5, s._parseeuro(s._formateuro(1234.5)), 0);
        assertEquals("main", s._getactivityclassname(m._activity));
    }

    @Test
    public void euroCarryPaddingAndBadText() throws Exception {
        clb4asystem s = system();
        // Rounding to two places can carry into the units, so 12.999 shows 13,00, and a small
        // fraction keeps its leading zero, so 1.05 shows 05.
        assertEquals("\u20ac 13,00", s._formateuro(12.999));
        assertEquals("\u20ac 1,05", s._formateuro(1.05));
        assertEquals("\u20ac -1.234,50", s._formateuro(-1234.5));
        assertEquals(-1234.5, s._parseeuro(s._formateuro(-1234.5)), 0);
        assertEquals(1.5, s._parseeuro("1,5"), 0);
        // Clearing the log first makes entry 0 the one written by the failed parse below.
        ShadowLog.clear();
        // Unparsable text yields 0 instead of throwing; the NumberFormatException is kept as the
        // BA's last exception and logged under the B4A tag.
        assertEquals(0, s._parseeuro("\u20ac abc"), 0);
        assertTrue(ba.getLastException() instanceof NumberFormatException);
        assertTrue(ShadowLog.getLogsForTag("B4A").get(0).msg.contains("NumberFormatException"));
    }

    @Test
    public void decimalsGroupingAndVat() throws Exception {
        clb4asystem s = system();
        // The digit count is a minimum, not a limit: 1.2345 keeps four places at 2, and 1.5 keeps
        // its one place at 0.
        assertEquals("1,50", s._formatwithdecimals(1.5, 2));
        assertEquals("5,00", s._formatwithdecimals(5, 2));
        assertEquals("1,2345", s._formatwithdecimals(1.2345, 2));
        assertEquals("1,5", s._formatwithdecimals(1.5, 0));
        // Comma decimal separator without any thousands grouping.
        assertEquals("1234,5", s._formatdecimal(1234.5));
        // Euro text with grouping is stripped and padded to two places, so 1.234,5 after the sign
        // becomes 1234,50.
        assertEquals("1234,50", s._formattwodecimals("\u20ac 1.234,5"));
        assertEquals("123.456", s._grouptousands("123456"));
        // A gross of 122 splits into 100 net and 22 tax, consistent with a rate of 22 percent.
        assertEquals(22, s._vatamount(122), 1e-9);
        assertEquals(100, s._netfromgross(122), 1e-9);
    }

    @Test
    public void uuidScreenScaleAndSleep() throws Exception {
        clb4asystem s = system();
        String id = s._newuuid();
        // Lowercase hex in 8-4-4-4-12 groups; a second call gives a different value.
        assertTrue(id.matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
        assertNotEquals(id, s._newuuid());
        // sizes of a 360x640 design, fitted to the screen's height at 16:9
        double w = ba.vg.getWidth(), h = ba.vg.getHeight();
        // For a screen 640 high, 360 scales to 640 * 9 / 16 = 360, so a design width maps to the
        // width of a 16:9 screen of that height.
        assertEquals((int) (h * 9 / 16), s._scalewidth(360));
        assertEquals((int) (h * h / w * 9 / 16), s._scaleheight(640));
        // A runnable posted to the main handler shows whether sleeping lets queued messages run: a
        // 0 ms sleep returns without running it, while a 50 ms sleep runs it and lasts at least 50
        // ms.
        boolean[] ran = {false};
        BA.handler.post(() -> ran[0] = true);
        s._sleepmillis(0);
        assertFalse(ran[0]);
        long t = System.currentTimeMillis();
        s._sleepmillis(50);
        assertTrue(ran[0]);
        assertTrue(System.currentTimeMillis() - t >= 50);
    }

    @Test
    public void cryptoRoundTrip() throws Exception {
        clcrypto c = new clcrypto();
        c._initialize(ba);
        // Plain ASCII and text with accented letters and the euro sign each encrypt to something
        // different and decrypt back unchanged.
        for (String s : new String[] {"ciao 123", "Perch\u00e9 \u00e8 cos\u00ec, citt\u00e0: \u20ac 1.000"}) {
            assertNotEquals(s, c._encrypt(s));
            assertEquals(s, c._decrypt(c._encrypt(s)));
        }
        // one group per UTF-8 byte, random digits first on even positions, last on odd ones
        String e = c._encodechars("A\u00e9");
        // 'A' is byte 65 and 'é' the two bytes 195 and 169, so three five-digit groups give
        // fifteen digits: group 0 has two random digits then 065 at index 2, and group 1 starts
        // with 195 at index 5.
        assertTrue(e.matches("\\d{15}"));
        assertEquals("065", e.substring(2, 5));
        assertEquals("195", e.substring(5, 8));
    }

    @Test
    public void localizationReadsTheLanguageFile() throws Exception {
        cllocalization l = new cllocalization();
        // With the English file, _translate turns <br> into CRLF while _translateraw keeps it, and
        // a key absent from the file gives an empty string rather than the default passed in.
        l._initialize(ba, "en", false);
        assertEquals("Hello\r\nworld", l._translate("hello", "Ciao"));
        assertEquals("Hello<br>world", l._translateraw("hello", "Ciao"));
        assertEquals("Yes, go", l._translate("ok", "Si"));
        assertEquals("", l._translate("missing", "Manca"));
    }

    @Test
    public void localizationDefaultsAndFullLocale() throws Exception {
        cllocalization l = new cllocalization();
        // With the third argument true the passed default is returned even for a key the English
        // file holds, still with <br> converted by _translate.
        l._initialize(ba, "en", true);
        assertEquals("a\r\nb", l._translate("hello", "a<br>b"));
        assertEquals("a<br>b", l._translateraw("hello", "a<br>b"));
        // Both "it" and the unknown code "xx" give back the default text.
        l._initialize(ba, "it", false);
        assertEquals("Ciao", l._translate("hello", "Ciao"));
        l._initialize(ba, "xx", false);
        assertEquals("Ciao", l._translate("hello", "Ciao"));
        // An empty code falls back to the default locale, where the UK entry wins over plain
        // English, while an explicit "en" still reads the English file; the device locale is
        // restored in finally so later tests see the original.
        Locale device = Locale.getDefault();
        try {
            Locale.setDefault(Locale.UK);
            l._initialize(ba, "", false);
            assertEquals("Hello from Britain", l._translate("hello", "Ciao"));
            l._initialize(ba, "en", false);
            assertEquals("Hello\r\nworld", l._translate("hello", "Ciao"));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void bitmapManagerCachesByKey() throws Exception {
        // The starter's shared manager returns the same Bitmap object for a repeated folder and
        // file, and a missing file gives a 1x1 bitmap rather than null or an exception.
        clbitmapmanager bm = starter._bitmapmanager;
        Bitmap b = bm._getbitmap(File.getDirAssets(), "back.png").getObject();
        assertSame(b, bm._getbitmap(File.getDirAssets(), "back.png").getObject());
        assertEquals("1x1", size(bm._getbitmap(dir, "missing.png").getObject()));
    }

    @Test
    public void bitmapManagerSamplesCropsCopiesAndClears() throws Exception {
        png("wide.png", 1200, 400);
        clbitmapmanager bm = new clbitmapmanager();
        bm._initialize(ba);
        Bitmap full = bm._getbitmap(dir, "wide.png").getObject();
        // The sampled entry has exactly the requested 300x100, is kept apart from the full-size
        // entry for the same file, and a repeat request returns the same object.
        Bitmap sampled = bm._getcachedbitmap(dir, "wide.png", 300, 100).getObject();
        assertEquals("1200x400", size(full));
        assertEquals("300x100", size(sampled));
        assertSame(sampled, bm._getcachedbitmap(dir, "wide.png", 300, 100).getObject());
        // A 500x150 request gives 600x200: halving 1200x400 once still covers the request, and
        // halving again would fall below it.
        assertEquals("600x200", size(bm._loadsampledbitmap(dir, "wide.png", 500, 150).getObject()));
        assertEquals("1x1", size(bm._getcachedbitmap(dir, "missing.png", 30, 30).getObject()));
        assertEquals("1x1", size(bm._loadsampledbitmap(dir, "missing.png", 30, 30).getObject()));
        // The requested width of 2000 is limited to the image's 1200 columns, with 50 rows.
        assertEquals("1200x50", size(bm._loadcroppedbitmap(dir, "wide.png", 2000, 50).getObject()));
        // Starting at x 1100 and y 100, only 100 columns and 300 rows remain, so the 500x500
        // request yields 100x300.
        assertEquals("100x300", size(bm._loadcroppedbitmapat(dir, "wide.png", 1100, 100, 500, 500).getObject()));
        // Clearing recycles every bitmap handed out from the cache and empties the map.
        bm._clearcache();
        assertTrue(full.isRecycled() && sampled.isRecycled());
        assertEquals(0, bm._cache.getSize());
        // equal names in two folders stay apart
        png("c.png", 40, 20);
        // cache keeps the first folder, because dir now points at the files folder and the next
        // png lands there.
        String cache = dir;
        dir = m.getFilesDir().toString();
        png("c.png", 10, 10);
        assertEquals("40x20", size(bm._getbitmap(cache, "c.png").getObject()));
        assertEquals("10x10", size(bm._getbitmap(dir, "c.png").getObject()));
        // with copying on, each is copied once under its folder's path in the cache folder and read from there
        bm._clearcache();
        bm._copytocache = true;
        assertEquals("10x10", size(bm._getbitmap(dir, "c.png").getObject()));
        assertEquals("40x20", size(bm._getbitmap(cache, "c.png").getObject()));
        assertTrue(new java.io.File(bm._cachedir + dir, "c.png").exists());
        // Rewriting the source and clearing the memory cache still gives 10x10, so the read comes
        // from the earlier copy and not from the changed original.
        png("c.png", 30, 30);
        bm._clearcache();
        assertEquals("10x10", size(bm._getbitmap(dir, "c.png").getObject()));
    }

    @Test
    public void smartBitmapSamplesToTheCap() throws Exception {
        png("wide.png", 1200, 400);
        smartbm sb = new smartbm();
        // Reports height over width read from the file's header.
        assertEquals("400/1200", sb.HowBig(dir, "wide.png"));
        // 400/120 rounds to 3, raised to 5 until at most 2 x 120 x 120 pixels remain
        assertEquals("240x80", size(sb.loadbitmap(dir, "wide.png", 120, 120)));
        // Dividing each side by 3 gives 1200 / 3 = 400 and 400 / 3 = 133.
        assertEquals("400x133", size(sb.loadbitmap2(dir, "wide.png", 3, false)));
        // every stream opened on the file is closed again
        String path = new java.io.File(dir, "wide.png").getCanonicalPath();
        // Each entry in /proc/self/fd is a descriptor the process holds open, so a stream left
        // open on the PNG would resolve to its path.
        for (java.io.File fd : new java.io.File("/proc/self/fd").listFiles())
            assertNotEquals(path, fd.getCanonicalPath());
    }

    @Test
    public void smartBitmapBranchesAndMemory() throws Exception {
        png("tall.png", 400, 1200);
        png("small.png", 100, 50);
        smartbm sb = new smartbm();
        // A tall image mirrors the wide case as 80x240, and one already under the cap comes back
        // at full size.
        assertEquals("80x240", size(sb.loadbitmap(dir, "tall.png", 120, 120)));
        assertEquals("100x50", size(sb.loadbitmap(dir, "small.png", 120, 120)));
        assertTrue(sb.FreeMem() > 0 && sb.FreeMem2() > 0 && sb.MaxMem() > 0 && smartbm.heapSize() > 0);
    }

    @Test
    public void xtenderPluginStates() {
        WebView wv = m._forecastwebview.getObject();
        // Each of the three state names set on the main forecast WebView reads back unchanged.
        for (String state : new String[] {"ON", "ON_DEMAND", "OFF"}) {
            xtender.setPluginState(wv, state);
            assertEquals(state, xtender.getPluginState(wv));
        }
        // The lowercase "on" throws IllegalArgumentException and leaves the last state, OFF, in
        // place.
        assertThrows(IllegalArgumentException.class, () -> xtender.setPluginState(wv, "on"));
        assertEquals("OFF", xtender.getPluginState(wv));
    }

    @Test
    public void materialIconViewReplacesThePlaceholder() {
        PanelWrapper base = new PanelWrapper();
        // A 48 by 48 panel at 10,20 stands in for a designer view; DesignerCreateView detaches it
        // and puts the icon view into the activity with the same left, top and width.
        base.Initialize(ba, "");
        m._activity.AddView(base.getObject(), 10, 20, 48, 48);
        MaterialIconViewWrapper icon = new MaterialIconViewWrapper();
        icon._initialize(ba, null, "icon");
        icon.DesignerCreateView(base, null, null);
        assertNull(base.getObject().getParent());
        assertSame(m._activity.getObject(), icon.getObject().getParent());
        assertEquals(10, icon.getLeft());
        assertEquals(20, icon.getTop());
        assertEquals(48, icon.getWidth());
        // Icon, colour and size set one after another give a drawable 40 wide that is red at its
        // centre point (20,20).
        icon.setIcon(243);
        icon.setColor(Color.RED);
        icon.setSizeDp(40);
        Drawable d = ((ImageView) icon.getObject()).getDrawable();
        assertEquals(40, d.getIntrinsicWidth());
        assertEquals(Color.RED, pixel(d, 20, 20));
        // The other icon leaves the centre transparent but is red at (20,6), near the top edge.
        icon.setIcon(244);
        d = ((ImageView) icon.getObject()).getDrawable();
        assertEquals(0, Color.alpha(pixel(d, 20, 20)));
        assertEquals(Color.RED, pixel(d, 20, 6));
    }

    @Test
    public void drawableBuilderBuildsSizeAndColour() {
        MaterialIconBuilderWrapper b = new MaterialIconBuilderWrapper();
        b.Initialize(ba, "icon");
        // The builder's icon list equals that of a fresh view wrapper.
        assertEquals(new MaterialIconViewWrapper().getIconlist().getObject(), b.getIconlist().getObject());
        b.setSizeDp(30);
        b.setColor(Color.BLUE);
        Drawable d = b.build();
        assertEquals(30, d.getIntrinsicWidth());
        assertEquals(30, d.getIntrinsicHeight());
        // the first icon fills the top left of a 3x3 grid
        assertEquals(Color.BLUE, pixel(d, 7, 7));
        assertEquals(0, Color.alpha(pixel(d, 25, 25)));
    }
}
