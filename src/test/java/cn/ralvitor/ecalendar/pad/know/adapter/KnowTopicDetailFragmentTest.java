/*
 * Exercises the topic detail fragment's section list: the first page comes from a detail bean, and
 * later pages come from a local server. A fragment for topic 9 is attached to a resumed host
 * activity, so its lifecycle is complete before any call. The tests cover a bean with no data, a
 * next page whose data is null, and a page that is answered after the fragment has been removed.
 * The fragment's loading flag is what the tests wait on before reading the adapter.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.gson.know.ArticleBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowArtsItemDetailsBean;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class KnowTopicDetailFragmentTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /**
     * setup() takes the host through create, start and resume, and commitNow() attaches the
     * fragment before this returns.
     */
    private static KnowTopicDetailFragment shown() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KnowTopicDetailFragment fragment = KnowTopicDetailFragment.newInstance(9);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Answers the topic's sections pages with this data. */
    private void serveSections(String data) throws Exception {
        LocalServer.freshRequestQueue();
        // Any path under /sections/ gets a status 1000 envelope whose data field is the raw text
        // passed in, so "null" yields a null data field.
        server = new LocalServer().on("/sections/", "{\"status\":1000,\"desc\":\"ok\",\"data\":" + data + "}");
        // Sends the fragment's section requests to this server under /sections/; for topic 9 the
        // path becomes /sections/9/sections.
        server.point(url -> AppConfig.topicSectionsUrl = url, AppConfig.topicSectionsUrl, "/sections/");
    }

    @Test
    public void aDetailWithoutDataShowsNoSections() {
        KnowTopicDetailFragment fragment = shown();

        KnowArtsItemDetailsBean bean = new KnowArtsItemDetailsBean();
        // A bean whose data is null must leave the adapter with zero rows rather than fail.
        bean.data = null;
        fragment.setDetailBean(bean);
        ShadowLooper.idleMainLooper();

        assertEquals(0, fragment.adapter.getCount());
    }

    @Test
    public void aNextPageWithoutDataKeepsTheSectionsAndLetsTheListAskAgain() throws Exception {
        serveSections("null");
        KnowTopicDetailFragment fragment = shown();

        KnowArtsItemDetailsBean bean = new KnowArtsItemDetailsBean();
        // Page 1 of 2 holding one article, so one more page remains to be asked for.
        bean.data.arts.page_index = 1;
        bean.data.arts.total_page = 2;
        bean.data.arts.content.add(new ArticleBean());
        fragment.setDetailBean(bean);
        ShadowLooper.idleMainLooper();
        assertEquals(1, fragment.adapter.getCount());

        // What the list does when it stops at its end while more pages remain.
        fragment.loadPage(fragment.pageIndex + 1);
        // Loading clears once the answer has been handled, with or without data.
        LocalServer.await(() -> !fragment.loading);

        // Topic id 9 from newInstance ends up in the requested path.
        assertEquals("/sections/9/sections", server.requests.get(0).uri.getPath());
        assertFalse(fragment.loading);
        // A null data answer keeps the one existing row and resets loading, so the list can ask
        // again.
        assertEquals(1, fragment.adapter.getCount());
    }

    @Test
    public void aPageAnsweredAfterTheFragmentIsRemovedIsDropped() throws Exception {
        // A valid last page, 2 of 2, with one empty article; if it were applied, the adapter would
        // show one row.
        serveSections("{\"page_index\":2,\"total_page\":2,\"content\":[{}]}");
        KnowTopicDetailFragment fragment = shown();

        fragment.loadPage(2);
        // The user leaves the topic before the page comes back.
        fragment.requireFragmentManager().beginTransaction().remove(fragment).commitNow();
        LocalServer.await(() -> !fragment.loading);
        ShadowLooper.idleMainLooper();

        // The request still went out once, before the removal.
        assertEquals(1, server.requests.size());
        // The late answer adds nothing to the removed fragment's adapter.
        assertEquals(0, fragment.adapter.getCount());
    }
}
