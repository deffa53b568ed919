/*
 * Runs one paid purchase as a small overlay screen. onCreate reads the item id, pay method and
 * optional statistics data from the intent, shows a loading state and asks PayRequest for an
 * order. Payment then goes through the Ping++ SDK or a WebViewActivity page, and onActivityResult
 * turns the returned outcome into either a pay-status query or an MSG_FAILURE message. Screen
 * state changes are sent or posted through messageHandler, and handlerMessage keeps a result off
 * screen until at least one second after the order request started. isPaying blocks repeat
 * requests, the back key and outside taps from the moment an order is requested until a failure
 * path clears it. The outcome goes back to the caller as payStatus and payDesc extras.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.TongjiData;
import cn.ralvitor.ecalendar.pad.bean.net.PayOrderBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.SsyPayResult;
import cn.ralvitor.ecalendar.pad.bus.event.BuySuccessEvent;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.tools.pay.PayRequest;
import cn.ralvitor.padcalendar.R;

import com.pingplusplus.android.Pingpp;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class SsyPayActivity extends EFragmentActivity implements View.OnClickListener, MessageHandlerCallback {
    private TongjiData tongjiData;
    private RelativeLayout rlRoot;
    private LinearLayout llRoot;
    private ImageView ivType;
    private GifImageView ivPaying;
    private TextView tvContent;
    private ImageView ivPoint;
    private TextView tvBtn;

    /**
     * Item being bought. It is 0 when the intent carries no item_id, and showPaySuccess posts its
     * purchase event only for values above 0.
     */
    private long itemId;
    String payMethod;
    /**
     * Order for the current request, null until assigned. onClick checks it before reusing it,
     * payWithPingpp turns a null into a caught failure, and checkPayResult relies on it being set.
     */
    PayOrderBean payOrder;

    boolean isPaying = false;          // 是否正处于支付中，唤起支付页面到返回这段时间内变成true
    /**
     * Set once a payment page reports success; after that the retry button re-queries the order
     * status instead of paying again.
     */
    boolean isPaidSuccess = false;

    private boolean shouldPostEvent = false;    // 支付成功之后是否需要发出支付成功的EventBus消息

    private PayRequest payManager;
    private Activity activity;
    /**
     * Time of the latest order request, used both for the one-second minimum display in
     * handlerMessage and for the 15-minute order reuse window in onClick.
     */
    private long startTime;
    private final int MSG_LOADING = 0;
    private final int MSG_SUCCESS = 1;
    private final int MSG_FAILURE = 2;
    /**
     * Built around this activity, which implements MessageHandlerCallback; every message and
     * delayed runnable in this class goes through it.
     */
    WeakHandler messageHandler = new WeakHandler(this);
    private final int REQUEST_CODE_WEB_PAY = 2000;                  // 跳转到H5支付页面
    private final int REQUEST_CODE_WEB_PAY_RESULT = 2001;           // H5支付页面成功后跳转

    @Override
    public boolean useGestureView() {
        return false;
    }

    private void initViews() {
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        applyFitsSystemWindows(rlRoot);
        rlRoot.setOnClickListener(this);
        setViewSelector(getWindow().getDecorView().getRootView());
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        llRoot.setOnClickListener(this);
        ivType = (ImageView) findViewById(R.id.iv_type);
        ivPaying = (GifImageView) findViewById(R.id.iv_paying);
        tvContent = (TextView) findViewById(R.id.tv_content);
        ivPoint = (ImageView) findViewById(R.id.iv_point);
        tvBtn = (TextView) findViewById(R.id.tv_btn);
        tvBtn.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(-1, -1);
    }

    /**
     * 请求下单，以获取订单信息
     */
    private void startPayRequest() {
        // Guard so a second tap or call cannot place a second order while one is in progress;
        // isPaying stays true until a failure path resets it.
        if (isPaying) {
            return;
        }
        isPaying = true;
        startTime = System.currentTimeMillis();
        payManager.requestPayOrder(itemId, payMethod, new SsyPayCallback(this));
    }

    @Override
    public void handlerMessage(Message msg) {
        // Messages and delayed posts can arrive after the activity has started finishing, so view
        // updates are skipped then.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_LOADING: {
                tvContent.setText(R.string.ssy_pay_loading);
                ivPoint.setVisibility(View.VISIBLE);
                try {
                    // If the background is not an AnimationDrawable, the cast throws and the catch
                    // falls back to a static dot image.
                    AnimationDrawable animation = (AnimationDrawable) ivPoint.getBackground();
                    animation.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    ivPoint.setBackgroundResource(R.drawable.ssy_ic_dot_3);
                }
                ivType.setVisibility(View.GONE);
                ivPaying.setVisibility(View.VISIBLE);
                tvBtn.setVisibility(View.GONE);
                break;
            }
            case MSG_FAILURE: {
                // 支付失败
                long duration = System.currentTimeMillis() - startTime;
                // Pads the wait so the result appears no sooner than one second after startTime.
                // For example, 300 ms elapsed gives a 700 ms delay, while 1000 ms or 1500 ms
                // elapsed gives 0.
                duration = duration <= 1000 ? 1000 - duration : 0;
                final SsyPayResult result = (SsyPayResult) msg.obj;
                // The failure result travels in msg.obj and is handed to the runnable together
                // with this activity.
                messageHandler.postDelayed(new SsyPayResultRunnable(this, result), duration);
                break;
            }
            // 支付成功
            case MSG_SUCCESS: {
                // Statistics are reported only when the caller passed KEY_PAY_SUCCESS_TONGJI_DATA.
                if (tongjiData != null) {
                    reportTongji();
                }
                long duration = System.currentTimeMillis() - startTime;
                duration = duration <= 1000 ? 1000 - duration : 0;
                messageHandler.postDelayed(new SsyPayRunnable(this), duration);
                break;
            }
        }

    }

    /**
     * 已支付，需上报统计
     */
    private void reportTongji() {
        JSONObject json;
        try {
            // extra is parsed as a JSON object; if it does not parse, an empty object is used so
            // that channel can still be added.
            json = new JSONObject(tongjiData.extra);
        } catch (JSONException e1) {
            e1.printStackTrace();
            json = new JSONObject();
        }
        try {
            int channel;
            // Maps the pay method to a channel number: ssyw is 0, wx is 1, alipay is 2, and
            // anything else is -1. A null payMethod makes the switch throw NullPointerException,
            // which is caught, so channel is then left out of the JSON.
            switch (payMethod) {
                case "ssyw":
                    channel = 0;
                    break;
                case "wx":
                    channel = 1;
                    break;
                case "alipay":
                    channel = 2;
                    break;
                default:
                    channel = -1;
                    break;
            }
            json.put("channel", channel);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        StatisticsUtils.reportEvent(tongjiData.event, tongjiData.id, tongjiData.type, tongjiData.position, tongjiData.label, json.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the ext_url web page always ends with RESULT_OK and no extras, whatever
        // resultCode the page gave.
        if (requestCode ==  REQUEST_CODE_WEB_PAY) {
            setResult(Activity.RESULT_OK);
            exitActivity();
        } else if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            //支付页面返回处理
            if (resultCode == Activity.RESULT_OK) {
                // The overlay was hidden before payment, so it is shown again to display the query
                // or failure state.
                llRoot.setVisibility(View.VISIBLE);
                String result = "";
                if (null != data && null != data.getExtras()) {
                    result = data.getExtras().getString("pay_result");
                }
                // Only the exact string "success" counts. The payment is then confirmed through
                // checkPayResult, and isPaying stays true during that query.
                if (TextUtils.equals(result, "success")) {
                    isPaidSuccess = true;
                    checkPayResult();
                } else {
                    // "cancel", "invalid" and "unknown" each map to their own status. Any other
                    // value, including a missing or empty pay_result, is reported as unknown.
                    if (TextUtils.equals(result, "cancel")) {
                        messageHandler.obtainMessage(MSG_FAILURE, new SsyPayResult("cancel", "支付取消")).sendToTarget();
                    } else if (TextUtils.equals(result, "invalid")) {
                        messageHandler.obtainMessage(MSG_FAILURE, new SsyPayResult("invalid", "未安装客户端")).sendToTarget();
                    } else if (TextUtils.equals(result, "unknown")) {
                        messageHandler.obtainMessage(MSG_FAILURE, new SsyPayResult("unknown", "支付异常")).sendToTarget();
                    } else {
                        messageHandler.obtainMessage(MSG_FAILURE, new SsyPayResult("unknown", "支付异常")).sendToTarget();
                    }
                    // Clearing isPaying lets the user retry, press back or tap outside to close.
                    isPaying = false;
                }
            } else {
                messageHandler.obtainMessage(MSG_FAILURE, new SsyPayResult("unknown", "支付异常")).sendToTarget();
                isPaying = false;
            }
        } else if (requestCode == REQUEST_CODE_WEB_PAY_RESULT) {
            // The signed web payment page signals success only through RESULT_OK; any other code
            // is treated as an unknown failure.
            if (resultCode == Activity.RESULT_OK) {
                llRoot.setVisibility(View.VISIBLE);
                isPaidSuccess = true;
                checkPayResult();
            } else {
                messageHandler.obtainMessage(MSG_FAILURE, new SsyPayResult("unknown", "支付异常")).sendToTarget();
                isPaying = false;
            }
        }
    }

    /**
     * Ends the screen with the given status and description as payStatus and payDesc extras; a
     * null result leaves the activity open.
     */
    void finishWithResult(SsyPayResult sspr) {
        if (sspr == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("payStatus", sspr.payStatus);
        intent.putExtra("payDesc", sspr.payDesc);
        setResult(Activity.RESULT_OK, intent);
        exitActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssy_pay_activity2);
        activity = this;
        // Missing extras give itemId 0 and a null payMethod, and the check below replaces a null
        // or empty payMethod with "wx".
        itemId = getIntent().getLongExtra("item_id", 0);
        payMethod = getIntent().getStringExtra("pay_method");
        tongjiData = getIntent().getParcelableExtra("KEY_PAY_SUCCESS_TONGJI_DATA");
        if (TextUtils.isEmpty(payMethod)) {
            payMethod = "wx";
        }
        // 是否需要发出支付成功的EventBus消息
        shouldPostEvent = getIntent().getBooleanExtra("isPostEvent", false);
        // payManager must exist and the views must be bound before MSG_LOADING is handled and the
        // order is requested, hence this order.
        payManager = new PayRequest(this);
        initViews();
        messageHandler.sendEmptyMessage(MSG_LOADING);
        startPayRequest();
    }

    /**
     * 唤起Ping++进行支付
     */
    final void payWithPingpp() {
        // Hides the overlay while the external payment screen is in front; onActivityResult shows
        // it again.
        llRoot.setVisibility(View.GONE);
        try {
            // Pay status 0 hands payment_info to the Ping++ SDK. Any other status opens a signed web
            // payment URL instead.
            if (ViewUtils.getPayStatus(activity) == 0) {
                if (TextUtils.isEmpty(payOrder.data.payment_info)) {
                    // 支付异常
                    MLog.e("Ping++ 支付异常 payment_info 为空");
                    isPaying = false;
                    messageHandler.obtainMessage(MSG_FAILURE, new SsyPayResult("unknown", "支付异常")).sendToTarget();
                } else {
                    //调用 Pingpp 执行支付操作
                    Pingpp.createPayment(activity, payOrder.data.payment_info);
                }
            } else {
                // The web route needs a known order id; a missing order or a negative id is
                // reported as a failure.
                if (payOrder.data.order != null && payOrder.data.order.order_id >= 0) {
                    long timestamp = System.currentTimeMillis();
                    // The signature is the MD5 of method, path and timestamp joined with "&". The
                    // same timestamp is placed in the URL, so the signature and the query carry
                    // one value.
                    String sign_str = "get" + "&" + "/payment" + "&" + timestamp;
                    String sign = ViewUtils.md5(sign_str.getBytes());
                    llRoot.setVisibility(View.GONE);
                    String payUrl = "https://pay.service.example/payment" +
                            "?sign=" + sign +
                            "&order_no=" + payOrder.data.order.order_id +
                            "&timestamp=" + timestamp +
                            "&pay_method=" + payMethod;
                    MLog.d("pay_url--->" + payUrl);
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("webUrl", payUrl);
                    intent.putExtra("isSSYWebPay", true);
                    // The result comes back as REQUEST_CODE_WEB_PAY_RESULT, where RESULT_OK leads
                    // to checkPayResult.
                    activity.startActivityForResult(intent, REQUEST_CODE_WEB_PAY_RESULT);
                } else {
                    // 支付异常
                    isPaying = false;
                    messageHandler.obtainMessage(MSG_FAILURE, new SsyPayResult("unknown", "支付异常")).sendToTarget();
                }
            }
        } catch (Exception e) {
            // Any exception here, such as one from a null payOrder or data, becomes an unknown
            // failure instead of a crash.
            MLog.e("Ping++ 支付异常 " + e.toString());
            // 支付异常
            isPaying = false;
            messageHandler.obtainMessage(MSG_FAILURE, new SsyPayResult("unknown", "支付异常")).sendToTarget();
        }
    }

    final void showPaySuccess() {
        // Switches the overlay from the loading GIF to the success icon and text.
        llRoot.setVisibility(View.VISIBLE);
        ivPaying.setVisibility(View.GONE);
        ivType.setVisibility(View.VISIBLE);
        ivType.setImageResource(R.drawable.icon_pay_success);
        tvContent.setText(R.string.ssy_pay_success);
        ivPoint.clearAnimation();
        ivPoint.setVisibility(View.GONE);
        // The purchase event is posted only when the caller asked for it through isPostEvent and a
        // real item id was given.
        if (shouldPostEvent && itemId > 0) {
            EventBus.getDefault().post(new BuySuccessEvent(itemId));
        }
        // Leaves the success state visible for 500 ms before PaySuccessRunnable sets the result
        // and exits.
        messageHandler.postDelayed(new PaySuccessRunnable(this), 500);
    }

    /**
     * 打开H5支付页面
     */
    final void openWebPay(String url) {
        // Used when payment_info carries an ext_url; the result arrives as REQUEST_CODE_WEB_PAY.
        llRoot.setVisibility(View.GONE);
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("isSSYWebPay", true);
        activity.startActivityForResult(intent, REQUEST_CODE_WEB_PAY);
    }

    /**
     * 查询下单订单状态
     */
    private void checkPayResult() {
        // payManager is normally created in onCreate; this recreates it if it is missing.
        if (payManager == null) {
            payManager = new PayRequest(activity);
        }
        // payOrder and its order must be set at this point. The order's own pay_method is used,
        // with payMethod as the fallback when it is empty.
        String order_pay_method = payOrder.data.order.pay_method;
        if (TextUtils.isEmpty(order_pay_method)) {
            order_pay_method = payMethod;
        }
        payManager.queryPayResult(payOrder.data.order.order_id, order_pay_method, new PayStatusCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == tvBtn) {
            // The retry button always shows the loading state first, whichever path follows.
            messageHandler.sendEmptyMessage(MSG_LOADING);
            // An existing order is reused only within 15 minutes (900000 ms) of the last request.
            // After that, or when there is no order, a new one is requested.
            if (payOrder != null && System.currentTimeMillis() - startTime < 15 * 60 * 1000) {
                isPaying = true;
                String ext_url = "";
                // payment_info is parsed as JSON only when it mentions ext_url. A parse failure
                // leaves ext_url empty, so control falls through to the other branches.
                if (!TextUtils.isEmpty(payOrder.data.payment_info) && payOrder.data.payment_info.contains("ext_url")) {
                    try {
                        JSONObject json = new JSONObject(payOrder.data.payment_info);
                        ext_url = json.optString("ext_url", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(ext_url)) {
                    openWebPay(ext_url);
                } else if (isPaidSuccess) {
                    checkPayResult();
                } else {
                    payWithPingpp();
                }
            } else {
                startPayRequest();
            }
        } else if (v == rlRoot) {
            // Tapping the root area closes the screen only while no payment is in progress.
            if (!isPaying) {
                exitActivity();
            }
        } else if (v == llRoot) {
            // 阻止点击穿透
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While isPaying is true the back key is consumed, so the screen cannot be closed
        // mid-payment.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (isPaying) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
