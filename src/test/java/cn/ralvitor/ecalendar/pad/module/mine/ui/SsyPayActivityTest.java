/*
 * Tests the checkout screen that orders an item from a LocalServer and hands the returned charge
 * to the payment SDK. The first test drives the SDK's PaymentActivity with the charge, feeds its
 * result back to the checkout, and expects it to finish with payStatus "invalid" and no active
 * membership. The second test checks that the loading dots animate while the order request is in
 * flight, and that the request body carries the item id and pay method from the intent.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class SsyPayActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void anUnpaidChargeClosesCheckoutWithoutMembership() throws Exception {
        // payment_info is itself a JSON string holding the charge id, and the order comes back
        // with status 0.
        server = new LocalServer().on("/pay/order", "application/json", request -> "{\"status\":1000,\"data\":{\"payment_info\":\"{\\\"id\\\":\\\"ch_1\\\"}\","
                    + "\"order\":{\"order_id\":55,\"pay_method\":\"wx\",\"status\":0}}}");
        // Points AppConfig.PAY_ORDER_URL at the server's /pay/order path, passing the current
        // value as well.
        server.point(url -> AppConfig.PAY_ORDER_URL = url, AppConfig.PAY_ORDER_URL, "/pay/order");

        Intent checkout = new Intent(RuntimeEnvironment.getApplication(), SsyPayActivity.class)
                .putExtra("item_id", 9L).putExtra("pay_method", "wx").putExtra("isPostEvent", true);
        SsyPayActivity screen = Robolectric.buildActivity(SsyPayActivity.class, checkout).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        // A one-element array lets the lambda below keep the intent it peeked.
        ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
        // Peeks without consuming while waiting, and the next consuming call clears it so it is
        // not seen twice.
        LocalServer.await(() -> (pay[0] = shadow.peekNextStartedActivityForResult()) != null, 1000);
        assertNotNull("the charge goes to the payment SDK", pay[0]);
        assertEquals(PaymentActivity.class.getName(), pay[0].intent.getComponent().getClassName());
        assertEquals(Pingpp.REQUEST_CODE_PAYMENT, pay[0].requestCode);
        shadow.getNextStartedActivityForResult();

        // The SDK's own activity is run on the charge intent, and its result code and intent are
        // delivered back as the checkout's activity result.
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, pay[0].intent).setup().get();
        shadow.receiveResult(pay[0].intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        // Finishing happens after the result is handled on the looper, so the test waits for it.
        LocalServer.await(screen::isFinishing, 1000);

        assertTrue(screen.isFinishing());
        Intent result = shadow.getResultIntent();
        assertEquals("invalid", result.getStringExtra("payStatus"));
        assertFalse("nothing was bought", CalendarCardCache.getInstance().isMemberActive());
    }

    @Test
    public void theOrderIsSentForTheItemAndPayMethodUnderRunningDots() throws Exception {
        server = new LocalServer().on("/pay/order", "application/json", request -> "{\"status\":1000,\"data\":{\"payment_info\":\"{\\\"id\\\":\\\"ch_2\\\"}\","
                    + "\"order\":{\"order_id\":56,\"pay_method\":\"wx\",\"status\":0}}}");
        server.point(url -> AppConfig.PAY_ORDER_URL = url, AppConfig.PAY_ORDER_URL, "/pay/order");

        Intent checkout = new Intent(RuntimeEnvironment.getApplication(), SsyPayActivity.class)
                .putExtra("item_id", 9L).putExtra("pay_method", "wx");
        SsyPayActivity screen = Robolectric.buildActivity(SsyPayActivity.class, checkout).setup().get();

        // Read right after setup, while the order request is still pending, so the dots must
        // already be animating.
        Drawable dots = screen.findViewById(R.id.iv_point).getBackground();
        assertTrue("loading dots: " + dots, dots instanceof AnimationDrawable && ((AnimationDrawable) dots).isRunning());
        LocalServer.await(() -> !server.requests.isEmpty());
        // getString returns the value as text whether item_id was sent as the number 9 or as the
        // string "9".
        JSONObject order = new JSONObject(server.requests.get(0).body);
        assertEquals("9", order.getString("item_id"));
        assertEquals("wx", order.getString("pay_method"));
    }
}
