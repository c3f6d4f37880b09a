// Stand-in for the project's view pager: the container's pages side by side, one page shown at a time,
// swipe or GotoPage to move; raises <event>_PageChanged(position) on the BA given at Initialize2.
package de.amberhome.viewpager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/**
 * Pages sit side by side in this one ViewGroup and are scrolled by hand, unlike the library, which
 * pages with Android's ViewPager. Here a swipe settles on the page nearest the scroll position, or
 * moves one page on when it is faster than 500 pixels a second.
 */
public class AHViewPager extends AbsObjectWrapper<AHViewPager.PagerView> {
    private BA ba;
    private String eventName;

    public void Initialize2(BA ba, AHPageContainer container, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        PagerView v = new PagerView(ba.context, this);
        v.container = container;
        setObject(v);
        container.pagers.add(v);
        for (View page : container.getObject())
            v.addPage(page);
    }

    /** Shows page (clamped to the pages there are), scrolling there when smooth. */
    public void GotoPage(int page, boolean smooth) {
        getObject().setPage(page, smooth);
    }

    public int getCurrentPage() {
        return getObject().current;
    }

    void pageChanged(int page) {
        for (Runnable r : getObject().listeners)
            r.run();
        ba.raiseEvent(getObject(), eventName + "_pagechanged", page);
    }

    /** The pager view: page i is laid out at x = i * width, and the view is scrolled to the current one. */
    public static class PagerView extends ViewGroup {
        private final AHViewPager owner;
        AHPageContainer container;
        int current;
        /** Run on every page change and page addition (the tab strip follows them). */
        final ArrayList<Runnable> listeners = new ArrayList<Runnable>();
        private ValueAnimator animator;
        private final int touchSlop;
        private float downX, downY, lastX;
        private boolean dragging;
        private VelocityTracker velocity;

        PagerView(Context context, AHViewPager owner) {
            super(context);
            this.owner = owner;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        void addPage(View page) {
            ViewParent parent = page.getParent();
            if (parent instanceof ViewGroup)
                ((ViewGroup) parent).removeView(page);
            addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            for (Runnable r : listeners)
                r.run();
        }

        void setPage(int page, boolean smooth) {
            if (getChildCount() == 0)
                return;
            page = Math.max(0, Math.min(getChildCount() - 1, page));
            boolean changed = page != current;
            current = page;
            scrollToPage(smooth);
            if (changed)
                owner.pageChanged(page);
        }

        private void scrollToPage(boolean smooth) {
            if (animator != null)
                animator.cancel();
            int target = current * getWidth();
            if (!smooth || getWidth() == 0 || getScrollX() == target) {
                scrollTo(target, 0);
                return;
            }
            animator = ValueAnimator.ofInt(getScrollX(), target);
            // Every smooth move takes 250 ms in this stub, whereas ViewPager scales its settle
            // time with distance and speed, up to 600 ms.
            animator.setDuration(250);
            animator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
            animator.start();
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
            for (int i = 0; i < getChildCount(); i++)
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            setMeasuredDimension(w, h);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int w = r - l;
            for (int i = 0; i < getChildCount(); i++)
                getChildAt(i).layout(i * w, 0, (i + 1) * w, b - t);
            if (!dragging && (animator == null || !animator.isRunning()))
                scrollTo(current * w, 0);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(ev.getX() - downX);
                    if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                        lastX = ev.getX();
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (getChildCount() == 0)
                return false;
            if (velocity == null)
                velocity = VelocityTracker.obtain();
            velocity.addMovement(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = ev.getX();
                    downY = ev.getY();
                    if (animator != null)
                        animator.cancel();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && Math.abs(ev.getX() - downX) > touchSlop)
                        dragging = true;
                    if (dragging) {
                        int max = (getChildCount() - 1) * getWidth();
                        int x = (int) Math.max(0, Math.min(max, getScrollX() + lastX - ev.getX()));
                        scrollTo(x, 0);
                    }
                    lastX = ev.getX();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // the tracker is let go first: a page-change handler may re-add this view, which cancels the touch
                    velocity.computeCurrentVelocity(1000);
                    float vx = velocity.getXVelocity();
                    velocity.recycle();
                    velocity = null;
                    if (dragging) {
                        int page = getWidth() == 0 ? current : Math.round((float) getScrollX() / getWidth());
                        if (Math.abs(vx) > 500 && page == current)
                            page = current + (vx < 0 ? 1 : -1);
                        dragging = false;
                        if (page == current)
                            scrollToPage(true);
                        else
                            setPage(page, true);
                    }
                    return true;
            }
            return true;
        }
    }
}
