/*
 * Drives the library's input and dialog views through a second BA that Caller.start binds to the
 * Events class, so their callbacks land as static methods appending to one shared log string.
 * setUp launches main, creates that BA and an ActivityWrapper on it, clears the log and records
 * the full screen size in pixels; panel() then adds a screen-sized panel as parent for each view.
 * Helpers walk the view tree to collect button labels and find views by text, simulate taps
 * through the decor view and typing through an input connection, and advance the paused main
 * looper so animations and posted work finish before assertions.
 */
package cysavia.meteocastellana;

import static org.junit.Assert.*;
import static cysavia.meteocastellana.InputViewsTest.Events.log;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.streams.File;
import calnelia.clservices.*;

import java.time.Duration;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** Library input and dialog views run by a caller activity module on main's screen. */
@RunWith(RobolectricTestRunner.class)
public class InputViewsTest {
    /**
     * Names follow the prefix given to each view, an underscore and the event name (box, pin,
     * menu, btn, cur, num); every handler appends a fixed tag, so a test compares the whole call
     * order as one string.
     */
    public static class Events {
        public static BA processBA;
        static String log = "";
        static void _box_click(Object label) { log += "box " + label + ";"; }
        static void _pin_verified() { log += "ok;"; }
        static void _pin_notverified() { log += "locked;"; }
        static void _pin_recuperapin() { log += "recupera;"; }
        static void _menu_statechanged(Object open) { log += "state " + open + ";"; }
        static void _menu_click(Object value) { log += "menu " + value + ";"; }
        static void _btn_buttonclick(Object tag) { log += "button " + tag + ";"; }
        static void _cur_enter() { log += "cur enter;"; }
        static void _cur_blur() { log += "cur blur;"; }
        static void _num_enter() { log += "num enter;"; }
        static void _num_blur() { log += "num blur;"; }
    }

    main act;
    BA ba;
    ActivityWrapper activity;
    /**
     * Full screen width and height in pixels, taken as 100 percent of each axis.
     */
    int sw, sh;

    @Before
    public void setUp() throws Exception {
        act = StartApp.start();
        ba = Caller.start(act, Events.class);
        activity = new ActivityWrapper(ba, "activity");
        // log is static and outlives a test, so it is emptied before each one.
        Events.log = "";
        sw = Common.PerXToCurrent(100, ba);
        sh = Common.PerYToCurrent(100, ba);
    }

    PanelWrapper panel() {
        PanelWrapper p = new PanelWrapper();
        p.Initialize(ba, "");
        activity.AddView(p.getObject(), 0, 0, sw, sh);
        return p;
    }

