/*
 * Runs one purchase of item_id on a small overlay screen. onCreate shows a loading state and
 * places an order. PayOrderResultListener then either finishes a wallet payment, opens an ext_url
 * page, or calls launchPingpp, which uses the Ping++ SDK or a signed payment web page depending on
 * ViewUtils.getPayStatus. The external screen reports back through onActivityResult, which
 * confirms success with queryPayResult and PayCheckResultListener. Every outcome reaches the UI as
 * message 0, 1 or 2 on the WeakHandler. The listeners share paying, paySucceeded and orderBean
 * with this class, so orderBean must be set before launchPingpp or queryPayResult run.
 */
package cn.ralvitor.ecalendar.pad.tools.pay;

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
import cn.ralvitor.ecalendar.pad.bus.event.BuySuccessEvent;
import cn.ralvitor.ecalendar.pad.bean.TongjiData;
import cn.ralvitor.ecalendar.pad.bean.net.PayOrderBean;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.padcalendar.R;

import com.pingplusplus.android.Pingpp;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class SsyPayActivity2 extends EFragmentActivity implements View.OnClickListener, MessageHandlerCallback {
    /**
     * True while an order, payment or result query is in flight. It blocks duplicate order
     * requests, the back key and closing by tapping outside, and failure paths reset it.
     */
    boolean paying = false;
    /**
     * Set once the SDK, the signed web page or a status-4 wallet order reports payment, so a retry
     * only re-queries the result instead of paying again.
     */
    boolean paySucceeded = false;
    /**
     * Comes from the isPostEvent extra; when true, success posts a BuySuccessEvent for a positive
     * itemId.
     */
    private boolean postEvent = false;
    private final int MSG_LOADING = 0;
    private final int MSG_SUCCESS = 1;
    private final int MSG_FAIL = 2;
    /**
     * Delivers messages to handlerMessage and also runs the delayed success, failure and finish
     * runnables.
     */
    WeakHandler handler = new WeakHandler(this);
    private RelativeLayout rlRoot;
    private LinearLayout llRoot;
    private GifImageView gifPaying;
    private ImageView ivType;
    private ImageView ivPoint;
    private TextView tvContent;
    private TextView tvBtn;
    /**
     * Request code for ext_url pages; any return from such a page ends this screen with RESULT_OK.
     */
    private final int REQUEST_WEB_PAY = 2000;
    /**
     * Request code for the signed payment page; a RESULT_OK return from it triggers a result
     * query.
     */
    private final int REQUEST_SSY_WEB_PAY = 2001;
    String payMethod;
    PayOrderBean orderBean;
    private PayRequest payRequest;
    private long itemId;
    /**
     * Set when an order is requested; drives the 15-minute order reuse window and the 1-second
     * minimum loading time.
     */
    private long startTime;
    /**
     * Alias of this, used by the listeners as the Context for toasts and intents.
     */
    Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssy_pay_activity2);

        activity = this;
        itemId = getIntent().getLongExtra("item_id", 0);
        payMethod = getIntent().getStringExtra("pay_method");
        tongjiData = getIntent().getParcelableExtra("KEY_PAY_SUCCESS_TONGJI_DATA");

        // A missing pay_method defaults to wx, so payMethod is non-null from here on.
        if(TextUtils.isEmpty(payMethod)) {
            payMethod = "wx";
        }

        postEvent = getIntent().getBooleanExtra("isPostEvent", false);

        payRequest = new PayRequest(this);

        initViews();

        handler.sendEmptyMessage(MSG_LOADING);

        requestOrder();
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(-1,-1);
    }

    private void initViews() {
        rlRoot = ((RelativeLayout) findViewById(R.id.rl_root));
        applyFitsSystemWindows(rlRoot);
        rlRoot.setOnClickListener(this);
        setViewSelector(getWindow().getDecorView().getRootView());
        llRoot = ((LinearLayout) findViewById(R.id.ll_root));
        // The card has its own click branch in onClick that does nothing, so taps on it are
        // consumed rather than reaching rlRoot, which would close the screen.
        llRoot.setOnClickListener(this);

        ivType = ((ImageView) findViewById(R.id.iv_type));
        gifPaying = ((GifImageView) findViewById(R.id.iv_paying));
        tvContent = ((TextView) findViewById(R.id.tv_content));
        ivPoint = ((ImageView) findViewById(R.id.iv_point));
        tvBtn = ((TextView) findViewById(R.id.tv_btn));
        tvBtn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Consuming the back press while paying keeps the user on this screen until the
                // pending step ends.
                if (paying) {
                    return true;
                }
            }
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v == tvBtn) {
            handler.sendEmptyMessage(MSG_LOADING);

            // An order is reused only within 15 minutes (900000 ms) of startTime. After 16 minutes
            // diff is 960000, so a fresh order is placed instead.
            if(orderBean != null && System.currentTimeMillis() - startTime < 15 * 60 * 1000) {
                paying = true;
                String url = "";
                if(TextUtils.isEmpty(orderBean.data.payment_info)) {

                } else {
                    if (orderBean.data.payment_info.contains("ext_url")) {
                        try {
                            JSONObject jsonObject = new JSONObject(orderBean.data.payment_info);
                            url = jsonObject.optString("ext_url", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if(!TextUtils.isEmpty(url)) {
                    openWebPay(url);
                } else {
                    // With payment already reported, only the server result is checked again.
                    if (paySucceeded) {
                        queryPayResult();
                    } else {
                        launchPingpp();
                    }
                }
            } else {
                requestOrder();
            }

        } else if (v == rlRoot) {
            // Tapping outside the card closes the screen only when nothing is in flight.
            if (!paying) {
                exitActivity();
            }
        } else if (v == llRoot) {

        }
    }

    private void requestOrder() {
        // The guard stops a second order while one is pending; startTime restarts for each new
        // order.
        if(paying) {
            return;
        }
        paying = true;
        startTime = System.currentTimeMillis();
        payRequest.requestPayOrder(itemId, payMethod, new PayOrderResultListener(this));
    }

    final void launchPingpp() {
        llRoot.setVisibility(View.GONE);
        try {
            // Pay status 0 hands payment_info to the Ping++ SDK as the charge. Any other status
            // opens a signed payment web page for the order id.
            if(ViewUtils.getPayStatus(activity) == 0) {
                if(TextUtils.isEmpty(orderBean.data.payment_info)) {
                    MLog.e("Ping++ 支付异常 payment_info 为空");
                    paying = false;
                    handler.obtainMessage(MSG_FAIL, "支付异常").sendToTarget();
                } else {
                    Pingpp.createPayment(activity, orderBean.data.payment_info);
                }
            } else {
                // A missing order or a negative order id cannot build the page URL, so this fails
                // with a message.
                if (orderBean.data.order == null || orderBean.data.order.order_id < 0) {
                    paying = false;
                    handler.obtainMessage(MSG_FAIL, "支付异常").sendToTarget();
                } else {
                    llRoot.setVisibility(View.GONE);
                    long time = System.currentTimeMillis();
                    String signSource = "get&/payment&" + time;
                    // The sign is the ViewUtils.md5 digest of "get&/payment&" plus the same
                    // millisecond timestamp that goes into the URL, so both must use one time
                    // value.
                    String signStr = ViewUtils.md5(signSource.getBytes());

                    String url = "https://pay.calendar.example/payment?sign=" + signStr + "&order_no=" + orderBean.data.order.order_id + "&timestamp=" + time + "&pay_method=" + payMethod;
                    MLog.d("pay_url--->" + url);
                    Intent webIntent = new Intent(activity, WebViewActivity.class);
                    webIntent.putExtra("webUrl", url);
                    webIntent.putExtra("isSSYWebPay", true);
                    activity.startActivityForResult(webIntent, REQUEST_SSY_WEB_PAY);
                }
            }


        } catch (Exception e) {
            // Any exception here, including a null orderBean or data, ends in the failure message
            // instead of escaping.
            MLog.e("Ping++ 支付异常 " + e.toString());
            paying = false;

            handler.obtainMessage(MSG_FAIL, "支付异常").sendToTarget();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The ext_url page ends this screen with RESULT_OK, whatever result code it returned.
        if(requestCode == REQUEST_WEB_PAY) {
            setResult(RESULT_OK);
            exitActivity();
        } else
        //处理Ping++ sdk结果回调
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // The card was hidden when the payment screen opened, and is shown again for the
                // result.
                llRoot.setVisibility(View.VISIBLE);
                String result = data.getExtras().getString("pay_result");
                // Only success sets paySucceeded and queries the result; paying stays true until
                // PayCheckResultListener clears it.
                if (TextUtils.equals(result, "success")) {
                    paySucceeded = true;

                    //查询支付结果
                    queryPayResult();

                } else {
                    if (TextUtils.equals(result, "cancel")) {
                        handler.obtainMessage(MSG_FAIL, "支付取消").sendToTarget();
                    } else if (TextUtils.equals(result, "invalid")) {
                        handler.obtainMessage(MSG_FAIL, "未安装客户端").sendToTarget();
                    } else if (TextUtils.equals(result, "unknown")) {
                        handler.obtainMessage(MSG_FAIL, "支付异常").sendToTarget();
                    } else {
                        // Unrecognised results send no text, so showPayFail falls back to the
                        // generic tip.
                        handler.sendEmptyMessage(MSG_FAIL);
                    }
                    paying = false;
                }
            } else {
                // A non-OK return from the SDK screen is treated as a failure with the generic
                // tip.
                handler.sendEmptyMessage(MSG_FAIL);
                paying = false;
            }
        } else if(REQUEST_SSY_WEB_PAY == requestCode) {
            if(resultCode == RESULT_OK) {
                llRoot.setVisibility(View.VISIBLE);
                paySucceeded = true;
                //查询支付结果
                queryPayResult();
            } else {
                handler.sendEmptyMessage(MSG_FAIL);
                paying = false;
            }
        }
    }

    final void showPaySuccess() {
        llRoot.setVisibility(View.VISIBLE);
        gifPaying.setVisibility(View.GONE);
        ivType.setVisibility(View.VISIBLE);
        ivType.setImageResource(R.drawable.icon_pay_success);
        tvContent.setText(R.string.ssy_pay_success);
        ivPoint.clearAnimation();
        ivPoint.setVisibility(View.GONE);

        // The event is posted only when the caller asked for it and the item id is positive.
        if(postEvent && itemId > 0) {
            EventBus.getDefault().post(new BuySuccessEvent(itemId));
        }


        // The screen closes with RESULT_OK 500 ms after the success view is shown.
        handler.postDelayed(new FinishRunnable(this), 500);
    }

    private void queryPayResult() {
        if(payRequest == null) {
            payRequest = new PayRequest(activity);
        }
        // The server's pay_method on the order wins, and the method this screen was started with
        // is the fallback. This line needs orderBean and its order to be non-null.
        String payMethod = orderBean.data.order.pay_method;
        if(TextUtils.isEmpty(payMethod)) {
            payMethod = this.payMethod;
        }
        payRequest.queryPayResult(orderBean.data.order.order_id, payMethod, new PayCheckResultListener(this));
    }

    @Override
    public void handlerMessage(Message msg) {
        // Messages that arrive after finish() are dropped, so no view is touched on a closing
        // screen.
        if(isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_SUCCESS:
                if(tongjiData != null) {
                    reportTongji();
                }
                long delay = 0;
                long diff = System.currentTimeMillis() - startTime;
                // The success view waits until at least 1000 ms after startTime. A reply after 300
                // ms is delayed 700 ms; one after 1500 ms is shown at once.
                if(diff <= 1000) {
                    delay = 1000 - diff;
                }
                handler.postDelayed(new PaySuccessRunnable(this), delay);
                break;

            case MSG_LOADING:
                tvContent.setText(R.string.ssy_pay_loading);
                ivPoint.setVisibility(View.VISIBLE);
                // If the dot background is not an AnimationDrawable, the cast throws and a static
                // dot image is used instead.
                try {
                    ((AnimationDrawable) ivPoint.getBackground()).start();
                } catch (Exception e) {
                    e.printStackTrace();
                    ivPoint.setBackgroundResource(R.drawable.ssy_ic_dot_3);
                }

                ivType.setVisibility(View.GONE);
                gifPaying.setVisibility(View.VISIBLE);
                tvBtn.setVisibility(View.GONE);
                break;

            case MSG_FAIL:
                // delay and diff reuse the variables declared in the success case, since all cases
                // share one scope; the same 1000 ms minimum applies.
                delay = 0;
                diff = System.currentTimeMillis() - startTime;
                if(diff <= 1000) {
                    delay = 1000 - diff;
                }
                // obj is null when the message was sent with sendEmptyMessage, which gives the
                // generic failure tip.
                String message = (String) msg.obj;
                handler.postDelayed(new PayFailRunnable(this, message), delay);
                break;
        }
    }

    private TongjiData tongjiData;
    private void reportTongji() {
        JSONObject ext = null;

        try {
            // Invalid extra JSON falls back to an empty object, so the report still goes out.
            ext = new JSONObject(tongjiData.extra);
        } catch (JSONException e) {
            e.printStackTrace();
            ext = new JSONObject();
        }

        try {
            int channel = -1;//支付渠道(0=钱包支付，1=微信支付，2=支付宝支付)
            // Unknown methods keep channel -1; the channel key is added in every case.
            switch (payMethod) {
                case "wx":
                    channel = 1;
                    break;
                case "alipay":
                    channel = 2;
                    break;
                case "ssyw":
                    channel = 0;
                    break;
            }
            ext.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        StatisticsUtils.report(tongjiData.event, tongjiData.id, tongjiData.type, tongjiData.position, tongjiData.label, ext.toString());
    }

    final void showPayFail(String tips) {
        if(TextUtils.isEmpty(tips)) {
            tvContent.setText(R.string.ssy_pay_fail_tips);
        } else {
            // A given reason is appended after a comma to the shorter failure text.
            tvContent.setText(getString(R.string.ssy_pay_fail_tips_1) + "," + tips);
        }

        llRoot.setVisibility(View.VISIBLE);
        ivPoint.clearAnimation();
        ivPoint.setVisibility(View.GONE);
        ivType.setVisibility(View.VISIBLE);
        gifPaying.setVisibility(View.GONE);
        ivType.setImageResource(R.drawable.icon_pay_failed);
        // The retry button appears only on failure; onClick then reuses or re-creates the order.
        tvBtn.setVisibility(View.VISIBLE);
        tvBtn.setText(R.string.ssy_pay_fail_btn);
    }

    final void openWebPay(String url) {
        // The card is hidden while the web page is in front, and onActivityResult ends the screen
        // when it returns.
        llRoot.setVisibility(View.GONE);
        Intent webIntent = new Intent(activity, WebViewActivity.class);
        webIntent.putExtra("webUrl", url);
        webIntent.putExtra("isSSYWebPay", true);
        activity.startActivityForResult(webIntent, REQUEST_WEB_PAY);
    }
}
