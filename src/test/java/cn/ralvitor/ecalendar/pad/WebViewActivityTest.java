/*
 * Robolectric tests of WebViewActivity. openUrl records a start intent, which each test captures
 * and builds itself. The tests check the loaded URL and title, then drive the page's JavaScript
 * bridge directly: share info, theme colour, a sign-in reload and a payment broadcast answered
 * through a javascript: URL. A third test points the novel-collection URLs at a LocalServer. It
 * checks that opening a novel asks its status and that the collect button posts and relabels. The
 * teardown signs out so that a sign-in from one test does not carry into the next.
 */
package cn.ralvitor.ecalendar.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.customviews.ETWebViewHelper;
import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;
import cn.ralvitor.ecalendar.pad.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @After
    public void signOut() {
        Fixtures.signOut();
    }

    @Test
    public void openUrlStartsThePageThatLoadsTheUrlUnderItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        // openUrl starts from the application context, so the intent is read from the
        // application's shadow rather than from an activity.
        WebViewActivity.openUrl(app, "https://example.com/page?id=7");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The title extra is added to the captured intent before the build. tv_title must show it,
        // while the page loads exactly the URL given to openUrl.
        intent.putExtra("webTitle", "Holiday guide");

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("https://example.com/page?id=7", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("Holiday guide", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void thePagesScriptSetsShareAndThemeAndHearsOfSignInAndPayment() {
        Application app = RuntimeEnvironment.getApplication();
        WebViewActivity.openUrl(app, "https://example.com/outing");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // what the page's script calls on its bridge
        ETWebViewHelper bridge = (ETWebViewHelper) shadowOf(page.webView).getJavascriptInterface("etouch_client");
        bridge.onShareInfo("Spring outing", "https://example.com/outing/share", "", "Join us");
        // Opaque ARGB green. The looper is idled so that work the bridge posted has run. The
        // colour must then appear as a ColorDrawable on the title view's parent.
        bridge.onThemeChange(0xFF2E7D32);
        ShadowLooper.idleMainLooper();
        assertEquals(0xFF2E7D32, ((ColorDrawable) ((View) page.titleView.getParent()).getBackground()).getColor());
        // The share button must open a ShareDialog. The share fields are read from
        // SharePopupDialog's static shareManager.
        page.findViewById(R.id.btn_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertEquals("Spring outing", SharePopupDialog.shareManager.contentTitle);
        assertEquals("Join us", SharePopupDialog.shareManager.contentBody);
        assertEquals("https://example.com/outing/share", SharePopupDialog.shareManager.contentUrl);

        // After a login-success notice, the page reloads itself. The reload is recognised by a
        // Referer header equal to the page's own URL.
        Fixtures.signIn("77001", "tok-1");
        AccountManager.onLoginSuccess(app);
        ShadowLooper.idleMainLooper();
        assertEquals("the page loads again, from itself, signed in", "https://example.com/outing",
                shadowOf(page.webView).getLastAdditionalHttpHeaders().get("Referer"));

        // The pay broadcast's mch_id and appid are passed back into the page, in order, with '1'
        // as the third argument.
        app.sendBroadcast(new Intent("zhwnl_pay_succ").putExtra("mch_id", "m1").putExtra("appid", "a2"));
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:zhwnlPayResult('m1','a2','1')", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void collectingANovelPostsItToTheCollectionAndTheButtonSaysCollected() throws Exception {
        Fixtures.signIn("77001", "tok-1");
        List<String> asked = new ArrayList<>();
        // One handler covers every path under /novel/collect/ and records "METHOD path". Status
        // paths answer has_collect 0, and other paths answer a bare status 1000.
        LocalServer server = new LocalServer().on("/novel/collect/", null, request -> {
            asked.add(request.method + " " + request.uri.getPath());
            return request.uri.getPath().contains("/status/")
                    ? "{\"status\":1000,\"data\":{\"has_collect\":0}}" : "{\"status\":1000}";
        });
        // Each point call redirects an AppConfig URL template to the server while keeping its %1$s
        // and %2$s placeholders. The current value is handed along with the pattern.
        server.point(url -> AppConfig.NOVEL_COLLECT_STATUS_URL = url, AppConfig.NOVEL_COLLECT_STATUS_URL, "/novel/collect/status/%1$s/%2$s");
        server.point(url -> AppConfig.NOVEL_COLLECT_ITEM_URL = url, AppConfig.NOVEL_COLLECT_ITEM_URL, "/novel/collect/item/%1$s/%2$s");
        server.point(url -> AppConfig.NOVEL_COLLECT_POST_URL = url, AppConfig.NOVEL_COLLECT_POST_URL, "/novel/collect/post/%1$s");
        try {
            Application app = RuntimeEnvironment.getApplication();
            WebViewActivity.openUrl(app, "https://example.com/novel/42");
            // The nid extra of 42 is set on the captured intent. Opening then makes exactly one
            // request, the status query, and has_collect 0 leaves the button reading 收藏.
            Intent intent = shadowOf(app).getNextStartedActivity().putExtra("nid", 42L);
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            LocalServer.await(() -> asked.size() == 1);
            TextView collect = page.findViewById(R.id.btn_collect);
            assertEquals("收藏", collect.getText().toString());

            collect.performClick();
            // The click is handled asynchronously, so the test waits for the second request and
            // for collectBusy to clear before checking.
            LocalServer.await(() -> asked.size() == 2 && !page.collectBusy);

            // The post path ends in the signed-in user id, 77001.
            assertEquals("POST /novel/collect/post/77001", asked.get(1));
            assertEquals("已收藏", collect.getText().toString());
        } finally {
            server.stop();
        }
    }
}
