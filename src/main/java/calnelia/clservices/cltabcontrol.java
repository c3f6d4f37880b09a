/*
 * Builds a tab control inside a caller's panel. An outer panel holds a 50dip row of tab buttons at
 * the top, a title bar directly below it, and one content panel per tab starting at 100dip.
 * _initialize must run first because it creates every view and initializes the lists. _szadd then
 * registers each tab in three index-aligned lists (text, tag, panel), and _buildtabs creates the
 * buttons, whose order matches those lists. Clicking a tab button calls _ttbb_click, which finds
 * the tab by its tag, shows its panel through _setcurrenttab and collapses the bar if it is open.
 */
package calnelia.clservices;

import android.view.ViewGroup;
import android.widget.Button;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.AnimationWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.drawable.StateListDrawable;

import de.torviro.MaterialIconViewWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class cltabcontrol extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	private static HashMap<String, Method> htSubs;
	public Common __c = null;
	public Object _tag = null;
	public String _eventname = "";
	public PanelWrapper _container = null;
	public int _width = 0;
	public int _height = 0;
	public int _top = 0;
	public int _left = 0;
	public PanelWrapper _tabctl = null;
	public PanelWrapper _panelgen = null;
	public PanelWrapper _panelbar = null;
	public PanelWrapper _panelfunc = null;
	public boolean _expanded = false;
	public LabelWrapper _labfunc = null;
	public MaterialIconViewWrapper _imgfunc = null;
	public List _textlist = null;
	public List _taglist = null;
	public List _panellist = null;
	public List _buttonlist = null;
	public int _currenttab = 0;
	public AnimationWrapper _anim = null;
	public act2 _act2 = null;
	public httputils2service _httputils2service = null;

	private void innerInitialize(BA _ba) throws Exception {
		// The BA is created only once per instance; the sub map is static, so it is loaded by the
		// first instance and reused by later ones.
		if (this.ba == null) {
			this.ba = new BA(_ba, this, htSubs, "calnelia.clservices.cltabcontrol");
			if (htSubs == null) {
				this.ba.loadHtSubs(getClass());
				htSubs = this.ba.htSubs;
			}
		}
		// Both branches run _class_globals, which resets every field, so _initialize must assign
		// its arguments only after this call.
		if (BA.isShellModeRuntimeCheck(this.ba)) {
			getClass().getMethod("_class_globals", cltabcontrol.class).invoke(this, new Object[]{null});
		} else {
			this.ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

	// Registers a new tab and creates its (initially hidden) content panel; the first tab becomes current.
	public String _szadd(String _sztext, Object _objtag) throws Exception {
		// The text, tag and panel lists grow together, so index i refers to the same tab in each.
		_textlist.Add(_sztext);
		_taglist.Add(_objtag);
		PanelWrapper wrapper = new PanelWrapper();
		wrapper.Initialize(ba, "");
		wrapper.setVisible(false);
		_panellist.Add(wrapper.getObject());
		// Content panels sit below the button row and the collapsed bar, at y = 100dip, and fill
		// the remaining height.
		_panelgen.AddView(wrapper.getObject(), 0, Common.DipToCurrent(100),
				_width, _height - Common.DipToCurrent(100));
		// Only the first tab added becomes current and visible; later tabs stay hidden until
		// selected. No button is restyled here, so _buildtabs picks up the selection when it runs.
		if (_textlist.getSize() == 1) {
			_currenttab = 0;
			((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
					(ViewGroup) _panellist.Get(0))).setVisible(true);
		}
		// Bringing the bar to the front after each new panel lets the expanded bar cover the
		// content panels.
		_panelbar.BringToFront();
		return "";
	}

	/**
	 * Clicks on the title label ("panFunc") and on the icon panel ("butFunc") both toggle the bar
	 * through _panfunc_click.
	 */
	public String _butfunc_click() throws Exception {
		_panfunc_click();
		return "";
	}

	public String _class_globals() throws Exception {
		_tag = new Object();
		_eventname = "";
		_container = new PanelWrapper();
		_width = 0;
		_height = 0;
		_top = 0;
		_left = 0;
		_tabctl = new PanelWrapper();
		_panelgen = new PanelWrapper();
		_panelbar = new PanelWrapper();
		_panelfunc = new PanelWrapper();
		_expanded = false;
		_labfunc = new LabelWrapper();
		_imgfunc = new MaterialIconViewWrapper();
		_textlist = new List();
		_taglist = new List();
		_panellist = new List();
		_buttonlist = new List();
		// -1 means no tab is current until the first _szadd.
		_currenttab = -1;
		_anim = new AnimationWrapper();
		return "";
	}

	public String _collapse() throws Exception {
		// The check makes repeated calls harmless; the bar keeps its top at 50dip and only its
		// height changes.
		if (_expanded) {
			_panelbar.SetLayout(0, Common.DipToCurrent(50), _width,
					Common.DipToCurrent(50));
			_expanded = false;
		}
		return "";
	}

	public String _expand() throws Exception {
		if (!_expanded) {
			_panelbar.SetLayout(0, Common.DipToCurrent(50), _width,
					_height - Common.DipToCurrent(50));
			_expanded = true;
		}
		return "";
	}

	public int _getcurrenttab() throws Exception {
		return _currenttab;
	}

	public String _initialize(BA _ba, Object _tag, String _eventname, PanelWrapper _container, int _left, int _top,
			int _width, int _height) throws Exception {
		innerInitialize(_ba);
		this._tag = _tag;
		this._eventname = _eventname;
		this._container = _container;
		this._left = _left;
		this._top = _top;
		this._width = _width;
		this._height = _height;
		_panelgen.Initialize(this.ba, "");
		// Every later child uses coordinates relative to this outer panel, not to the container.
		_container.AddView(_panelgen.getObject(), _left,
				_top, _width, _height);
		_tabctl.Initialize(this.ba, "");
		_panelgen.AddView(_tabctl.getObject(),
				0, 0, _width, Common.DipToCurrent(50));
		_panelbar.Initialize(this.ba, "");
		ColorDrawable drawable = new ColorDrawable();
		int border = Common.DipToCurrent(1);
		// white background with a light gray border
		drawable.Initialize2(Colors.White, 0, border, -3355444);
		_panelbar.setBackground(drawable.getObject());
		// The bar is shifted 1dip left and widened by 1dip, so its left border line falls just
		// outside the outer panel.
		_panelgen.AddView(_panelbar.getObject(),
				-Common.DipToCurrent(1), Common.DipToCurrent(50), _width + Common.DipToCurrent(1),
				Common.DipToCurrent(50));
		_labfunc.Initialize(this.ba, "panFunc");
		_labfunc.setTextColor(-12303292);
		_labfunc.setTextSize(16.0F);
		_labfunc.setGravity(Gravity.CENTER_VERTICAL);
		_panelbar.AddView(_labfunc.getObject(),
				Common.DipToCurrent(50), 0, _width - Common.DipToCurrent(50), Common.DipToCurrent(50));
		_panelfunc.Initialize(this.ba, "butFunc");
		_panelbar.AddView(_panelfunc.getObject(),
				Common.DipToCurrent(10), Common.DipToCurrent(12), Common.DipToCurrent(28), Common.DipToCurrent(28));
		_imgfunc.Initialize(this.ba, "imgFunction");
		_imgfunc.setIcon(69);
		_imgfunc.setColor(-12303292);
		_panelfunc.AddView(_imgfunc.getObject(),
				0, 0, Common.DipToCurrent(28), Common.DipToCurrent(28));
		// The lists are initialized last, so _szadd and _buildtabs depend on _initialize having
		// run.
		_textlist.Initialize();
		_taglist.Initialize();
		_panellist.Initialize();
		_buttonlist.Initialize();
		return "";
	}

	public PanelWrapper _getpanelbar() throws Exception {
		return _panelbar;
	}

	public String _panfunc_click() throws Exception {
		// Expanded, the bar grows from 50dip to the whole height below the button row; collapsing
		// restores 50dip.
		if (!_expanded) {
			_panelbar.SetLayout(0, Common.DipToCurrent(50), _width,
					_height - Common.DipToCurrent(50));
			_expanded = true;
		} else {
			_panelbar.SetLayout(0, Common.DipToCurrent(50), _width,
					Common.DipToCurrent(50));
			_expanded = false;
		}
		return "";
	}

	// Rebuilds the row of tab buttons, splitting the width evenly between the tabs.
	public String _buildtabs() throws Exception {
		double width = _width;
		double count = _textlist.getSize();
		// Integer truncation can leave a few pixels unused on the right; for example, 1000 px
		// split among 3 tabs gives 333 px each. With no tabs the division yields infinity, but the
		// loop below then runs zero times.
		int tabWidth = (int) (width / count);
		// Old buttons are removed first, so this method can be called again after more tabs are
		// added.
		_tabctl.RemoveAllViews();
		_buttonlist.Clear();
		int last = _textlist.getSize() - 1;
		int left = 0;
		for (int index = 0; index <= last; index++) {
			ButtonWrapper wrapper = new ButtonWrapper();
			// All buttons share the "ttbb" event, and each carries its tab's tag, which
			// _ttbb_click uses to tell them apart.
			wrapper.Initialize(ba, "ttbb");
			wrapper.setTag(_taglist.Get(index));
			wrapper.setText(BA.ObjectToCharSequence(_textlist.Get(index)));
			wrapper.setGravity(Gravity.CENTER);
			wrapper.setTextColor(Colors.RGB(96, 96, 120));
			wrapper.setTextSize(18.0F);
			ColorDrawable drawable = new ColorDrawable();
			ColorDrawable drawable1 = new ColorDrawable();
			// Only the current tab's button starts with the selected background.
			if (index == _currenttab) {
				drawable.Initialize(Colors.RGB(240, 240, 240), 0);
			} else {
				drawable.Initialize(Colors.White, 0);
			}
			drawable1.Initialize(Colors.RGB(200, 220, 255), 0);
			StateListDrawable drawable2 = new StateListDrawable();
			drawable2.Initialize();
			// The pressed state is added before the catch-all, so the light blue background shows
			// while the button is held.
			drawable2.AddState(android.R.attr.state_pressed, drawable1.getObject());
			drawable2.AddCatchAllState(drawable.getObject());
			wrapper.setBackground(drawable2.getObject());
			_tabctl.AddView(wrapper.getObject(), left, 0, tabWidth,
					Common.DipToCurrent(50));
			_buttonlist.Add(wrapper.getObject());
			left += tabWidth;
		}
		return "";
	}

	public String _settitle(String _text) throws Exception {
		_labfunc.setText(BA.ObjectToCharSequence(_text));
		return "";
	}

	public String _setcurrenttab(int _index) throws Exception {
		int previous = _currenttab;
		// Only the upper bound is checked; a negative index is stored as current and matches no
		// panel, so every panel is hidden.
		if (_index < _textlist.getSize()) {
			_currenttab = _index;
			// Selecting the tab that is already current does nothing, including no restyling of
			// its button.
			if (previous != _index) {
				int last = _panellist.getSize() - 1;
				for (int i = 0; i <= last; i++) {
					PanelWrapper wrapper = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
							(ViewGroup) _panellist.Get(i));
					if (i == _currenttab) {
						wrapper.setVisible(true);
						_setbuttonselected(i, true);
					} else {
						wrapper.setVisible(false);
						_setbuttonselected(i, false);
					}
				}
			}
		}
		return "";
	}

	public String _setbuttonselected(int _index, boolean _selected) throws Exception {
		// Indexes with no button, such as before _buildtabs has run, are ignored, so panels can
		// switch without any button change.
		if (_index < _buttonlist.getSize()) {
			ButtonWrapper wrapper = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
					(Button) _buttonlist.Get(_index));
			ColorDrawable drawable = new ColorDrawable();
			ColorDrawable drawable1 = new ColorDrawable();
			if (_selected) {
				drawable.Initialize(Colors.RGB(240, 240, 240), 0);
			} else {
				drawable.Initialize(Colors.White, 0);
			}
			drawable1.Initialize(Colors.RGB(200, 220, 255), 0);
			StateListDrawable drawable2 = new StateListDrawable();
			drawable2.Initialize();
			drawable2.AddState(android.R.attr.state_pressed, drawable1.getObject());
			drawable2.AddCatchAllState(drawable.getObject());
			wrapper.setBackground(drawable2.getObject());
		}
		return "";
	}

	public PanelWrapper _gettabpanel(int _index) throws Exception {
		// An out-of-range index returns a wrapper around null instead of throwing.
		if (_index < _panellist.getSize()) {
			return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
					(ViewGroup) _panellist.Get(_index));
		}
		return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) Common.Null);
	}

	public String _ttbb_click() throws Exception {
		ButtonWrapper wrapper = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
				(Button) Common.Sender(ba));
		int last = _taglist.getSize() - 1;
		int i = 0;
		while (i <= last) {
			// Tags are compared with equals, and the first match wins, so duplicate tags always
			// select the earlier tab. If nothing matches, the click has no effect.
			if (!_taglist.Get(i).equals(wrapper.getTag())) {
				i++;
				continue;
			}
			_setcurrenttab(i);
			// After a switch the bar collapses, so the newly shown panel is not covered.
			if (_expanded) {
				_panelbar.SetLayout(0, Common.DipToCurrent(50), _width,
						Common.DipToCurrent(50));
				_expanded = false;
			}
			break;
		}
		return "";
	}

	@Override
	public Object callSub(String s, Object sender, Object[] args) throws Exception {
		// The sender is stored in BA.senderHolder, and SubNotFound is returned, so no sub is
		// handled here.
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
