/*
 * Feeds the radio screen one current and one past programme and expects the history list to show
 * two data rows, the current programme first. Loading is asynchronous, so the test polls the row
 * count, which leaves out header and footer views.
 */
package cn.ralvitor.ecalendar.pad.night;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.night.bean.RadioItemBean;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class NightTalkMainActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        NightTalkManager.reset();
        if (server != null) server.stop();
    }

    /**
     * A ListView with headers or footers counts them in its adapter; subtracting both leaves the
     * data rows, e.g. 1 header + 2 programmes + 1 footer = 4 − 2 = 2. No adapter yet counts as
     * zero, so the await can poll before loading ends.
     */
    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theProgrammeListPutsTonightsShowBeforeThePastOnes() throws Exception {
        NightTalkManager.reset();
        server = new LocalServer().on("/night/talk/radio", "application/json", request -> "{\"status\":1000,\"data\":{\"default_title\":\"Night talk\","
                + "\"current_program\":{\"id\":11,\"title\":\"Moonlight letters\",\"ready_topic\":\"letters\",\"content_model\":{}},"
                + "\"past_period_program\":[{\"id\":10,\"title\":\"Rain on tiles\",\"content_model\":{}}]}}");
        server.point(url -> AppConfig.NIGHT_TALK_RADIO_URL = url, AppConfig.NIGHT_TALK_RADIO_URL, "/night/talk/radio");

        NightTalkMainActivity screen = Robolectric.buildActivity(NightTalkMainActivity.class).setup().get();
        ListView history = screen.findViewById(R.id.ls_history);
        LocalServer.await(() -> rows(history) == 2);

        assertEquals(2, rows(history));
        // Data rows start after the headers, so positions are offset by the header count.
        int first = history.getHeaderViewsCount();
        assertEquals("Moonlight letters", ((RadioItemBean) history.getAdapter().getItem(first)).title);
        assertEquals("Rain on tiles", ((RadioItemBean) history.getAdapter().getItem(first + 1)).title);
    }
}
