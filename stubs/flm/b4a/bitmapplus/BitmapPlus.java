// Stand-in for the BitmapPlus class the project uses: crops a bitmap into a new one and recycles bitmaps.
package flm.b4a.bitmapplus;

import android.graphics.Bitmap;

public class BitmapPlus {
    /** Always a new bitmap, so recycling the source afterwards leaves the crop intact. */
    public Bitmap Crop(Bitmap src, int x, int y, int width, int height) {
        Bitmap b = Bitmap.createBitmap(src, x, y, width, height);
        if (b == src)
            b = src.copy(src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888, false);
        return b;
    }

    public void Recycle(Bitmap b) {
        if (b != null && !b.isRecycled())
            b.recycle();
    }
}
