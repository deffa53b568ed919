package cn.ralvitor.ecalendar.pad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void openUrlStartsThePageThatLoadsTheUrlUnderItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        WebViewActivity.openUrl(app, "https://example.com/page?id=7");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        intent.putExtra("webTitle", "Holiday guide");

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("https://example.com/page?id=7", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("Holiday guide", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }
}
