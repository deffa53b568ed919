/*
 * Robolectric tests of the wallet home screen and of the payment screen, each pointed at a local
 * server that returns canned JSON. The first test checks the balance, score and grid of top-up
 * amounts loaded from the server, that a guest is sent to sign in before payment records, and that
 * after signing in the picked amount and pay method reach the order request. The second test
 * checks that a low-balance reply to an order closes the payment screen and opens the wallet.
 */
package cn.ralvitor.ecalendar.pad.tools.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.tools.pay.SsyPayActivity2;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    private LocalServer server;

    @Before
    public void freshRequestQueue() throws Exception {
        // Every test starts signed out with a fresh request queue, so no queued reply from an
        // earlier test reaches these screens.
        Fixtures.signOut();
        LocalServer.freshRequestQueue();
    }

    @After
    public void stop() {
        if (server != null) server.stop();
        // Signing out again stops the sign-in made inside a test from carrying into other test
        // classes.
        Fixtures.signOut();
    }

    @Test
    public void theWalletShowsTheBalanceScoreAndTopUpAmountsFromTheServerAndOrdersThePickedOne() throws Exception {
        // Four items are returned; the last price, 128.5, checks how a fraction is shown.
        server = new LocalServer().on("/trade/wallet/home", "application/json", request -> "{\"status\":1000,\"data\":{\"balance\":\"12.50\",\"score\":30,\"items\":["
                    + "{\"id\":1,\"unit\":\"¥\",\"price\":6},{\"id\":2,\"unit\":\"¥\",\"price\":30},"
                    + "{\"id\":3,\"unit\":\"¥\",\"price\":68},{\"id\":4,\"unit\":\"¥\",\"price\":128.5}]}}");
        // Each point call redirects one configured address to the same path on the local server.
        server.point(url -> AppConfig.walletHomeUrl = url, AppConfig.walletHomeUrl, "/trade/wallet/home");
        server.on("/pay/order", "{\"status\":1000,\"data\":{\"payment_info\":\"{}\",\"order\":{\"order_id\":57,\"status\":0}}}")
                .point(url -> AppConfig.PAY_ORDER_URL = url, AppConfig.PAY_ORDER_URL, "/pay/order");

        WalletActivity screen = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView money = screen.findViewById(R.id.tv_money);
        // Waits, with 1000 as the wait argument, until the balance from the server is shown.
        LocalServer.await(() -> "12.50".equals(money.getText().toString()), 1000);

        assertEquals("12.50", money.getText().toString());
        assertEquals("30", ((TextView) screen.findViewById(R.id.tv_score)).getText().toString());
        ViewGroup grid = screen.findViewById(R.id.ll_content);
        // Four amounts at three per row need two rows: three in the first, one in the second.
        assertEquals("four amounts in rows of three", 2, grid.getChildCount());
        assertEquals(3, ((ViewGroup) grid.getChildAt(0)).getChildCount());
        assertEquals("¥6", ((TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("the fraction is dropped", "¥128",
                ((TextView) ((ViewGroup) grid.getChildAt(1)).getChildAt(0)).getText().toString());

        screen.findViewById(R.id.tv_payment_record).performClick();
        // Request code 101 marks the sign-in screen started for a guest.
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("a guest signs in before seeing payment records", 101, login.requestCode);

        Fixtures.signIn("7001", "tok");
        screen.findViewById(R.id.ll_ali_pay).performClick();
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        // The payment screen is built from the captured intent, since Robolectric does not start
        // it, and it then sends the order request.
        Robolectric.buildActivity(SsyPayActivity2.class, shadowOf(screen).getNextStartedActivity()).setup();
        LocalServer.await(() -> server.requests.stream().anyMatch(r -> r.uri.getPath().equals("/pay/order")));
        // The first /pay/order request body is parsed as JSON to read what the wallet passed on.
        JSONObject order = new JSONObject(server.requests.stream().filter(r -> r.uri.getPath().equals("/pay/order")).findFirst().get().body);
        assertEquals("the ¥30 top-up", "2", order.getString("item_id"));
        assertEquals("alipay", order.getString("pay_method"));
    }

    @Test
    public void anOrderPaidFromTooSmallAWalletSendsTheBuyerToTopUp() throws Exception {
        // Status 1012 is the reply this test treats as too little balance.
        server = new LocalServer().on("/pay/order", "{\"status\":1012,\"desc\":\"balance too low\"}");
        server.point(url -> AppConfig.PAY_ORDER_URL = url, AppConfig.PAY_ORDER_URL, "/pay/order");
        Fixtures.signIn("7001", "tok");

        // item_id is put as a long; "ssyw" is the pay method the test sends.
        android.content.Intent pay = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), SsyPayActivity2.class)
                .putExtra("pay_method", "ssyw").putExtra("item_id", 9L);
        SsyPayActivity2 screen = Robolectric.buildActivity(SsyPayActivity2.class, pay).setup().get();
        // The screen is expected to finish on that reply and start the wallet.
        LocalServer.await(() -> screen.isFinishing());

        assertEquals(WalletActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
