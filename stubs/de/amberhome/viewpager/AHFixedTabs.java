// Stand-in for the fixed tab strip bound to the project's view pager: one equal-width tab per page
// title; a tab click shows its page and the strip marks the pager's current page.
package de.amberhome.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AHFixedTabs extends AbsObjectWrapper<AHFixedTabs.TabStrip> {

    public void Initialize(BA ba, AHViewPager pager) {
        TabStrip strip = new TabStrip(ba.context, pager);
        setObject(strip);
        pager.getObject().listeners.add(strip::refresh);
        strip.refresh();
    }

    public void setUpperCaseTitle(boolean upper) {
        getObject().upperCase = upper;
        getObject().refresh();
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /** A row of tab labels with an indicator line under the selected one. */
    public static class TabStrip extends LinearLayout {
        private final AHViewPager pager;
        private final Paint indicator = new Paint();
        boolean upperCase;

        TabStrip(Context context, AHViewPager pager) {
            super(context);
            this.pager = pager;
            setOrientation(HORIZONTAL);
            setBackgroundColor(Color.rgb(40, 40, 40));
            setWillNotDraw(false);
            indicator.setColor(Color.rgb(51, 181, 229));
        }

        void refresh() {
            AHPageContainer c = pager.getObject().container;
            int count = c.titles.size(), current = pager.getCurrentPage();
            while (getChildCount() > count)
                removeViewAt(getChildCount() - 1);
            for (int i = 0; i < count; i++) {
                TextView tab;
                if (i < getChildCount()) {
                    tab = (TextView) getChildAt(i);
                } else {
                    final int page = i;
                    tab = new TextView(getContext());
                    tab.setGravity(Gravity.CENTER);
                    tab.setOnClickListener(v -> pager.GotoPage(page, true));
                    addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                }
                tab.setAllCaps(upperCase);
                tab.setText(c.titles.get(i));
                tab.setTextColor(i == current ? Color.WHITE : Color.LTGRAY);
                tab.setSelected(i == current);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int current = pager.getCurrentPage();
            if (current < getChildCount()) {
                android.view.View tab = getChildAt(current);
                int line = Math.max(2, getHeight() / 16);
                canvas.drawRect(tab.getLeft(), getHeight() - line, tab.getRight(), getHeight(), indicator);
            }
        }
    }
}
