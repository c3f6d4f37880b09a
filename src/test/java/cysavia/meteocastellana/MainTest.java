/*
 * Checks that a started main builds five pages in its page container and a tab strip with five
 * labels. Each page holds the WebView that loaded its expected URL. The label texts must match the
 * page titles in the same order.
 */
package cysavia.meteocastellana;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void startShowsFivePagesTabsAndUrls() {
        main activity = StartApp.start();
        // The urls, views and titles arrays share one index order, which must match the page order
        // in the container. The third title is an empty string.
        String[] urls = {"https://www.forecast-provider.example/IPPrevNew.aspx?T=G&H=",
                "https://www.weather-station.example/IPNewsList480.aspx",
                "http://www.weather-station.example/IPWebCam480.aspx",
                "https://www.weather-station.example/IPDatiMeteo480.aspx?SO=A",
                "http://www.weather-station.example/IPVisAltro480.aspx"};
        WebView[] views = {activity._forecastwebview.getObject(), activity._newswebview.getObject(),
                activity._webcamwebview.getObject(), activity._meteodatawebview.getObject(), activity._chartwebview.getObject()};
        assertEquals(5, activity._pagecontainer.getObject().size());
        for (int i = 0; i < 5; i++) {
            assertEquals(urls[i], shadowOf(views[i]).getLastLoadedUrl());
            // Each WebView's parent must be the container entry at the same index, so an extra
            // wrapping layout or a page order differing from urls makes this fail.
            assertEquals(views[i].getParent(), activity._pagecontainer.getObject().get(i));
        }
        String[] titles = {"Previsioni", "News", "", "Stazione", "Carte Meteo"};
        assertEquals(5, activity._tabstrip._labels.getSize());
        for (int i = 0; i < 5; i++)
            assertEquals(titles[i], ((TextView) activity._tabstrip._labels.GetValueAt(i)).getText().toString());
    }
}
