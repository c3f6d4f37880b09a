// Stand-in for the B4A runtime's ScrollView: scrolls an inner panel of a given height.
package anywheresoftware.b4a.objects;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
    public void Initialize2(BA ba, int innerHeight, String eventName) {
        ScrollView sv = new ScrollView(ba.context);
        sv.addView(new InnerPanel(ba.context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, innerHeight));
        setObject(sv);
        innerInitialize(ba, eventName);
    }

    /** The inner panel; its height is the scrollable height. */
    public PanelWrapper getPanel() {
        PanelWrapper p = new PanelWrapper();
        p.setObject((ViewGroup) getObject().getChildAt(0));
        return p;
    }

    /** Scrolls smoothly; the position is reached when the scroll animation ends. */
    public void setScrollPosition(int position) {
        smoothScroll(getObject(), false, position);
    }

    static void smoothScroll(final View v, final boolean horizontal, final int to) {
        final int from = horizontal ? v.getScrollX() : v.getScrollY();
        ValueAnimator a = ValueAnimator.ofInt(from, to);
        a.setDuration(250);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int p = (Integer) animation.getAnimatedValue();
                if (horizontal)
                    v.scrollTo(p, v.getScrollY());
                else
                    v.scrollTo(v.getScrollX(), p);
            }
        });
        a.start();
    }

    /** A BALayout that takes its own LayoutParams size, since scroll views measure their child unbounded. */
    static class InnerPanel extends BALayout {
        InnerPanel(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null && lp.width >= 0)
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            if (lp != null && lp.height >= 0)
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
