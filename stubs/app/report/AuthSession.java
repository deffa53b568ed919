/*
 * Stand-in for the one-key login SDK's init session (renamed ShanYan, not served): sends the init
 * request through HttpRequest and hands each outcome to the listener as (code, request type, result).
 */
package app.report;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.sdk.network.HttpRequest;
import app.auth.sdk.operator.OperatorManager;
import com.chuanglan.shanyan_sdk.utils.LogUtil;
import listeners.CodedResultListener;

class AuthSession {
    final Context context;
    final String initParams;
    private final CodedResultListener listener;
    HttpRequest request;
    int initRetryFlag;

    AuthSession(Context context, String initParams, HttpRequest request, CodedResultListener listener) {
        this.context = context;
        this.initParams = initParams;
        this.request = request;
        this.listener = listener;
    }

    void requestInit(int type, long startTime, long timeout) {
        request.post(initParams, new InitResponseHandler(this, type, startTime, timeout));
    }

    void onInitSucceeded(int type, String message, boolean cached, String result, long costTime, long timeout) {
        LogUtil.info("ProcessShanYanLogger", message, "cached", cached, "cost", costTime, "timeout", timeout);
        listener.onResult(1022, type, result);
    }

    void onInitFailed(int code, int type, String result, String codeText, String detail, long costTime, long timeout) {
        LogUtil.info("ProcessShanYanLogger", "init failed", codeText, detail, "cost", costTime, "timeout", timeout);
        listener.onResult(code, type, result);
    }

    /** The message ("r2") of a server answer; the answer itself when it is not JSON. */
    String getErrorMessage(String result) {
        try {
            return new JSONObject(result).optString("r2", result);
        } catch (JSONException e) {
            return result;
        }
    }

    /** The masked number comes only from the carrier, and no carrier service is reached here. */
    void prefetchPhoneInfo(Context context) {
        OperatorManager.getInstance().refresh(context);
        LogUtil.info("ProcessShanYanLogger", "prefetch not possible, carrier", OperatorManager.getInstance().getOperator());
    }
}
