// Stand-in for the B4A runtime's HorizontalScrollView: scrolls an inner panel of a given width; raises <ev>_ScrollChanged.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import anywheresoftware.b4a.BA;

public class HorizontalScrollViewWrapper extends ViewWrapper<HorizontalScrollView> {
    public void Initialize(BA ba, int innerWidth, String eventName) {
        HorizontalScrollView sv = new HorizontalScrollView(ba.context);
        sv.addView(new ScrollViewWrapper.InnerPanel(ba.context),
                new FrameLayout.LayoutParams(innerWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        setObject(sv);
        innerInitialize(ba, eventName);
        if (hasSub("_scrollchanged"))
            sv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                    raise("_scrollchanged", x);
                }
            });
    }

    /** The inner panel; its width is the scrollable width. */
    public PanelWrapper getPanel() {
        PanelWrapper p = new PanelWrapper();
        p.setObject((ViewGroup) getObject().getChildAt(0));
        return p;
    }

    public int getScrollPosition() {
        return getObject().getScrollX();
    }

    /** Scrolls smoothly; the position is reached when the scroll animation ends. */
    public void setScrollPosition(int position) {
        ScrollViewWrapper.smoothScroll(getObject(), true, position);
    }

    public void ScrollToNow(int position) {
        getObject().scrollTo(position, 0);
    }

    public void setPadding(int[] ltrb) {
        getObject().setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);
    }
}
