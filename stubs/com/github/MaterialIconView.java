// Stand-in for the material icon view the project uses: an ImageView showing one icon drawable, rebuilt
// whenever its icon, colour or size changes.
package com.github;

import android.content.Context;
import android.widget.ImageView;

public class MaterialIconView extends ImageView {
    private final MaterialDrawableBuilder builder;
    private MaterialDrawableBuilder.IconValue icon;

    public MaterialIconView(Context context) {
        super(context);
        builder = new MaterialDrawableBuilder(context);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    public void setIcon(MaterialDrawableBuilder.IconValue icon) {
        this.icon = icon;
        builder.setIcon(icon);
        update();
    }

    public void setColor(int color) {
        builder.setColor(color);
        update();
    }

    public void setSizeDp(int dp) {
        builder.setSizeDp(dp);
        update();
    }

    public void setSizePx(int px) {
        builder.setSizePx(px);
        update();
    }

    /** No drawable until an icon is set. */
    private void update() {
        if (icon != null)
            setImageDrawable(builder.build());
    }
}
