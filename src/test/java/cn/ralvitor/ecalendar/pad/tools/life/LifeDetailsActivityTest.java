/*
 * Exercises the life-circle post screen: loading a post, sharing it to WeChat and QQ, a reminder
 * event while covered, deleting one's own post and paging comments. Each test builds a LocalServer
 * whose handlers answer the app's endpoints and points AppConfig URL fields at it. openPost opens
 * post 77 and joins the detail fetch thread, so the detail is on screen before any check. Handlers
 * decode each request's query or form body into asked, so tests can check the parameters sent;
 * stop shuts the server down after each test.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import de.greenrobot.event.EventBus;

import java.nio.charset.StandardCharsets;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bus.event.RemindEvent;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.tools.share.processor.ShareProcessor;
import cn.ralvitor.padcalendar.R;
import cn.ralvitor.padcalendar.wxapi.WXEntryActivity;
import cn.ralvitor.padcalendar.wxapi.WXEntryActivityTest;

@RunWith(RobolectricTestRunner.class)
public class LifeDetailsActivityTest {

    /**
     * A short detail reply with status 1000, shared by the tests that do not check the detail
     * request.
     */
    private static final String POST = "{\"status\":1000,\"data\":{\"id\":77,\"nick\":\"Lin\","
            + "\"title\":\"Autumn leaves\",\"content\":\"Red maples\",\"type\":\"POST\"}}";

    private LocalServer server;
    /**
     * One decoded parameter string per request the handlers record; each test gets a fresh list.
     */
    private final List<String> asked = new ArrayList<>();

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /** Opens post 77 from the life circle, its detail served by server at /post/detail, once the detail has loaded. */
    private LifeDetailsActivity openPost() throws InterruptedException {
        // Pointing the detail URL here means a test only has to register /post/detail on its
        // server.
        server.point(url -> AppConfig.POST_DETAIL_URL = url, AppConfig.POST_DETAIL_URL, "/post/detail");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LifeDetailsActivity.class).putExtra("tid", "77")
                .putExtra("isFromLifeCircle", true);
        LifeDetailsActivity post = Robolectric.buildActivity(LifeDetailsActivity.class, open).setup().get();
        // Waits for the FetchDetailsThread to end, so the fetched detail has been applied.
        LocalServer.join(t -> t instanceof FetchDetailsThread);
        return post;
    }

    @Test
    public void thePostNamedInTheIntentIsFetchedAndItsAuthorShown() throws Exception {
        server = new LocalServer().on("/post/detail", null, request -> {
            // A GET carries its parameters in the query and a POST in the body; taking either
            // keeps the check independent of the method.
            String query = request.uri.getRawQuery();
            if (query == null) query = request.body;
            asked.add(URLDecoder.decode(query, StandardCharsets.UTF_8));
            return "{\"status\":1000,\"data\":{\"id\":77,\"nick\":\"Lin\",\"city\":\"Hangzhou\",\"title\":\"Autumn leaves\","
                    + "\"content\":\"Red maples by the lake\",\"type\":\"POST\"}}";
        });

        LifeDetailsActivity screen = openPost();

        // Opening the screen must fetch the detail exactly once.
        assertEquals(1, asked.size());
        // The tid extra "77" must reach the server as post_id=77.
        assertTrue(asked.get(0), asked.get(0).contains("post_id=77"));
        TextView nick = screen.findViewById(R.id.textView_nick);
        assertEquals("Lin", nick.getText().toString());
        assertEquals(View.VISIBLE, nick.getVisibility());
    }

    @Test
    public void aPostSharedToWeChatCountsItsShareWhenWeChatReportsSuccess() throws Exception {
        server = new LocalServer().on("/post/detail", POST);
        LifeDetailsActivity post = openPost();

        // The share sheet opens; WeChat (whose signature its SDK checks) is not installed here, so its answer comes
        // as WeChat sends it after a share.
        post.findViewById(R.id.ettv_share).performClick();
        assertTrue("the share sheet shows", ShadowDialog.getLatestDialog().isShowing());
        // Read after the sheet opens and before the reply, so only the WeChat answer can change
        // it.
        int before = post.article.shareCount;
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // ERR_OK is the success code the screen must count.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // Starting WXEntryActivity with the intent built by WXEntryActivityTest.fromWeChat
        // delivers the response as WeChat would.
        Robolectric.buildActivity(WXEntryActivity.class, WXEntryActivityTest.fromWeChat(resp, 2)).setup();
        // Runs the main-thread work that carries the response back to the post screen.
        ShadowLooper.idleMainLooper();

        assertEquals(post.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
        assertEquals("the post counts its share", before + 1, post.article.shareCount);
    }

    @Test
    public void aPostSharedToQqThatQqRefusesCountsNoShare() throws Exception {
        server = new LocalServer().on("/post/detail", POST);
        // Registers QQ's package name with the shadow package manager, so the share sheet treats
        // QQ as installed.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        LifeDetailsActivity post = openPost();

        // The sheet shares the post's image to QQ, and QQ's SDK answers at once with an error.
        post.findViewById(R.id.ettv_share).performClick();
        int before = post.article.shareCount;
        // Chooses QQ in the share sheet; per the comment above, its SDK answers at once with an
        // error.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_qq).performClick();
        // Waits for the share thread, then idles the looper so the error reply has been handled
        // before the count is read.
        LocalServer.join(t -> t instanceof ShareProcessor.StoppableThread);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals("the refused share is not counted", before, post.article.shareCount);
    }

    @Test
    public void aReminderAddedElsewhereForATextPostLeavesThePostOpen() throws Exception {
        server = new LocalServer().on("/post/detail", POST);
        // Points the URL here because this test builds its own intent instead of using openPost.
        server.point(url -> AppConfig.POST_DETAIL_URL = url, AppConfig.POST_DETAIL_URL, "/post/detail");
        // ad_item_id 77 matches the itemId of the event posted below.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LifeDetailsActivity.class).putExtra("tid", "77")
                .putExtra("ad_item_id", 77L).putExtra("isFromLifeCircle", true);
        ActivityController<LifeDetailsActivity> controller = Robolectric.buildActivity(LifeDetailsActivity.class, open).setup();
        LocalServer.join(t -> t instanceof FetchDetailsThread);

        // The user sets a reminder for this post on another screen, which covers the post.
        controller.pause().windowFocusChanged(false);
        RemindEvent added = new RemindEvent();
        added.itemId = 77;
        added.addedCount = 1;
        // An event for item 77 reporting one added reminder, delivered to subscribers by the next
        // idle.
        EventBus.getDefault().post(added);
        ShadowLooper.idleMainLooper();

        // After resuming, the author nick from POST must still be shown, so the post stayed open.
        controller.resume();
        assertEquals("Lin", ((TextView) controller.get().findViewById(R.id.textView_nick)).getText().toString());
    }

    @Test
    public void deletingOnesOwnPostFromTheMoreMenuDeletesItOnTheServer() throws Exception {
        // This detail reply carries post_id and share_type 1 in place of POST's id.
        server = new LocalServer().on("/post/detail", "{\"status\":1000,\"data\":{\"post_id\":77,\"nick\":\"Lin\","
                + "\"title\":\"Autumn leaves\",\"content\":\"Red maples\",\"type\":\"POST\",\"share_type\":1}}")
                .on("/post/delete", null, request -> {
                    // The delete call is read from the form body only.
                    asked.add(URLDecoder.decode(request.body, StandardCharsets.UTF_8));
                    return "{\"status\":1000}";
                });
        server.point(url -> AppConfig.postDeleteUrl = url, AppConfig.postDeleteUrl, "/post/delete");
        LifeDetailsActivity post = openPost();

        // The more menu of one's own post offers delete first; the user confirms it.
        post.findViewById(R.id.btn_more).performClick();
        // The more menu is a dialog whose item list sits in ll_more_content; child 0 is delete, as
        // the comment above says.
        ViewGroup more = ShadowDialog.getLatestDialog().findViewById(R.id.ll_more_content);
        more.getChildAt(0).findViewById(R.id.ll_item).performClick();
        // button1 confirms the delete in the dialog that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // Waits for the delete task, so the request and its toast are done.
        LocalServer.join(t -> t instanceof DeleteThreadTask);

        assertEquals(1, asked.size());
        assertTrue(asked.get(0), asked.get(0).contains("post_id=77"));
        assertEquals(post.getString(R.string.delete_my_thread_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedNextPageOfCommentsKeepsTheCommentsShown() throws Exception {
        // A request with order_type=4 gets a reply with no data; page 1 gets two comments with
        // total 2; any other page gets status 500.
        server = new LocalServer().on("/comment/list", null, request -> request.body.contains("order_type=4") ? "{\"status\":1000}"
                : request.body.contains("page=1") ? "{\"status\":1000,\"page\":1,\"total\":2,\"data\":[{\"id\":1,\"content\":\"Lovely\"},"
                + "{\"id\":2,\"content\":\"Where is this?\"}]}" : "{\"status\":500}");
        server.point(url -> AppConfig.COMMENT_LIST_URL = url, AppConfig.COMMENT_LIST_URL, "/comment/list");
        // No isFromLifeCircle extra here, and no detail URL is pointed; only the comment list is
        // served.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LifeDetailsActivity.class).putExtra("tid", "77");
        LifeDetailsActivity post = Robolectric.buildActivity(LifeDetailsActivity.class, open).setup().get();
        // Waits for the first comment page, so two comments are loaded.
        LocalServer.join(t -> t instanceof CommentLoaderThread);
        assertEquals(2, post.comments.size());

        // The scroll listener is built directly on the screen, so the paging path runs without a
        // real list scroll.
        DetailsScrollListener scroll = new DetailsScrollListener(post);
        // First visible 0, 4 visible of 4 total: the last comment is in view.
        scroll.onScroll(null, 0, 4, 4);
        // State 0 is SCROLL_STATE_IDLE; reaching it at the bottom asks for the next page.
        LocalServer.settle(() -> scroll.onScrollStateChanged(null, 0));
        LocalServer.join(t -> t instanceof CommentLoaderThread);

        // Three requests reached this server, the last being the page after page 1.
        assertEquals("page 2 was asked for", 3, server.requests.size());
        // The failed page must leave the two loaded comments in place.
        assertEquals("the shown comments stay", 2, post.comments.size());
    }
}
