package cn.ralvitor.ecalendar.pad.know.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowArtsItemDetailsBean;

@RunWith(RobolectricTestRunner.class)
public class KnowTopicDetailFragmentTest {

    @Test
    public void aDetailWithoutDataShowsNoSections() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KnowTopicDetailFragment fragment = KnowTopicDetailFragment.newInstance(9);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        KnowArtsItemDetailsBean bean = new KnowArtsItemDetailsBean();
        bean.data = null;
        fragment.setDetailBean(bean);
        ShadowLooper.idleMainLooper();

        assertEquals(0, fragment.adapter.getCount());
    }
}
