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

/**
 * Tab control built from one outer panel: a 50dip tab button row on top, a function bar below it
 * that can expand over the content, and one content panel per tab under both.
 */
public class cltabcontrol extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	private static HashMap<String, Method> htSubs;
	public Common __c = null;
	public Object free2tag = null;
	public String free2EventName = "";
	public PanelWrapper free2Container = null;
	public int free2Width = 0;
	public int free2Height = 0;
	public int free2Top = 0;
	public int free2Left = 0;
	public PanelWrapper free2Tabctl = null;
	public PanelWrapper free2PanelGen = null;
	public PanelWrapper free2PanelBar = null;
	public PanelWrapper free2PanelFunc = null;
	public boolean free2Expand = false;
	public LabelWrapper free2LabFunc = null;
	public MaterialIconViewWrapper free2ImgFunc = null;
	public List free2ctTextList = null;
	public List free2objTagList = null;
	public List free2panelList = null;
	public List free2buttonlist = null;
	public int free2CurrentTab = 0;
	public AnimationWrapper free2anim = null;
	public act2 _act2 = null;
	public httputils2service _httputils2service = null;

	private void innerInitialize(BA _ba) throws Exception {
		if (this.ba == null) {
			// htSubs is static, so the sub map is loaded by reflection once per class and shared
			// by all instances.
			this.ba = new BA(_ba, this, htSubs, "calnelia.clservices.cltabcontrol");
			if (htSubs == null) {
				this.ba.loadHtSubs(getClass());
				htSubs = this.ba.htSubs;
			}
		}
		// In shell mode _class_globals is called by reflection; otherwise it is raised as an
		// event. Either way the fields are reset before _initialize fills them.
		if (BA.isShellModeRuntimeCheck(this.ba)) {
			getClass().getMethod("_class_globals", cltabcontrol.class).invoke(this, new Object[]{null});
		} else {
			this.ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

	// Registers a new tab and creates its (initially hidden) content panel; the first tab becomes current.
	public String _szadd(String _sztext, Object _objtag) throws Exception {
		free2ctTextList.Add(_sztext);
		free2objTagList.Add(_objtag);
		PanelWrapper wrapper = new PanelWrapper();
		wrapper.Initialize(ba, "");
		wrapper.setVisible(false);
		free2panelList.Add(wrapper.getObject());
		// Content starts at 100dip, below the 50dip tab row and the collapsed 50dip bar, and takes
		// the remaining height.
		free2PanelGen.AddView(wrapper.getObject(), 0, Common.DipToCurrent(100),
				free2Width, free2Height - Common.DipToCurrent(100));
		if (free2ctTextList.getSize() == 1) {
			free2CurrentTab = 0;
			new PanelWrapper();
			((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
					(ViewGroup) free2panelList.Get(0))).setVisible(true);
		}
		// Keeps the function bar above every content panel, so the expanded bar covers them.
		free2PanelBar.BringToFront();
		return "";
	}

	public String _butfunc_click() throws Exception {
		_panfunc_click();
		return "";
	}

	public String _class_globals() throws Exception {
		free2tag = new Object();
		free2EventName = "";
		free2Container = new PanelWrapper();
		free2Width = 0;
		free2Height = 0;
		free2Top = 0;
		free2Left = 0;
		free2Tabctl = new PanelWrapper();
		free2PanelGen = new PanelWrapper();
		free2PanelBar = new PanelWrapper();
		free2PanelFunc = new PanelWrapper();
		free2Expand = false;
		free2LabFunc = new LabelWrapper();
		free2ImgFunc = new MaterialIconViewWrapper();
		free2ctTextList = new List();
		free2objTagList = new List();
		free2panelList = new List();
		free2buttonlist = new List();
		// -1 means no tab yet; _szadd sets it to 0 when the first tab is added.
		free2CurrentTab = -1;
		free2anim = new AnimationWrapper();
		return "";
	}

	public String _collapse() throws Exception {
		if (free2Expand) {
			// Collapsed height is one 50dip row, the same as the bar's initial layout in
			// _initialize.
			free2PanelBar.SetLayout(0, Common.DipToCurrent(50), free2Width,
					Common.DipToCurrent(50));
			free2Expand = false;
		}
		return "";
	}

	public String _expand() throws Exception {
		if (!free2Expand) {
			free2PanelBar.SetLayout(0, Common.DipToCurrent(50), free2Width,
					free2Height - Common.DipToCurrent(50));
			free2Expand = true;
		}
		return "";
	}

	public int _getcurrenttab() throws Exception {
		return free2CurrentTab;
	}

	public String _initialize(BA _ba, Object _tag, String _eventname, PanelWrapper _container, int _left, int _top,
			int _width, int _height) throws Exception {
		innerInitialize(_ba);
		free2tag = _tag;
		free2EventName = _eventname;
		free2Container = _container;
		free2Left = _left;
		free2Top = _top;
		free2Width = _width;
		free2Height = _height;
		free2PanelGen.Initialize(this.ba, "");
		free2Container.AddView(free2PanelGen.getObject(), free2Left,
				free2Top, free2Width, free2Height);
		free2Tabctl.Initialize(this.ba, "");
		free2PanelGen.AddView(free2Tabctl.getObject(),
				0, 0, free2Width, Common.DipToCurrent(50));
		free2PanelBar.Initialize(this.ba, "");
		ColorDrawable drawable = new ColorDrawable();
		Colors colors = Common.Colors;
		int border = Common.DipToCurrent(1);
		Colors colors1 = Common.Colors;
		// white background with a light gray border
		drawable.Initialize2(-1, 0, border, -3355444);
		free2PanelBar.setBackground(drawable.getObject());
		// The bar starts 1dip left of the parent and is 1dip wider, so its left border falls
		// outside the panel and only the other edges show.
		free2PanelGen.AddView(free2PanelBar.getObject(),
				-Common.DipToCurrent(1), Common.DipToCurrent(50), free2Width + Common.DipToCurrent(1),
				Common.DipToCurrent(50));
		// The event names "panFunc" and "butFunc" route clicks on the title and the icon to
		// _panfunc_click and _butfunc_click.
		free2LabFunc.Initialize(this.ba, "panFunc");
		LabelWrapper wrapper1 = free2LabFunc;
		Colors colors2 = Common.Colors;
		wrapper1.setTextColor(-12303292);
		free2LabFunc.setTextSize(16.0F);
		LabelWrapper wrapper2 = free2LabFunc;
		Gravity gravity = Common.Gravity;
		wrapper2.setGravity(16);
		free2PanelBar.AddView(free2LabFunc.getObject(),
				Common.DipToCurrent(50), 0, free2Width - Common.DipToCurrent(50), Common.DipToCurrent(50));
		free2PanelFunc.Initialize(this.ba, "butFunc");
		free2PanelBar.AddView(free2PanelFunc.getObject(),
				Common.DipToCurrent(10), Common.DipToCurrent(12), Common.DipToCurrent(28), Common.DipToCurrent(28));
		free2ImgFunc.Initialize(this.ba, "imgFunction");
		free2ImgFunc.setIcon(69);
		MaterialIconViewWrapper wrapper3 = free2ImgFunc;
		Colors colors3 = Common.Colors;
		wrapper3.setColor(-12303292);
		free2PanelFunc.AddView(free2ImgFunc.getObject(),
				0, 0, Common.DipToCurrent(28), Common.DipToCurrent(28));
		free2ctTextList.Initialize();
		free2objTagList.Initialize();
		free2panelList.Initialize();
		free2buttonlist.Initialize();
		return "";
	}

	public PanelWrapper _getpanelbar() throws Exception {
		return free2PanelBar;
	}

	/**
	 * Toggles between the collapsed 50dip bar and a bar reaching the bottom of the control.
	 */
	public String _panfunc_click() throws Exception {
		if (!free2Expand) {
			free2PanelBar.SetLayout(0, Common.DipToCurrent(50), free2Width,
					free2Height - Common.DipToCurrent(50));
			free2Expand = true;
		} else {
			free2PanelBar.SetLayout(0, Common.DipToCurrent(50), free2Width,
					Common.DipToCurrent(50));
			free2Expand = false;
		}
		return "";
	}

	// Rebuilds the row of tab buttons, splitting the width evenly between the tabs.
	public String _buildtabs() throws Exception {
		double width = free2Width;
		double count = free2ctTextList.getSize();
		Double.isNaN(width);
		Double.isNaN(count);
		// Integer split: 320 px over 3 tabs gives 106 px each and leaves 2 px empty at the right.
		// With no tabs the loop does not run, so the result of dividing by zero is never used.
		int tabWidth = (int) (width / count);
		free2Tabctl.RemoveAllViews();
		free2buttonlist.Clear();
		int last = free2ctTextList.getSize() - 1;
		int left = 0;
		for (int index = 0; index <= last; index++) {
			ButtonWrapper wrapper = new ButtonWrapper();
			wrapper.Initialize(ba, "ttbb");
			wrapper.setTag(free2objTagList.Get(index));
			wrapper.setText(BA.ObjectToCharSequence(free2ctTextList.Get(index)));
			Gravity gravity = Common.Gravity;
			Gravity gravity1 = Common.Gravity;
			wrapper.setGravity(17);
			Colors colors = Common.Colors;
			wrapper.setTextColor(Colors.RGB(96, 96, 120));
			wrapper.setTextSize(18.0F);
			ColorDrawable drawable = new ColorDrawable();
			ColorDrawable drawable1 = new ColorDrawable();
			// Only the current tab's button starts with the selected background.
			if (index == free2CurrentTab) {
				Colors colors1 = Common.Colors;
				drawable.Initialize(Colors.RGB(240, 240, 240), 0);
			} else {
				Colors colors1 = Common.Colors;
				drawable.Initialize(-1, 0);
			}
			Colors colors1 = Common.Colors;
			drawable1.Initialize(Colors.RGB(200, 220, 255), 0);
			StateListDrawable drawable2 = new StateListDrawable();
			drawable2.Initialize();
			// The pressed state is added before the catch-all, so it is matched first while the
			// button is held.
			drawable2.AddState(android.R.attr.state_pressed, drawable1.getObject());
			drawable2.AddCatchAllState(drawable.getObject());
			wrapper.setBackground(drawable2.getObject());
			free2Tabctl.AddView(wrapper.getObject(), left, 0, tabWidth,
					Common.DipToCurrent(50));
			free2buttonlist.Add(wrapper.getObject());
			left += tabWidth;
		}
		return "";
	}

	public String _settitle(String _text) throws Exception {
		free2LabFunc.setText(BA.ObjectToCharSequence(_text));
		return "";
	}

	public String _setcurrenttab(int _index) throws Exception {
		int previous = free2CurrentTab;
		// Indices at or above the tab count are ignored and the current tab stays unchanged.
		if (_index < free2ctTextList.getSize()) {
			free2CurrentTab = _index;
			// Panels and buttons share indices, so index i changes both the panel's visibility and
			// the button's background.
			if (previous != _index) {
				int last = free2panelList.getSize() - 1;
				for (int i = 0; i <= last; i++) {
					new PanelWrapper();
					PanelWrapper wrapper = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
							(ViewGroup) free2panelList.Get(i));
					if (i == free2CurrentTab) {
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
		// Does nothing until _buildtabs has created a button for this index.
		if (_index < free2buttonlist.getSize()) {
			new ButtonWrapper();
			ButtonWrapper wrapper = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
					(Button) free2buttonlist.Get(_index));
			ColorDrawable drawable = new ColorDrawable();
			ColorDrawable drawable1 = new ColorDrawable();
			if (_selected) {
				Colors colors = Common.Colors;
				drawable.Initialize(Colors.RGB(240, 240, 240), 0);
			} else {
				Colors colors = Common.Colors;
				drawable.Initialize(-1, 0);
			}
			Colors colors = Common.Colors;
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
		// Out of range, it returns a wrapper around Null instead of throwing.
		if (_index < free2panelList.getSize()) {
			return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
					(ViewGroup) free2panelList.Get(_index));
		}
		return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) Common.Null);
	}

	public String _ttbb_click() throws Exception {
		new ButtonWrapper();
		ButtonWrapper wrapper = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
				(Button) Common.Sender(ba));
		int last = free2objTagList.getSize() - 1;
		int i = 0;
		while (i <= last) {
			// Tabs are found by tag, so with duplicate tags the first matching tab is selected.
			if (!free2objTagList.Get(i).equals(wrapper.getTag())) {
				i++;
				continue;
			}
			_setcurrenttab(i);
			// Selecting a tab also collapses an expanded bar so the new content is visible.
			if (free2Expand) {
				free2PanelBar.SetLayout(0, Common.DipToCurrent(50), free2Width,
						Common.DipToCurrent(50));
				free2Expand = false;
			}
			break;
		}
		return "";
	}

	@Override
	public Object callSub(String s, Object sender, Object[] args) throws Exception {
		// Returns SubNotFound so that subs are looked up through htSubs instead of being
		// dispatched here.
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
