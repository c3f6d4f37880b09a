// Stand-in for the B4A runtime's view wrapper base: layout through BALayout.LayoutParams, events raised on the BA.
package anywheresoftware.b4a.objects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;

import java.util.WeakHashMap;
import java.util.function.Consumer;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

/**
 * Lacks some B4A View members, such as Padding and Elevation.
 */
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    /** Last id given to a view; the activity resets it when it builds its layout. */
    public static int lastId;
    private static final int LAYOUT = 0, COLOR = 1, ALPHA = 2;
    /** Running animations per view: layout, colour, alpha. */
    private static final WeakHashMap<View, ValueAnimator[]> running = new WeakHashMap<View, ValueAnimator[]>();

    protected BA eventBA;
    /** Lower-cased event prefix; empty raises nothing. */
    protected String eventPrefix = "";

    /** Binds the events of an already set view (subclasses create their view first). */
    public void Initialize(BA ba, String eventName) {
        if (getObject() == null)
            throw new IllegalStateException("No view to initialize.");
        innerInitialize(ba, eventName);
    }

    /** Listeners are set only for the subs the module has, so views without handlers stay inert. */
    protected void innerInitialize(final BA ba, String eventName) {
        eventBA = ba;
        eventPrefix = eventName == null ? "" : eventName.toLowerCase(BA.cul);
        final View v = getObject();
        v.setId(++lastId);
        if (hasSub("_click"))
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    raise("_click");
                }
            });
        if (hasSub("_longclick"))
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    raise("_longclick");
                    return true;
                }
            });
        if (hasSub("_touch"))
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent e) {
                    raise("_touch", e.getActionMasked(), e.getX(), e.getY());
                    return true;
                }
            });
    }

    protected boolean hasSub(String suffix) {
        return eventBA != null && eventPrefix.length() > 0 && eventBA.processBA.subExists(eventPrefix + suffix);
    }

    /** Raises prefix+suffix synchronously with the view as sender; null when there is no event name. */
    protected Object raise(String suffix, Object... params) {
        if (eventBA == null || eventPrefix.length() == 0)
            return null;
        return eventBA.raiseEvent(getObject(), eventPrefix + suffix, params);
    }

    static void addView(ViewGroup parent, View view, int left, int top, int width, int height) {
        parent.addView(view, new BALayout.LayoutParams(left, top, width, height));
    }

    // ---- layout (B4A semantics: position and size are the LayoutParams values)

    private ViewGroup.LayoutParams params() {
        View v = getObject();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) {
            lp = new BALayout.LayoutParams(0, 0, 0, 0);
            v.setLayoutParams(lp);
        }
        return lp;
    }

    private void applyLayout(Integer left, Integer top, Integer width, Integer height) {
        ViewGroup.LayoutParams lp = params();
        if (lp instanceof BALayout.LayoutParams) {
            if (left != null)
                ((BALayout.LayoutParams) lp).left = left;
            if (top != null)
                ((BALayout.LayoutParams) lp).top = top;
        }
        if (width != null)
            lp.width = width;
        if (height != null)
            lp.height = height;
        getObject().setLayoutParams(lp);
    }

    public void setLeft(int left) {
        applyLayout(left, null, null, null);
    }

    public int getLeft() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp).left : getObject().getLeft();
    }

    public void setTop(int top) {
        applyLayout(null, top, null, null);
    }

    public int getTop() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp).top : getObject().getTop();
    }

    public void setWidth(int width) {
        applyLayout(null, null, width, null);
    }

    public int getWidth() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null && lp.width >= 0 ? lp.width : getObject().getWidth();
    }

    public void setHeight(int height) {
        applyLayout(null, null, null, height);
    }

    public int getHeight() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null && lp.height >= 0 ? lp.height : getObject().getHeight();
    }

    public void SetLayout(int left, int top, int width, int height) {
        cancel(getObject(), LAYOUT);
        applyLayout(left, top, width, height);
    }

    /** Moves and resizes linearly over the duration; the final layout is set when the animation ends. */
    public void SetLayoutAnimated(int duration, final int left, final int top, final int width, final int height) {
        final int l0 = getLeft(), t0 = getTop(), w0 = getWidth(), h0 = getHeight();
        animate(getObject(), LAYOUT, duration, new Consumer<Float>() {
            @Override
            public void accept(Float f) {
                applyLayout(l0 + Math.round((left - l0) * f), t0 + Math.round((top - t0) * f),
                        w0 + Math.round((width - w0) * f), h0 + Math.round((height - h0) * f));
            }
        }, new Runnable() {
            @Override
            public void run() {
                applyLayout(left, top, width, height);
            }
        });
    }

    // ---- appearance

    public void setVisible(boolean visible) {
        cancel(getObject(), ALPHA);
        getObject().setAlpha(1f);
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    /** Fades in (shown at once) or out (hidden when the fade ends). */
    public void SetVisibleAnimated(int duration, final boolean visible) {
        final View v = getObject();
        final float from = v.getVisibility() == View.VISIBLE ? v.getAlpha() : 0f, to = visible ? 1f : 0f;
        if (visible) {
            v.setAlpha(from);
            v.setVisibility(View.VISIBLE);
        }
        animate(v, ALPHA, from == to ? 0 : duration, new Consumer<Float>() {
            @Override
            public void accept(Float f) {
                v.setAlpha(from + (to - from) * f);
            }
        }, new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1f);
                v.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void setColor(int color) {
        cancel(getObject(), COLOR);
        getObject().setBackgroundColor(color);
    }

    public void SetColorAnimated(int duration, final int fromColor, final int toColor) {
        final View v = getObject();
        final ArgbEvaluator argb = new ArgbEvaluator();
        v.setBackgroundColor(fromColor);
        animate(v, COLOR, duration, new Consumer<Float>() {
            @Override
            public void accept(Float f) {
                v.setBackgroundColor((Integer) argb.evaluate(f, fromColor, toColor));
            }
        }, new Runnable() {
            @Override
            public void run() {
                v.setBackgroundColor(toColor);
            }
        });
    }

    public void setBackground(Drawable drawable) {
        cancel(getObject(), COLOR);
        getObject().setBackground(drawable);
    }

    public Drawable getBackground() {
        return getObject().getBackground();
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public boolean getEnabled() {
        return getObject().isEnabled();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    // ---- tree

    public void BringToFront() {
        getObject().bringToFront();
    }

    public void SendToBack() {
        View v = getObject();
        ViewParent p = v.getParent();
        if (p instanceof ViewGroup && ((ViewGroup) p).indexOfChild(v) > 0) {
            ViewGroup parent = (ViewGroup) p;
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            parent.removeView(v);
            parent.addView(v, 0, lp);
        }
    }

    public void RemoveView() {
        View v = getObject();
        if (v.getParent() instanceof ViewGroup)
            ((ViewGroup) v.getParent()).removeView(v);
    }

    public void Invalidate() {
        getObject().invalidate();
    }

    public void RequestFocus() {
        getObject().requestFocus();
    }

    // ---- animation helper: one running animator per view and kind; a new one replaces the old

    private static void cancel(View v, int kind) {
        ValueAnimator[] slots = running.get(v);
        if (slots != null && slots[kind] != null)
            slots[kind].cancel();
    }

    private static void animate(View v, final int kind, int duration, final Consumer<Float> step, final Runnable end) {
        cancel(v, kind);
        if (duration <= 0) {
            end.run();
            return;
        }
        ValueAnimator[] s = running.get(v);
        if (s == null)
            running.put(v, s = new ValueAnimator[3]);
        final ValueAnimator[] slots = s;
        final ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(duration);
        a.setInterpolator(new LinearInterpolator());
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                step.accept(animation.getAnimatedFraction());
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (slots[kind] == a)
                    slots[kind] = null;
                if (!cancelled)
                    end.run();
            }
        });
        slots[kind] = a;
        a.start();
    }
}
