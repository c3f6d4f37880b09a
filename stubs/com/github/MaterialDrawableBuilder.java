// Stand-in for the material icon drawable builder the project uses: builds a Drawable of the set size and
// colour for one of 245 icons. Icon 243 is a filled dot, 244 an empty ring; every other icon is a 3x3
// block pattern given by the bits of (index + 1), so each icon looks different.
package com.github;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;

/**
 * The icons are drawn from Canvas shapes, unlike the real library, which draws each icon as a
 * glyph from its icon font. Here the last two values give a filled dot and a ring. Every other
 * value gives a 3x3 grid of squares chosen by the bits of its ordinal plus one, so ICON_004 (5,
 * binary 101) fills the top-left and top-right cells.
 */
public class MaterialDrawableBuilder {
    /** The icons, in the order callers index them (values()[i]). */
    public enum IconValue {
        ICON_000, ICON_001, ICON_002, ICON_003, ICON_004, ICON_005, ICON_006, ICON_007, ICON_008, ICON_009,
        ICON_010, ICON_011, ICON_012, ICON_013, ICON_014, ICON_015, ICON_016, ICON_017, ICON_018, ICON_019,
        ICON_020, ICON_021, ICON_022, ICON_023, ICON_024, ICON_025, ICON_026, ICON_027, ICON_028, ICON_029,
        ICON_030, ICON_031, ICON_032, ICON_033, ICON_034, ICON_035, ICON_036, ICON_037, ICON_038, ICON_039,
        ICON_040, ICON_041, ICON_042, ICON_043, ICON_044, ICON_045, ICON_046, ICON_047, ICON_048, ICON_049,
        ICON_050, ICON_051, ICON_052, ICON_053, ICON_054, ICON_055, ICON_056, ICON_057, ICON_058, ICON_059,
        ICON_060, ICON_061, ICON_062, ICON_063, ICON_064, ICON_065, ICON_066, ICON_067, ICON_068, ICON_069,
        ICON_070, ICON_071, ICON_072, ICON_073, ICON_074, ICON_075, ICON_076, ICON_077, ICON_078, ICON_079,
        ICON_080, ICON_081, ICON_082, ICON_083, ICON_084, ICON_085, ICON_086, ICON_087, ICON_088, ICON_089,
        ICON_090, ICON_091, ICON_092, ICON_093, ICON_094, ICON_095, ICON_096, ICON_097, ICON_098, ICON_099,
        ICON_100, ICON_101, ICON_102, ICON_103, ICON_104, ICON_105, ICON_106, ICON_107, ICON_108, ICON_109,
        ICON_110, ICON_111, ICON_112, ICON_113, ICON_114, ICON_115, ICON_116, ICON_117, ICON_118, ICON_119,
        ICON_120, ICON_121, ICON_122, ICON_123, ICON_124, ICON_125, ICON_126, ICON_127, ICON_128, ICON_129,
        ICON_130, ICON_131, ICON_132, ICON_133, ICON_134, ICON_135, ICON_136, ICON_137, ICON_138, ICON_139,
        ICON_140, ICON_141, ICON_142, ICON_143, ICON_144, ICON_145, ICON_146, ICON_147, ICON_148, ICON_149,
        ICON_150, ICON_151, ICON_152, ICON_153, ICON_154, ICON_155, ICON_156, ICON_157, ICON_158, ICON_159,
        ICON_160, ICON_161, ICON_162, ICON_163, ICON_164, ICON_165, ICON_166, ICON_167, ICON_168, ICON_169,
        ICON_170, ICON_171, ICON_172, ICON_173, ICON_174, ICON_175, ICON_176, ICON_177, ICON_178, ICON_179,
        ICON_180, ICON_181, ICON_182, ICON_183, ICON_184, ICON_185, ICON_186, ICON_187, ICON_188, ICON_189,
        ICON_190, ICON_191, ICON_192, ICON_193, ICON_194, ICON_195, ICON_196, ICON_197, ICON_198, ICON_199,
        ICON_200, ICON_201, ICON_202, ICON_203, ICON_204, ICON_205, ICON_206, ICON_207, ICON_208, ICON_209,
        ICON_210, ICON_211, ICON_212, ICON_213, ICON_214, ICON_215, ICON_216, ICON_217, ICON_218, ICON_219,
        ICON_220, ICON_221, ICON_222, ICON_223, ICON_224, ICON_225, ICON_226, ICON_227, ICON_228, ICON_229,
        ICON_230, ICON_231, ICON_232, ICON_233, ICON_234, ICON_235, ICON_236, ICON_237, ICON_238, ICON_239,
        ICON_240, ICON_241, ICON_242, ICON_243, ICON_244
    }

    private final Context context;
    private IconValue icon = IconValue.values()[0];
    private int color;
    private int sizePx;

    public MaterialDrawableBuilder(Context context) {
        this.context = context;
        color = defaultColor(context);
        setSizeDp(24);
    }

    /** The app's colour resource "white" when it is there, else white. */
    static int defaultColor(Context context) {
        int id = BA.applicationContext == null ? 0 : R.color.white;
        return id != 0 ? context.getColor(id) : Color.WHITE;
    }

    public MaterialDrawableBuilder setIcon(IconValue icon) {
        this.icon = icon;
        return this;
    }

    public MaterialDrawableBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public MaterialDrawableBuilder setSizeDp(int dp) {
        sizePx = Math.round(dp * context.getResources().getDisplayMetrics().density);
        return this;
    }

    public MaterialDrawableBuilder setSizePx(int px) {
        sizePx = px;
        return this;
    }

    public MaterialDrawable build() {
        return new MaterialDrawable(icon, color, sizePx);
    }

    /** The icon drawn with Canvas shapes, centred in its bounds, intrinsic size = the builder's size. */
    public static class MaterialDrawable extends Drawable {
        private final IconValue icon;
        private final int size;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaterialDrawable(IconValue icon, int color, int size) {
            this.icon = icon;
            this.size = size;
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float s = Math.min(b.width(), b.height()), cx = b.exactCenterX(), cy = b.exactCenterY();
            int index = icon.ordinal();
            if (index == 243 || index == 244) {
                paint.setStyle(index == 243 ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setStrokeWidth(s * 0.1f);
                canvas.drawCircle(cx, cy, index == 243 ? s * 0.4f : s * 0.35f, paint);
                return;
            }
            paint.setStyle(Paint.Style.FILL);
            float cell = s * 0.8f / 3, left = cx - s * 0.4f, top = cy - s * 0.4f, gap = cell * 0.1f;
            for (int bit = 0; bit < 9; bit++) {
                if (((index + 1) >> bit & 1) != 0) {
                    float x = left + bit % 3 * cell, y = top + bit / 3 * cell;
                    canvas.drawRect(x + gap, y + gap, x + cell - gap, y + cell - gap, paint);
                }
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
            paint.setColorFilter(filter);
            invalidateSelf();
        }

        @Override
        @SuppressWarnings("deprecation")
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
