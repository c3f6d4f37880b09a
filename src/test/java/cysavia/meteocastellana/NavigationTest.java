/*
 * Starts main under Robolectric and drives it by touches on the tab strip, drags on the pager,
 * clicks on header controls and back key events. It then checks the selected page, label text
 * sizes, the progress dialog, back controls, URLs stored on main and calls to goBack. Each helper
 * sends an input, then drains the main looper so posted work runs before any assertion. The
 * WebViews load no real pages: their shadows record loaded URLs, history entries and back calls,
 * and tests call the client's onPageFinished by hand to act as a finished load.
 */
package cysavia.meteocastellana;

import static java.util.regex.Pattern.quote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Tabs, page-finished handling, header buttons and the back key, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    static final String SITE = "https://www.weather-station.example/";

    static void idle() {
        // Runs only tasks already due, unlike a timed idle; this is enough for handlers posted by
        // touch, click and key code.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime. The event is dispatched to the
        // given view, so x and y are in that view's coordinates.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idle();
    }

    static void tap(main a, float x, float y) {
        View strip = a._tabstrip._panel.getObject();
        touch(strip, MotionEvent.ACTION_DOWN, x, y);
        touch(strip, MotionEvent.ACTION_UP, x, y);
    }

    /** The page loads (the WebView's client reports it finished); the load goes into its history. */
    static void load(WebViewWrapper wv, String url) {
        // Turns on the shadow's simulated client callbacks before loading, so LoadUrl makes the
        // client see the page finish. The history entry is pushed by hand so the shadow's back
        // history includes the load.
        shadowOf(wv.getObject()).performSuccessfulPageLoadClientCallbacks();
        wv.LoadUrl(url);
        shadowOf(wv.getObject()).pushEntryToHistory(url);
        idle();
    }

    static void finished(WebViewWrapper wv, String url) {
        // Calls onPageFinished directly without any load, so the URL need not be the one last
        // loaded.
        shadowOf(wv.getObject()).getWebViewClient().onPageFinished(wv.getObject(), url);
    }

    static int backs(WebViewWrapper wv) {
        return shadowOf(wv.getObject()).getGoBackInvocations();
    }

    static void assertSizes(main a, int selected) {
        // The selected tab's label is expected at size 12 and every other label at 11, within a
        // small tolerance for float sizes.
        for (int i = 0; i < 5; i++)
            assertEquals(i == selected ? 12f : 11f, ((TextView) a._tabstrip._labels.GetValueAt(i)).getTextSize(), 0.01);
    }

    static boolean progressShowing() {
        // Only ProgressDialog instances count, and isShowing excludes one that was shown and later
        // dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof ProgressDialog && d.isShowing())
                return true;
        return false;
    }

    static void backKey(main a) {
        // A full press, down then up, goes through the activity's own dispatchKeyEvent so its key
        // handling runs as on a device.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void tabReleaseGoesToItsPageAndStylesLabels() {
        main a = StartApp.start();
        // x = 3.5 tab widths lands in the middle of the fourth tab, index 3. w + 1 at y = 1 lies
        // just inside the second tab, near its top edge.
        int w = a._tabstrip._tabwidth;
        tap(a, 3.5f * w, 25);
        assertEquals(3, a._viewpager.getCurrentPage());
        assertSizes(a, 3);
        tap(a, w + 1, 1);
        assertEquals(1, a._viewpager.getCurrentPage());
        assertSizes(a, 1);
    }

    @Test
    public void headerButtonsReloadTheirPagesUntilFinished() {
        main a = StartApp.start();
        // News and webcam get a finished URL away from their start pages, so their refresh buttons
        // must reload those URLs. Forecast and chart load about:blank instead, yet their buttons
        // must still return to their start URLs.
        finished(a._newswebview, SITE + "IPNews480.aspx?ID=3");
        finished(a._webcamwebview, SITE + "cam/live.jpg");
        a._forecastwebview.LoadUrl("about:blank");
        a._chartwebview.LoadUrl("about:blank");
        ViewWrapper<?>[] buttons = {a._btnrefreshforecast, a._btnrefreshnews, a._webcamrefreshbutton, a._btnrefreshmeteodata, a._btnrefreshchart};
        ViewWrapper<?>[] pages = {a._forecastpage, a._newspage, a._webcampage, a._meteodatapage, a._chartpage};
        WebViewWrapper[] views = {a._forecastwebview, a._newswebview, a._webcamwebview, a._meteodatawebview, a._chartwebview};
        // Patterns are quoted so characters such as ? and . match literally. The meteo data URL
        // must end in one or more digits after SO=A.
        String[] urls = {quote("https://www.forecast-provider.example/IPPrevNew.aspx?T=G&H="), quote(SITE + "IPNews480.aspx?ID=3"),
                quote(SITE + "cam/live.jpg"), quote(SITE + "IPDatiMeteo480.aspx?SO=A") + "\\d+",
                quote("http://www.weather-station.example/IPVisAltro480.aspx")};
        for (int i = 0; i < 5; i++) {
            buttons[i].getObject().performClick();
            String url = shadowOf(views[i].getObject()).getLastLoadedUrl();
            assertTrue(url, url.matches(urls[i]));
            // A refresh shows a progress dialog, and that page's next onPageFinished dismisses it.
            // After that the page background is expected to be the opaque color 0xFFF5F5F5.
            assertTrue(progressShowing());
            finished(views[i], url);
            assertFalse(progressShowing());
            assertEquals(0xFFF5F5F5, ((ColorDrawable) pages[i].getObject().getBackground()).getColor());
        }
    }

    /** Loads url in the page's WebView and checks whether its back label and button show. */
    static void loadAndCheckBack(WebViewWrapper web, String url, boolean shown, ViewWrapper<?> label, ViewWrapper<?> button) {
        load(web, url);
        // The URL is the assertion message, so a failure names the page that broke.
        assertEquals(url, shown, label.getVisible());
        assertEquals(url, shown, button.getVisible());
    }

    @Test
    public void pageFinishedShowsBackAwayFromListPagesAndKeepsUrl() {
        main a = StartApp.start();
        // News shows its back controls on any page except its list page. Chart shows them on any
        // page except IPVisAltro480, and webcam on any except IPWebCam480. Each finished URL is
        // also stored in a static field on main.
        loadAndCheckBack(a._newswebview, SITE + "IPNews480.aspx?ID=7", true, a._newsbacklabel, a._newsbackbutton);
        assertEquals(SITE + "IPNews480.aspx?ID=7", main._newsurl);
        loadAndCheckBack(a._newswebview, SITE + "IPNewsList480.aspx", false, a._newsbacklabel, a._newsbackbutton);
        loadAndCheckBack(a._newswebview, SITE + "foto/neve.jpg", true, a._newsbacklabel, a._newsbackbutton);
        loadAndCheckBack(a._chartwebview, SITE + "Mappa.aspx?Z=2", true, a._chartbacklabel, a._chartbackbutton);
        assertEquals(SITE + "Mappa.aspx?Z=2", main._charturl);
        loadAndCheckBack(a._chartwebview, SITE + "IPVisAltro480.aspx", false, a._chartbacklabel, a._chartbackbutton);
        loadAndCheckBack(a._webcamwebview, SITE + "cam/live.jpg", true, a._webcambacklabel, a._webcambackbutton);
        assertEquals(SITE + "cam/live.jpg", main._webcamurl);
        loadAndCheckBack(a._webcamwebview, SITE + "IPWebCam480.aspx", false, a._webcambacklabel, a._webcambackbutton);
        // The meteo data page has no back controls, so only its stored URL is checked.
        load(a._meteodatawebview, SITE + "IPDatiMeteo480.aspx?SO=A");
        assertEquals(SITE + "IPDatiMeteo480.aspx?SO=A", main._meteodataurl);
    }

    /** A finger drags the pager most of its width to the left. */
    static void swipeLeft(main a) {
        View pager = a._viewpager.getObject();
        // Each row is an action and an x position as a fraction of the pager's width, all at y =
        // 100. The drag runs from 90% to 10% of the width, enough for the pager to move one page
        // to the right.
        float[][] moves = {{MotionEvent.ACTION_DOWN, 0.9f}, {MotionEvent.ACTION_MOVE, 0.8f}, {MotionEvent.ACTION_MOVE, 0.1f}, {MotionEvent.ACTION_UP, 0.1f}};
        for (float[] m : moves)
            pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) m[0], m[1] * pager.getWidth(), 100, 0));
        idle();
    }

    @Test
    public void backKeyStepsPagesBackThenFinishes() {
        main first = StartApp.start();
        // On the first page with nothing to go back to, a back key finishes the activity.
        backKey(first);
        assertTrue(first.isFinishing());
        main a = StartApp.start();
        // Tapping the second tab and swiping left reaches page 2. Each back key then moves one
        // page left, and back finishes only from page 0.
        tap(a, 1.5f * a._tabstrip._tabwidth, 25);
        swipeLeft(a);
        assertEquals(2, a._viewpager.getCurrentPage());
        backKey(a);
        assertEquals(1, a._viewpager.getCurrentPage());
        backKey(a);
        assertEquals(0, a._viewpager.getCurrentPage());
        assertFalse(a.isFinishing());
        backKey(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void tabTouchOutsideStripOrNotReleasedChangesNothing() {
        main a = StartApp.start();
        View strip = a._tabstrip._panel.getObject();
        int w = strip.getWidth(), h = strip.getHeight(), page = main._currentpage;
        // Four points on the strip's edges must be ignored. A press near the right end, where the
        // last tab is, with no release after it, must change nothing either.
        float[][] outside = {{0, 25}, {w, 25}, {w / 2f, 0}, {w / 2f, h}};
        for (float[] p : outside)
            tap(a, p[0], p[1]);
        touch(strip, MotionEvent.ACTION_DOWN, w - 10, 25);
        assertEquals(0, a._viewpager.getCurrentPage());
        assertEquals(page, main._currentpage);
        assertSizes(a, 0);
    }

    @Test
    public void backButtonsAndLabelsGoBackInTheirWebView() {
        main a = StartApp.start();
        ViewWrapper<?>[] controls = {a._newsbackbutton, a._newsbacklabel, a._webcambackbutton, a._webcambacklabel, a._chartbackbutton};
        WebViewWrapper[] views = {a._newswebview, a._newswebview, a._webcamwebview, a._webcamwebview, a._chartwebview};
        for (int i = 0; i < 5; i++) {
            // Two loads give each WebView a page to go back to. Clicking the control must add
            // exactly one goBack call on its own WebView.
            load(views[i], SITE + "a" + i + ".htm");
            load(views[i], SITE + "b" + i + ".htm");
            int before = backs(views[i]);
            controls[i].getObject().performClick();
            assertEquals(before + 1, backs(views[i]));
        }
    }

    @Test
    public void backKeyPrefersChartThenNewsBackLabel() {
        main a = StartApp.start();
        tap(a, 4.5f * a._tabstrip._tabwidth, 25);
        // Both the chart and news WebViews end away from their list pages, so both back labels
        // show.
        load(a._chartwebview, "http://www.weather-station.example/IPVisAltro480.aspx");
        load(a._chartwebview, SITE + "Mappa.aspx");
        load(a._newswebview, SITE + "IPNewsList480.aspx");
        load(a._newswebview, SITE + "IPNews480.aspx");
        // While chart's back label shows, the back key goes back in chart only. Once chart reports
        // its list page its label hides, so the next back key goes back in news. The pager stays
        // on chart's page and the activity does not finish.
        backKey(a);
        assertEquals(1, backs(a._chartwebview));
        assertEquals(0, backs(a._newswebview));
        finished(a._chartwebview, "http://www.weather-station.example/IPVisAltro480.aspx");
        backKey(a);
        assertEquals(1, backs(a._newswebview));
        assertEquals(4, a._viewpager.getCurrentPage());
        assertFalse(a.isFinishing());
    }
}
