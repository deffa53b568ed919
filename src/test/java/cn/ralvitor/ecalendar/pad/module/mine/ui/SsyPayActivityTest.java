package cn.ralvitor.ecalendar.pad.module.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SsyPayActivityTest {

    private HttpServer server;
    private final String orderUrl = AppConfig.PAY_ORDER_URL;

    @After
    public void stop() {
        AppConfig.PAY_ORDER_URL = orderUrl;
        if (server != null) server.stop(0);
    }

    /** Runs the main looper, waiting (no sleep) for posts from the request threads, until done or 10 s. */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void anUnpaidChargeClosesCheckoutWithoutMembership() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pay/order", exchange -> {
            byte[] out = ("{\"status\":1000,\"data\":{\"payment_info\":\"{\\\"id\\\":\\\"ch_1\\\"}\","
                    + "\"order\":{\"order_id\":55,\"pay_method\":\"wx\",\"status\":0}}}").getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        AppConfig.PAY_ORDER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/pay/order";

        Intent checkout = new Intent(RuntimeEnvironment.getApplication(), SsyPayActivity.class)
                .putExtra("item_id", 9L).putExtra("pay_method", "wx").putExtra("isPostEvent", true);
        SsyPayActivity screen = Robolectric.buildActivity(SsyPayActivity.class, checkout).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
        await(() -> (pay[0] = shadow.peekNextStartedActivityForResult()) != null);
        assertNotNull("the charge goes to the payment SDK", pay[0]);
        assertEquals(PaymentActivity.class.getName(), pay[0].intent.getComponent().getClassName());
        assertEquals(Pingpp.REQUEST_CODE_PAYMENT, pay[0].requestCode);
        shadow.getNextStartedActivityForResult();

        Activity payment = Robolectric.buildActivity(PaymentActivity.class, pay[0].intent).setup().get();
        shadow.receiveResult(pay[0].intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        await(screen::isFinishing);

        assertTrue(screen.isFinishing());
        Intent result = shadow.getResultIntent();
        assertEquals("invalid", result.getStringExtra("payStatus"));
        assertFalse("nothing was bought", CalendarCardCache.getInstance().isMemberActive());
    }
}
