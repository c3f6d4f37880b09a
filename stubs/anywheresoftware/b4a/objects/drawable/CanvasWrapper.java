// Stand-in for the B4A runtime's Canvas: draws on a mutable bitmap or on a view's background.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.streams.File;

/**
 * Of the B4A Canvas drawing methods, only DrawBitmap and DrawLine are here, so there is no
 * DrawText, DrawRect or DrawCircle.
 */
public class CanvasWrapper {
    /** Read by reflection (field name "canvas"). */
    public Canvas canvas;
    private View target;

    /** Draws on the view's background: a mutable bitmap of the view's size, holding the previous background. */
    public void Initialize(View view) {
        int w = view.getWidth(), h = view.getHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if ((w <= 0 || h <= 0) && lp != null) {
            w = lp.width;
            h = lp.height;
        }
        if (w <= 0 || h <= 0)
            throw new IllegalArgumentException("The view's width and height must be larger than 0.");
        Drawable bg = view.getBackground();
        Bitmap bmp;
        if (bg instanceof BitmapDrawable && ((BitmapDrawable) bg).getBitmap().isMutable()
                && ((BitmapDrawable) bg).getBitmap().getWidth() == w && ((BitmapDrawable) bg).getBitmap().getHeight() == h) {
            bmp = ((BitmapDrawable) bg).getBitmap();
            canvas = new Canvas(bmp);
        } else {
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bmp);
            if (bg != null) {
                bg.setBounds(0, 0, w, h);
                bg.draw(canvas);
            }
            view.setBackground(new BitmapDrawable(view.getResources(), bmp));
        }
        target = view;
    }

    public void Initialize2(Bitmap bitmap) {
        if (!bitmap.isMutable())
            throw new IllegalArgumentException("The bitmap must be mutable.");
        canvas = new Canvas(bitmap);
        target = null;
    }

    public void DrawBitmap(Bitmap bitmap, Rect src, Rect dest) {
        canvas.drawBitmap(bitmap, src, dest, new Paint(Paint.FILTER_BITMAP_FLAG));
        invalidate();
    }

    public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(x1, y1, x2, y2, paint);
        invalidate();
    }

    /**
     * Runs after each draw, so a view target repaints with no Invalidate call, unlike the B4A
     * Canvas, where the view shows the drawing only after the program invalidates it.
     */
    private void invalidate() {
        if (target != null)
            target.invalidate();
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {

        public void Initialize(String dir, String file) throws IOException {
            setObject(decode(dir, file, null));
        }

        /** Decodes with the largest power-of-two sample size that keeps the bitmap at least width x height. */
        public void InitializeSample(String dir, String file, int width, int height) throws IOException {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = File.OpenInput(dir, file)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int w = Math.max(1, width), h = Math.max(1, height), sample = 1;
            while (bounds.outWidth / (sample * 2) >= w && bounds.outHeight / (sample * 2) >= h)
                sample *= 2;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            setObject(decode(dir, file, options));
        }

        private static Bitmap decode(String dir, String file, BitmapFactory.Options options) throws IOException {
            Bitmap bmp;
            try (InputStream in = File.OpenInput(dir, file)) {
                bmp = BitmapFactory.decodeStream(in, null, options);
            }
            if (bmp == null)
                throw new IOException("Error loading bitmap: " + file);
            return bmp;
        }

        public void InitializeMutable(int width, int height) {
            setObject(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        public int getWidth() {
            return getObject().getWidth();
        }

        public int getHeight() {
            return getObject().getHeight();
        }

        public void WriteToStream(OutputStream out, int quality, Bitmap.CompressFormat format) {
            getObject().compress(format, quality, out);
        }
    }

    public static class RectWrapper extends AbsObjectWrapper<Rect> {

        public void Initialize(int left, int top, int right, int bottom) {
            setObject(new Rect(left, top, right, bottom));
        }
    }
}
