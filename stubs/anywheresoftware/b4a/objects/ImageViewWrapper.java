// Stand-in for the B4A runtime's ImageView: shows a bitmap placed by Gravity, raises <ev>_Click.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
    @Override
    public void Initialize(BA ba, String eventName) {
        setObject(new ImageView(ba.context));
        getObject().setScaleType(ImageView.ScaleType.FIT_XY);
        innerInitialize(ba, eventName);
    }

    public void setBitmap(Bitmap bitmap) {
        getObject().setImageBitmap(bitmap);
    }

    /** FILL stretches the bitmap over the view, CENTER centres it unscaled, anything else puts it top-left unscaled. */
    public void setGravity(int gravity) {
        ImageView.ScaleType type = ImageView.ScaleType.MATRIX;
        if ((gravity & Gravity.FILL) == Gravity.FILL)
            type = ImageView.ScaleType.FIT_XY;
        else if (gravity == Gravity.CENTER)
            type = ImageView.ScaleType.CENTER;
        getObject().setScaleType(type);
    }
}
