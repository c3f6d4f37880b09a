/*
 * Exposes a MaterialDrawableBuilder to B4A code. _initialize creates the wrapped builder from the
 * activity context, the size and colour setters pass straight through to it, build returns the
 * resulting drawable, and getIconlist reports every IconValue name.
 */
package de.torviro;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

@BA.ShortName("MaterialDrawableBuilder")
public class MaterialIconBuilderWrapper extends AbsObjectWrapper<com.github.MaterialDrawableBuilder> {
		private String eventName;
		private BA ba;
	public void Initialize(final BA ba, final String eventName)
	 {
				_initialize(ba,null, eventName);
	        
	    }
public void _initialize(final BA ba, Object tag, final String eventName)  {
	       
        // The event name is stored lower-cased with BA.cul.
        this.eventName = eventName.toLowerCase(BA.cul);
        this.ba = ba;
		this.setObject(new com.github.MaterialDrawableBuilder(ba.context ));
    }
public List getIconlist(){
	List l =new List();
	l.Initialize();
	// Names are added in IconValue.values() order, so a name's position in the list equals its
	// enum index.
	for(com.github.MaterialDrawableBuilder.IconValue e : com.github.MaterialDrawableBuilder.IconValue.values())
		l.Add(e.toString());
	return l;
}

public com.github.MaterialDrawableBuilder.MaterialDrawable build(){
	return this.getObject().build();
}
 public void setSizeDp(int v) {
	 this.getObject().setSizeDp(v);
 }
 public void setSizePx(int v) {
	 this.getObject().setSizePx(v);
 }
 public void setColor(int v) {
	 this.getObject().setColor(v);
 }
}