    /**
     * Advances the main looper's clock by ms, running posted and delayed work that falls due in
     * that time.
     */
    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth-first with each parent before its children; Buttons and EditTexts subclass TextView,
     * so they are collected too.
     */
    static List<TextView> views(View v, List<TextView> out) {
        if (v instanceof TextView)
            out.add((TextView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            views(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    static String texts(View v) {
        String r = "";
        for (TextView b : views(v, new ArrayList<>()))
            r += b instanceof Button ? b.getText() + ";" : "";
        return r;
    }

    static String text(TextView v) {
        return v.getText().toString();
    }

    static TextView find(View root, String text) {
        for (TextView t : views(root, new ArrayList<>()))
            if (text(t).equals(text))
                return t;
        // Reached when no TextView in the tree has exactly that text; the message carries the text
        // looked for.
        throw new AssertionError(text);
    }

    /** Taps the middle of v through main's window. */
    void tap(View v) {
        // Idling first lets pending layout run so location and size are current; the DOWN and UP
        // events 50 ms apart form a tap in window coordinates, and idling after lets the click and
        // its posted callbacks run.
        idle(10);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View root = act.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(10);
    }

    static int[] box(View v) {
        // Works only for views placed in a BALayout, whose params hold absolute left and top;
        // other params fail the cast.
        BALayout.LayoutParams lp = (BALayout.LayoutParams) v.getLayoutParams();
        return new int[] {lp.left, lp.top, lp.width, lp.height};
    }

    @Test
    public void msgboxShowsCentredAndClickRaisesLabel() throws Exception {
        PanelWrapper p = panel();
        clmsgbox mb = new clmsgbox();
        mb._initialize(ba, Events.class, p, "box", "Allerta <b>meteo</b>", new String[] {"Sì", "No"});
        mb._seticon(mb._icon_info);
        mb._show();
        View back = mb._backdroppanel.getObject();
        // The default backdrop is 75 percent of the width and 30 percent of the height plus 64
        // pixels, centred: with sw = 320, w = 240 and left = 160 - 120 = 40.
        int w = (int) (sw * 0.75), h = (int) (sh * 0.3) + 64;
        assertArrayEquals(new int[] {(int) (sw * 0.5 - w / 2.0), (int) (sh * 0.5 - h / 2.0), w, h}, box(back));
        // The message HTML reaches the WebView unescaped, followed by an img tag for the info icon
        // asset.
        assertTrue(shadowOf(mb._mywebview.getObject()).getLastLoadDataWithBaseURL().data.matches(".*Allerta <b>meteo</b>.*<img src=\"file:///android_asset/clmsgbox_info.png.*"));
        assertEquals("Sì;No;", texts(back));
        // A click raises box_click with the button's label and detaches the backdrop.
        find(back, "No").performClick();
        assertEquals("box No;", log);
        assertNull(back.getParent());
    }

    @Test
    public void msgboxSizeStyleFontAndResetAfterShow() throws Exception {
        PanelWrapper p = panel();
        clmsgbox mb = new clmsgbox();
        mb._initialize(ba, Events.class, p, "box", "m", new String[] {"A", "B", "C"});
        // Percentages: 80 and 50 give 80 percent of the width and 50 percent of the height plus
        // 64.
        mb._setsize(80, 50);
        mb._seticon(mb._icon_custom);
        // The border of 10 insets the backdrop's first child by 10 on each side, and GREEN becomes
        // the button text colour.
        mb._setstyle(Color.WHITE, 10, Color.BLUE, Color.GREEN, Color.YELLOW, Color.GRAY);
        // A font missing from assets leaves the default Button typeface and logs the file name,
        // without throwing.
        mb._setfont("missing.ttf", 14);
        mb._show();
        View back = mb._backdroppanel.getObject();
        int w = (int) (sw * 0.8), h = (int) (sh * 0.5) + 64;
        assertArrayEquals(new int[] {10, 10, w - 20, h - 20}, box(((ViewGroup) back).getChildAt(0)));
        assertEquals("A;B;C;", texts(back));
        TextView b = find(back, "A");
        assertEquals(Color.GREEN, b.getCurrentTextColor());
        assertEquals(14f, b.getTextSize(), 0.01);
        assertEquals(new Button(act).getTypeface(), b.getTypeface());
        assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.contains("missing.ttf")));
        // a new show replaces the box; size, icon and buttons are back at their defaults
        int views = p.getObject().getChildCount();
        // An unchanged child count shows the earlier backdrop is removed when the new one is
        // added.
        mb._show();
        back = mb._backdroppanel.getObject();
        assertEquals(views, p.getObject().getChildCount());
        assertArrayEquals(new int[] {(int) (sw * 0.75), (int) (sh * 0.3)}, Arrays.copyOfRange(box(back), 2, 4));
        assertEquals("OK;", texts(back));
        assertFalse(shadowOf(mb._mywebview.getObject()).getLastLoadDataWithBaseURL().data.contains("<img"));
    }

    clpin pin(String stored) throws Exception {
        clpin pin = new clpin();
        // A pad filling the screen on a new panel; stored is the code to match, and "?" starts a
        // setup that asks for a new code twice.
        pin._initialize(ba, Events.class, panel(), "pin", sw, sh, sw, Color.WHITE, "PIN", sh / 2, stored);
        return pin;
    }

    static String dots(clpin pin) {
        String s = "";
        for (int i = 0; i < pin._iconslist.getSize(); i++) {
            // icon 243 is a filled dot, 244 an empty ring: only the dot covers its centre
            android.graphics.drawable.Drawable d = ((ImageView) pin._iconslist.Get(i)).getDrawable();
            s += Color.alpha(HelpersTest.pixel(d, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2)) != 0 ? "*" : ".";
        }
        return s;
    }

    static void type(clpin pin, String keys) {
        for (String k : keys.split("/"))
            assertTrue(k, find(pin._mpanelcode.getObject(), k).performClick());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pinKeypadFillsDotsAndVerifies() throws Exception {
        // Two keys fill two of five dots; the fifth correct key raises pin_verified at once.
        clpin pin = pin("24680");
        assertTrue(pin._isenabled());
        type(pin, "2/4");
        assertEquals("**...", dots(pin));
        type(pin, "6/8/0");
        assertEquals("ok;", log);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pinWrongEntryAttemptsCancelAndRecovery() throws Exception {
        clpin pin = pin("24680");
        // With two attempts and the recovery button on, "CANC" removes the last digit, so 2, 4,
        // CANC leaves one dot, and 2, 4, 6, 8, 1 is a wrong entry.
        pin._setattemptcount(2);
        pin._setrecoverbutton(true);
        type(pin, "2/4/CANC");
        assertEquals("*....", dots(pin));
        type(pin, "4/6/8/1");
        // A first wrong entry shows the error label, starts an animation on the icon panel and
        // clears the dots without raising any event.
        assertTrue(pin._mlabelerror.getVisible());
        assertEquals("PIN Errato", pin._mlabelerror.getText());
        assertNotNull(pin._mpanelicon.getObject().getAnimation());
        assertEquals(".....", dots(pin));
        assertEquals("", log);
        // The second wrong entry uses up both attempts, raises pin_notverified and shows the count
        // label; the recovery key then raises pin_recuperapin.
        type(pin, "1/1/1/1/1");
        assertEquals("locked;", log);
        assertTrue(pin._mlabelerrornum.getVisible());
        type(pin, "Recupera PIN");
        assertEquals("locked;recupera;", log);
    }

    @Test
    public void pinSetupAsksTwiceAndStartsOverOnMismatch() throws Exception {
        clpin pin = pin("?");
        // The first entry switches the prompt to re-entry; a different second entry shows the
        // mismatch error and returns to the first prompt without verifying.
        type(pin, "1/2/3/4/5");
        assertEquals("Ridigita il PIN", pin._mlabelpin.getText());
        type(pin, "1/2/3/4/6");
        assertEquals("I PIN inseriti non corrispondono", pin._mlabelerror.getText());
        assertTrue(pin._mlabelerror.getVisible());
        assertEquals("Digita il PIN", pin._mlabelpin.getText());
        assertFalse(log.contains("ok"));
        // Ten sevens: the first five choose the new code and the next five confirm it, raising
        // pin_verified.
        type(pin, "7/7/7/7/7/7/7/7/7/7");
        assertTrue(log.endsWith("ok;"));
    }

    clslidemenu menu() throws Exception {
        clslidemenu m = new clslidemenu();
        // The panel width of 200 is the slide distance; two items are added, each tagged with its
        // lower-cased label.
        m._initialize(ba, Events.class, panel(), "menu", sw, sh, 200, Color.DKGRAY, "Menu", 50, "refresh.png");
        for (String s : new String[] {"Meteo", "News"})
            m._createitem(s, Common.LoadBitmap(File.getDirAssets(), "news.png"), s.toLowerCase());
        return m;
    }

    @Test
    public void slideMenuOpensAndItemTapClosesAndRaisesClick() throws Exception {
        clslidemenu m = menu();
        // Two added items give a size of 4, so the list holds two rows more than the items
        // created.
        assertEquals(4, m._getsize());
        // After a tap and 400 ms of animation the panel sits at left 0; tapping News closes it
        // back to -200 and logs the open state, then the item's tag.
        tap(m._ivbutton.getObject());
        idle(400);
        assertEquals(0, m._mpanel.getLeft());
        tap(find(m._mpanel.getObject(), "News"));
        idle(400);
        assertEquals("state true;menu news;", log);
        // News, the second item created, has index 2.
        assertEquals(2, m._getselectedindex());
        assertEquals(-200, m._mpanel.getLeft());
        // Setting 99 does not throw, and a later valid index still reads back.
        m._setselectedindex(99);
        m._setselectedindex(1);
        assertEquals(1, m._getselectedindex());
    }

    @Test
    public void slideMenuWithoutIconOpensAgainAfterHideImmediately() throws Exception {
        clslidemenu m = new clslidemenu();
        m._initialize(ba, Events.class, panel(), "menu", sw, sh, 200, Color.DKGRAY, "Menu", 50, "none.png");
        // A missing icon file still builds the menu; after hiding at once, opening slides the
        // panel back to 0 and makes it visible.
        m._hideimmediately();
        m._setopened(true);
        idle(400);
        assertEquals(0, m._mpanel.getLeft());
        assertTrue(m._mpanel.getVisible());
    }

    @Test
    public void slideMenuToggleDisabledAndClear() throws Exception {
        clslidemenu m = menu();
        View toggle = m._ivbutton.getObject();
        // Two clicks on the toggle alternate the state; once disabled, neither the toggle nor a
        // row click adds to the log.
        toggle.performClick();
        toggle.performClick();
        assertEquals("state true;state false;", log);
        m._setenabled(false);
        toggle.performClick();
        ((View) m._mlv._rows.Get(0)).performClick();
        assertEquals("state true;state false;", log);
        m._clearitems();
        // Clearing leaves a size of 0, so the extra rows go along with the items.
        assertEquals(0, m._getsize());
    }

    static int color(View button) {
        // Reads the fill colour of the layer that the button's background shows for its current
        // state; the background must hold a GradientDrawable.
        return ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    cltabcontrol tabs(String... names) throws Exception {
        cltabcontrol t = new cltabcontrol();
        // A null event target leaves the tabs without callbacks; each name becomes a tab whose
        // value is the lower-cased name, and the buttons appear once _buildtabs runs.
        t._initialize(ba, null, "tabs", panel(), 0, 0, 300, 400);
        for (String s : names)
            t._szadd(s, s.toLowerCase());
        t._buildtabs();
        return t;
    }

    @Test
    public void tabControlTabClickShowsPanelMarksButtonCollapsesBar() throws Exception {
        cltabcontrol t = tabs("Uno", "Due", "Tre");
        View row = t._tabctl.getObject();
        assertEquals("Uno;Due;Tre;", texts(row));
        // Only the first tab's panel is visible at start.
        assertTrue(t._gettabpanel(0).getVisible());
        assertFalse(t._gettabpanel(2).getVisible());
        // The function label expands the bar to 350; picking a tab shows its panel, hides the
        // others, marks its button light grey and the rest white, and collapses the bar to 50.
        t._labfunc.getObject().performClick();
        assertEquals(350, t._panelbar.getHeight());
        find(row, "Tre").performClick();
        assertTrue(t._gettabpanel(2).getVisible());
        assertFalse(t._gettabpanel(0).getVisible());
        assertEquals(Color.rgb(240, 240, 240), color(find(row, "Tre")));
        assertEquals(Color.WHITE, color(find(row, "Uno")));
        assertEquals(50, t._panelbar.getHeight());
    }

    @Test
    public void tabControlRebuiltRowIconToggleAndOutOfRange() throws Exception {
        cltabcontrol t = tabs("Uno");
        t._szadd("Due", "due");
        t._buildtabs();
        View row = t._tabctl.getObject();
        // A tab added after a build and rebuilt can be selected, and the selection survives the
        // later rebuild with Tre.
        find(row, "Due").performClick();
        assertEquals(Color.rgb(240, 240, 240), color(find(row, "Due")));
        assertEquals(Color.WHITE, color(find(row, "Uno")));
        // The function panel toggles the bar between 350 and 50.
        t._panelfunc.getObject().performClick();
        assertEquals(350, t._panelbar.getHeight());
        t._panelfunc.getObject().performClick();
        assertEquals(50, t._panelbar.getHeight());
        // With two tabs, index 2 gives an uninitialised panel rather than an exception.
        assertFalse(t._gettabpanel(2).IsInitialized());
        t._szadd("Tre", "tre");
        t._buildtabs();
        row = t._tabctl.getObject();
        assertEquals(Color.rgb(240, 240, 240), color(find(row, "Due")));
        assertEquals(Color.WHITE, color(find(row, "Uno")));
    }

    @Test
    public void materialButtonGrowsShrinksAndRaisesButtonClick() throws Exception {
        clmaterialbutton b = new clmaterialbutton();
        // A 48 by 48 button placed at 100,120.
        b._initialize(ba, activity, "btn", 100, 120, 48, 48, 178, Color.RED, 48, 235, Color.WHITE, 24);
        b._tag = "grafico";
        View v = b._panel.getObject();
        b._animatetocenter();
        idle(400);
        // Centring moves the box onto the original top left corner: 100 - 24 = 76 and 120 - 24 =
        // 96.
        assertArrayEquals(new int[] {76, 96, 48, 48}, box(v));
        tap(v);
        // The tap raises btn_buttonclick with _tag.
        assertEquals("button grafico;", log);
        b._animatelayout();
        idle(400);
        // _animatelayout shrinks the box to 0 by 0 at its original position.
        assertArrayEquals(new int[] {100, 120, 0, 0}, box(v));
    }

    clcurrencyedit cur() throws Exception {
        clcurrencyedit c = new clcurrencyedit();
        c._initialize(ba);
        c._attachtoactivity(activity, "cur", 10, 10, 200, 50);
        return c;
    }

    clnumberedit num(int decimals) throws Exception {
        clnumberedit n = new clnumberedit();
        n._initialize(ba);
        n._createview(activity, "num", decimals, 10, 70, 200, 50);
        return n;
    }

    /** Types s over the text, as a keyboard does. */
    static void typeInto(EditText e, String s) {
        // Selecting everything first makes the committed text replace the whole field.
        e.selectAll();
        e.onCreateInputConnection(new EditorInfo()).commitText(s, 1);
    }

    @Test
    public void currencyAndNumberEditsFilterAndFormatOnFocus() throws Exception {
        clcurrencyedit c = cur();
        clnumberedit n = num(2);
        EditText e = c._currencybox.getObject(), f = n._numberedit.getObject();
        // Both fields start formatted for zero, the currency one with the euro sign.
        assertEquals("€ 0,00", text(e));
        assertEquals("0,00", text(f));
        idle(10);
        assertTrue(e.requestFocus());
        // Focus strips the sign for editing, and typing keeps only digits and the comma, so
        // "1234,5x.-" becomes "1234,5".
        assertEquals("0,00", text(e));
        typeInto(e, "1234,5x.-");
        assertEquals("1234,5", text(e));
        assertTrue(f.requestFocus());
        // Moving focus on reformats the value with sign and grouping, and the log records blur
        // before the next field's enter.
        assertEquals("€ 1.234,50", text(e));
        assertEquals(1234.5, c._getvalue(), 0);
        typeInto(f, "12,5€");
        // The number field drops the euro sign and shows two decimals, 12,50.
        n._requestfocus();
        assertEquals("12,50", text(f));
        assertEquals(12.5, n._getnumber(), 0);
        assertEquals("cur enter;cur blur;num enter;num blur;", log);
    }

    @Test
    public void editsEnterKeySetValueAndUnparsableText() throws Exception {
        clcurrencyedit c = cur();
        c._setvalue(7.05);
        assertEquals(7.05, c._getvalue(), 0);
        EditText e = c._currencybox.getObject();
        // With two commas the text cannot be parsed, so Done shows zero.
        typeInto(e, "3,,5");
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("€ 0,00", text(e));
        typeInto(e, "99,9");
        // With _focusflag set to the string "true", Done formats 99,9 as 99,90 after the sign and
        // raises cur blur, the only event logged in this test.
        c._focusflag = "true";
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("€ 99,90", text(e));
        assertEquals("cur blur;", log);
        clnumberedit n = num(0);
        // With 0 decimals the field starts at "0", yet _setnumber(3.25) reads back unchanged.
        assertEquals("0", n._numberedit.getText());
        n._setnumber(3.25);
        assertEquals(3.25, n._getnumber(), 0);
        typeInto(n._numberedit.getObject(), "8");
        n._numberedit.getObject().onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("8", n._gettext());
        n = num(2);
        // A large value gets two decimals and no grouping.
        typeInto(n._numberedit.getObject(), "12345678,5");
        n._numberedit.getObject().onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("12345678,50", n._numberedit.getText());
    }
}
