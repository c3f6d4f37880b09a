/*
 * Makes a MaterialIconView usable from B4A, either created in code or placed in the visual
 * designer. In the designer path, DesignerCreateView adds the icon view to the placeholder panel's
 * parent at the panel's bounds and then removes the panel. Left and top are read and written
 * through BALayout.LayoutParams, the kind AddToParent installs. Icons are chosen by index into
 * IconValue.values(), which is the same order getIconlist returns names in.
 */
package de.torviro;

import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

@BA.ShortName("MaterialIconView")
@BA.Version(1.0f)
public class MaterialIconViewWrapper extends ViewWrapper<com.github.MaterialIconView> implements Common.DesignerCustomView {
		private String eventName;
		private BA ba;
	@Override
	public void Initialize(final BA ba, final String eventName)
	 {
				_initialize(ba,null, eventName);
	        
	    }
@Override
public void _initialize(final BA ba, Object tag, final String eventName)  {
	       
        this.eventName = eventName.toLowerCase(BA.cul);
        this.ba = ba;
		this.setObject(new com.github.MaterialIconView(ba.context ));
    }
 

public void AddToParent(ViewGroup parent,int Left, int Top, int Width,int Height) {
	parent.addView(getObject(),new BALayout.LayoutParams(Left,Top,Width,Height));
}

 @Override
 	public void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props){
	 // The placeholder panel's parent is cast to ViewGroup; the icon view takes the panel's place
	 // there.
	 ViewGroup vg = (ViewGroup)base.getObject().getParent();
	 int Left = base.getLeft();
	 int Top = base.getTop();
	 int Width = base.getWidth();
	 int Height = base.getHeight();
	 AddToParent(vg, Left, Top, Width, Height);
	  // The bounds are copied before the placeholder is removed, so the icon keeps the designer
	  // position.
	  base.RemoveView();
 }
 
 @Override
 public void setLeft(int v) {
	 	((BALayout.LayoutParams)getObject().getLayoutParams()).left = v;
		// Changing the params alone does not move the view; requestLayout on the parent applies
		// the new position.
		getObject().getParent().requestLayout();
	}
	
	@Override
	public int getLeft() {
	return ((BALayout.LayoutParams)getObject().getLayoutParams()).left;
	}
	
	@Override
	public void setTop(int v) {
		((BALayout.LayoutParams)getObject().getLayoutParams()).top = v;
		getObject().getParent().requestLayout();
	}
	
	@Override
	public int getTop() {
		return ((BALayout.LayoutParams)getObject().getLayoutParams()).top;

	}
public List getIconlist(){
	List l =new List();
	l.Initialize();
	for(com.github.MaterialDrawableBuilder.IconValue e : com.github.MaterialDrawableBuilder.IconValue.values())
		l.Add(e.toString());
	return l;
}
public void setIcon(int idx){
	// Index 0 picks the first name in getIconlist; an index outside 0 to values().length - 1
	// throws ArrayIndexOutOfBoundsException.
	getObject().setIcon(com.github.MaterialDrawableBuilder.IconValue.values()[idx]);
}
 public void setSizeDp(int v) {
	 this.getObject().setSizeDp(v);
 }
 public void setSizePx(int v) {
	 this.getObject().setSizePx(v);
 }
 @Override
 public void setColor(int v) {
	 this.getObject().setColor(v);
 }

}
