// Stand-in for the page container the project's pager uses: the ordered pages and their titles.
package de.amberhome.viewpager;

import android.view.View;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AHPageContainer extends AbsObjectWrapper<ArrayList<View>> {
    final ArrayList<String> titles = new ArrayList<String>();
    /** Pagers showing this container; a page added later appears in them too. */
    final ArrayList<AHViewPager.PagerView> pagers = new ArrayList<AHViewPager.PagerView>();

    public void Initialize(BA ba) {
        setObject(new ArrayList<View>());
    }

    public void AddPage(View page, String title) {
        getObject().add(page);
        titles.add(title == null ? "" : title);
        for (AHViewPager.PagerView p : pagers)
            p.addPage(page);
    }
}
