/*
 * Builds and shows a message box: a colored backdrop panel centered on screen holds an inner panel
 * with a WebView that renders the message as HTML, an optional asset icon, and a row of buttons.
 * Callers run _initialize first, may adjust appearance with the setters, then call _show. Button
 * clicks reach _button_click, which closes the box and passes the button's label to the listener's
 * "<eventname>_Click" sub. After each _show the size ratios, icon, line breaks and button labels
 * go back to defaults, while colors, padding, font and message keep their values.
 */
package calnelia.clservices;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.drawable.StateListDrawable;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

import uk.co.martinpearman.b4a.webkit.WebViewExtras;
import uk.co.martinpearman.b4a.webviewsettings.WebViewSettings;

public class clmsgbox extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static, so every instance shares it; the first instance to initialize loads it and later
     * instances reuse it.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    /**
     * Icon codes; _show treats an _iconcode of 0 as "no icon" and maps the others to image files.
     */
    public int _no_icon = 0;
    public int _icon_ok = 0;
    public int _icon_error = 0;
    public int _icon_info = 0;
    public int _icon_warning = 0;
    public int _icon_custom = 0;
    /**
     * True from the end of _show until _dismiss; _show checks it to remove a box that is already
     * on screen before building a new one.
     */
    public boolean _visible = false;
    /**
     * When this wrapper is initialized, the box is added to the activity instead of _parentpanel.
     */
    public ActivityWrapper _activity = null;
    public PanelWrapper _parentpanel = null;
    /**
     * Object whose "<eventname>_Click" sub is looked up by name on every button click.
     */
    public Object _callback = null;
    public String _eventname = "";
    public WebViewWrapper _mywebview = null;
    public String[] _buttonlabels = null;
    public String _message = "";
    public int _padding = 0;
    public PanelWrapper _backdroppanel = null;
    public int _overlaycolor = 0;
    public int _panelcolor = 0;
    public int _buttontextcolor = 0;
    public int _buttoncolor = 0;
    public int _buttonpressedcolor = 0;
    public int _iconcode = 0;
    public String _customiconname = "";
    public int _screenwidth = 0;
    public int _screenheight = 0;
    public WebViewExtras _webviewextras = null;
    public WebViewSettings _webviewsettings = null;
    /**
     * Fractions of the screen size, not percentages; _setsize converts into this form.
     */
    public double _widthratio = 0.0;
    public double _heightratio = 0.0;
    /**
     * Number of <br> tags placed between the message and the icon.
     */
    public int _linebreaks = 0;
    /**
     * Kept as text and parsed back to a double when the button text size is set.
     */
    public String _fontsize = "";
    public String _fontfile = "";
    public act2 _act2 = null;
    public httputils2service _httputils2service = null;

    /**
     * Creates the BA runtime only once per instance, then resets every field through
     * _class_globals, by reflection in shell mode and otherwise by raising the class_globals
     * event.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "calnelia.clservices.clmsgbox");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", clmsgbox.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    public PanelWrapper _getbackdroppanel() throws Exception {
        return _backdroppanel;
    }

    public String _button_click() throws Exception {
        ButtonWrapper _btn = null;
        _btn = new ButtonWrapper();
        // The sender is one of the buttons that _show creates with the "button" event prefix, so
        // the cast to Button holds.
        _btn = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) (Common.Sender(ba)));
        // If the listener has no matching sub, nothing happens and the box stays open.
        if (Common.SubExists(ba, _callback, _eventname + "_Click")) {
            // Dismissing before the callback means a box the listener shows from inside the event
            // is not torn down afterwards, since both share _backdroppanel.
            _dismiss();
            // the pressed button's label is passed to the listener's event sub
            Common.CallSubNew2(ba, _callback, _eventname + "_Click", _btn.getTag());
        }
        return "";
    }

    public String _class_globals() throws Exception {
        _no_icon = 0;
        _icon_ok = 1;
        _icon_error = 2;
        _icon_info = 3;
        _icon_warning = 4;
        _icon_custom = 5;
        _visible = false;
        _activity = new ActivityWrapper();
        _parentpanel = new PanelWrapper();
        _callback = new Object();
        _eventname = "";
        _mywebview = new WebViewWrapper();
        _buttonlabels = new String[(int) (0)];
        Arrays.fill(_buttonlabels, "");
        _message = "";
        _padding = 0;
        _backdroppanel = new PanelWrapper();
        _overlaycolor = Colors.White;
        _panelcolor = Colors.White;
        _buttontextcolor = Colors.Black;
        _buttoncolor = Colors.Cyan;
        _buttonpressedcolor = Colors.Gray;
        _iconcode = 0;
        _customiconname = "";
        // Screen size in pixels, captured once here, so later orientation changes are not
        // reflected.
        _screenwidth = Common.PerXToCurrent(100.0F, ba);
        _screenheight = Common.PerYToCurrent(100.0F, ba);
        _webviewextras = new WebViewExtras();
        _webviewsettings = new WebViewSettings();
        _widthratio = 0.75;
        _heightratio = 0.3;
        _linebreaks = 1;
        _fontsize = BA.NumberToString(20);
        _fontfile = "";
        return "";
    }

    public String _dismiss() throws Exception {
        _backdroppanel.RemoveAllViews();
        _backdroppanel.RemoveView();
        _visible = false;
        return "";
    }

    /**
     * The pressed state is added before the catch-all state so it can match; both shapes use
     * corner radius 12 with a 1-pixel black border. The state list is returned inside a
     * ColorDrawable wrapper only so callers can take its Drawable through getObject.
     */
    public ColorDrawable _getbuttonbackground() throws Exception {
        ColorDrawable _f1 = null;
        ColorDrawable _f2 = null;
        StateListDrawable _states = null;
        _f1 = new ColorDrawable();
        _f2 = new ColorDrawable();
        _f1.Initialize2(_buttoncolor, (int) (12), (int) (1), Colors.Black);
        _f2.Initialize2(_buttonpressedcolor, (int) (12), (int) (1), Colors.Black);
        _states = new StateListDrawable();
        _states.Initialize();
        _states.AddState(android.R.attr.state_pressed, (Drawable) (_f2.getObject()));
        _states.AddCatchAllState((Drawable) (_f1.getObject()));
        return (ColorDrawable) (AbsObjectWrapper.ConvertToWrapper(new ColorDrawable(), (Drawable) (_states.getObject())));
    }

    /**
     * Must be called before any other method because it sets up the runtime and defaults; null or
     * empty labels become a single "OK" button.
     */
    public String _initialize(BA _ba, Object _listener, PanelWrapper _parent, String _eventname1, String _message1, String[] _buttonlabels1) throws Exception {
        innerInitialize(_ba);
        _parentpanel = _parent;
        _callback = _listener;
        _eventname = _eventname1;
        _buttonlabels = _buttonlabels1;
        _message = _message1;
        if (_buttonlabels1 == null || _buttonlabels1.length == 0) {
            _buttonlabels = new String[]{"OK"};
        }
        return "";
    }

    /**
     * Centers the backdrop using the fixed factors 0.75 and 0.3. On a 1080x1920 screen this gives
     * 810x576, placed at left 540-405=135 and top 960-288=672.
     */
    public String _addtoparent() throws Exception {
        int _width = 0;
        int _height = 0;
        _width = (int) (_screenwidth * 0.75);
        _height = (int) (_screenheight * 0.3);
        if (_iconcode != 0) {
            _height = (int) (_height + Common.DipToCurrent((int) (64)));
        }
        if (!_activity.IsInitialized()) {
            _parentpanel.AddView((View) (_backdroppanel.getObject()), (int) (_screenwidth * 0.5 - _width / 2.0), (int) (_screenheight * 0.5 - _height / 2.0), _width, _height);
        } else {
            _activity.AddView((View) (_backdroppanel.getObject()), (int) (_screenwidth * 0.5 - _width / 2.0), (int) (_screenheight * 0.5 - _height / 2.0), _width, _height);
        }
        return "";
    }

    /**
     * Once set, later placement goes to this activity rather than the parent panel.
     */
    public String _setactivity(ActivityWrapper _actwrapper) throws Exception {
        _activity = _actwrapper;
        return "";
    }

    /**
     * Applies only to the next _show, which resets labels to "OK" afterwards.
     */
    public String _setbuttons(String[] _buttons) throws Exception {
        if (_buttons == null || _buttons.length == 0) {
            _buttonlabels = new String[]{"OK"};
        } else {
            _buttonlabels = _buttons;
        }
        return "";
    }

    public String _setcustomicon(String _filepath) throws Exception {
        _iconcode = _icon_custom;
        _customiconname = _filepath;
        return "";
    }

    /**
     * Values of zero or less add no <br> tags, since the loop in _show runs from 1 up to this
     * count.
     */
    public String _setlinebreaks(int _linebreaks1) throws Exception {
        _linebreaks = _linebreaks1;
        return "";
    }

    public String _setfont(String _filename, int _size) throws Exception {
        _fontfile = _filename;
        _fontsize = BA.NumberToString(_size);
        return "";
    }

    /**
     * Any nonzero code outside the icon constants still adds the extra height and an img tag, but
     * with an empty file name.
     */
    public String _seticon(int _code) throws Exception {
        _iconcode = _code;
        return "";
    }

    /**
     * Colors, padding and overlay set here persist across shows; note the argument order differs
     * from the assignment order below.
     */
    public String _setstyle(int _panelcolor1, int _padding1, int _overlaycolor1, int _buttontextcolor1, int _buttoncolor1, int _buttonpressedcolor1) throws Exception {
        _panelcolor = _panelcolor1;
        _padding = _padding1;
        _overlaycolor = _overlaycolor1;
        _buttoncolor = _buttoncolor1;
        _buttonpressedcolor = _buttonpressedcolor1;
        _buttontextcolor = _buttontextcolor1;
        return "";
    }

    public String _setmessage(String _message1) throws Exception {
        _message = _message1;
        return "";
    }

    // sizes are given as percentages of the screen
    public String _setsize(int _widthratio1, int _heightratio1) throws Exception {
        // An argument of 80 gives 0.8 of the screen dimension.
        _widthratio = _widthratio1 / (double) 100;
        _heightratio = _heightratio1 / (double) 100;
        return "";
    }

    public String _show() throws Exception {
        int _width = 0;
        int _height = 0;
        PanelWrapper _mainpanel = null;
        ColorDrawable _df1 = null;
        ColorDrawable _f2 = null;
        String _page = "";
        String _file = "";
        int _shift = 0;
        int _i = 0;
        int _buttonx = 0;
        ButtonWrapper _thisbutton = null;
        if (_visible) {
            _dismiss();
        }
        // With the default ratios on a 1080x1920 screen this is 810x576; an icon adds 64dip of
        // height.
        _width = (int) (_screenwidth * _widthratio);
        _height = (int) (_screenheight * _heightratio);
        if (_iconcode != 0) {
            _height = (int) (_height + Common.DipToCurrent((int) (64)));
        }
        _mainpanel = new PanelWrapper();
        // Initializing again creates fresh views each time, which is why any earlier box is
        // dismissed first.
        _backdroppanel.Initialize(ba, "");
        _mainpanel.Initialize(ba, "");
        _df1 = new ColorDrawable();
        // The border has the same color as the fill, so only the rounded shape shows.
        _df1.Initialize2(_overlaycolor, (int) (12), (int) (4), _overlaycolor);
        _f2 = new ColorDrawable();
        _f2.Initialize2(_panelcolor, (int) (12), (int) (4), _panelcolor);
        _backdroppanel.setBackground((Drawable) (_df1.getObject()));
        _mainpanel.setBackground((Drawable) (_f2.getObject()));
        if (!_activity.IsInitialized()) {
            _parentpanel.AddView((View) (_backdroppanel.getObject()), (int) (_screenwidth * 0.5 - _width / 2.0), (int) (_screenheight * 0.5 - _height / 2.0), _width, _height);
        } else {
            _activity.AddView((View) (_backdroppanel.getObject()), (int) (_screenwidth * 0.5 - _width / 2.0), (int) (_screenheight * 0.5 - _height / 2.0), _width, _height);
        }
        // The inner panel is inset by _padding on every side; padding 20 on width 810 leaves 770.
        _backdroppanel.AddView((View) (_mainpanel.getObject()), _padding, _padding, _width - _padding * 2, _height - _padding * 2);
        _mywebview.Initialize(ba, "");
        _mywebview.setColor(_panelcolor);
        _webviewextras.Initialize(_mywebview.getObject());
        WebViewSettings.setSupportZoom(_mywebview.getObject(), false);
        // The message is inserted as raw HTML, so any markup in it is rendered.
        _page = ("<html><body><center><div style=\"width:100%;height:50%\">" + _message + "</div>");
        if (_iconcode != 0) {
            // switchObjectToInt returns the position of _iconcode in the list that follows (ok
            // gives 0, custom gives 4), or falls to the default case when there is no match.
            switch (BA.switchObjectToInt(_iconcode, _icon_ok, _icon_error, _icon_info, _icon_warning, _icon_custom)) {
                case 0: {
                    _file = "clmsgbox_ok.png";
                    break;
                }
                case 1: {
                    _file = "clmsgbox_error.png";
                    break;
                }
                case 2: {
                    _file = "clmsgbox_info.png";
                    break;
                }
                case 3: {
                    _file = "clmsgbox_warning.png";
                    break;
                }
                case 4: {
                    _file = _customiconname;
                    break;
                }
                default: {
                    _file = "";
                    break;
                }
            }
            {
                final int step120 = 1;
                final int limit120 = _linebreaks;
                for (_i = 1; (step120 > 0 && _i <= limit120) || (step120 < 0 && _i >= limit120); _i = ((int) (0 + _i + step120))) {
                    _page = _page + "<br>";
                }
            }
            // The image is loaded from the app assets and drawn at a quarter of the page width.
            _page = _page + ("<img src=\"file:///android_asset/" + _file + "\" width=\"25%\"/>");
        }
        _page = _page + ("</center></body></html>");
        _mywebview.LoadHtml(_page);
        // The WebView stops 60dip above the inner panel's bottom to leave room for the button row.
        _mainpanel.AddView((View) (_mywebview.getObject()), (int) (0), (int) (0), (int) (_width - _padding * 2), (int) (_height - _padding * 2 - Common.DipToCurrent((int) (60))));
        // buttons share the inner width evenly, separated by 30dip gaps
        _shift = (int) ((_width - _padding * 2) / (double) _buttonlabels.length) - Common.DipToCurrent((int) (30));
        _buttonx = Common.DipToCurrent((int) (15));
        {
            final int step144 = 1;
            final int limit144 = (int) (_buttonlabels.length - 1);
            for (_i = (int) (0); (step144 > 0 && _i <= limit144) || (step144 < 0 && _i >= limit144); _i = ((int) (0 + _i + step144))) {
                _thisbutton = new ButtonWrapper();
                // The "button" event prefix routes clicks to _button_click.
                _thisbutton.Initialize(ba, "button");
                _thisbutton.setText(BA.ObjectToCharSequence(_buttonlabels[_i]));
                _thisbutton.setTextSize((float) (Double.parseDouble(_fontsize)));
                _thisbutton.setTextColor(_buttontextcolor);
                // The tag carries the label that _button_click hands to the listener.
                _thisbutton.setTag((Object) (_buttonlabels[_i]));
                if ((_fontfile).equals("") == false) {
                    // If the font cannot be loaded, the error is logged and the button keeps its
                    // default typeface.
                    try {
                        _thisbutton.setTypeface(TypefaceWrapper.LoadFromAssets(_fontfile));
                    } catch (Exception e135) {
                        ba.setLastException(e135);
                        Common.LogImpl("215728736", BA.ObjectToString(Common.LastException(ba)), (int) (0));
                    }
                }
                _thisbutton.setGravity(Gravity.CENTER);
                _df1 = new ColorDrawable();
                _thisbutton.setBackground((Drawable) (_getbuttonbackground().getObject()));
                // Each button is 45dip tall with its top 55dip above the inner bottom, leaving
                // 10dip below it.
                _mainpanel.AddView((View) (_thisbutton.getObject()), _buttonx, (int) (_height - _padding * 2 - Common.DipToCurrent((int) (55))), _shift, Common.DipToCurrent((int) (45)));
                _buttonx = (int) (_buttonx + _shift + Common.DipToCurrent((int) (30)));
            }
        }
        // Set only after all views are attached, so a later _show or _dismiss knows there is a box
        // to remove.
        _visible = true;
        // reset per-show settings to their defaults
        _widthratio = 0.75;
        _heightratio = 0.3;
        _iconcode = 0;
        _linebreaks = 1;
        _buttonlabels = new String[]{"OK"};
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Stores the sender so Common.Sender can return it, then reports SubNotFound for every
        // name, so no sub is dispatched here.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
