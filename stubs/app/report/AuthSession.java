/*
 * Stand-in for the one-key login SDK's init session (renamed ShanYan, not served): sends the init
 * request through HttpRequest, reports each outcome (ReportTask, kept on the device by RetryRequester)
 * and hands it to the listener as (code, request type, result).
 */
package app.report;

import android.content.Context;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.sdk.network.HttpRequest;
import app.auth.sdk.operator.OperatorManager;
import com.chuanglan.shanyan_sdk.utils.LogUtil;
import com.chuanglan.shanyan_sdk.utils.PrefsUtil;
import listeners.CodedResultListener;

public class AuthSession {
    /** The init address, as InitResponseHandler asks it again; HttpRequest reaches no server. */
    private static final String INIT_URL = "https://fs.cl2009.com/flash/thin/accountInit/v3";
    /** The report address is not named in the tree; nothing is sent anyway. */
    private static final String REPORT_URL = "";
    final Context context;
    final String initParams;
    private final CodedResultListener listener;
    HttpRequest request;
    int initRetryFlag;
    private RetryRequester reporter;

    /** The SDK's init (request type 1), as the one-key sign-in runs it before its page opens. */
    public static void init(Context context, CodedResultListener listener) {
        AuthSession session = new AuthSession(context, AppInfoUtil.getAppPackageName(context), new HttpRequest(INIT_URL, context), listener);
        session.reporter = new RetryRequester(context, REPORT_URL);
        session.requestInit(1, SystemClock.uptimeMillis(), PrefsUtil.getInt(context, "initTimeOut", 4) * 1000L);
    }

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
        report(type, 1022, "init", result, costTime);
        listener.onResult(1022, type, result);
    }

    void onInitFailed(int code, int type, String result, String codeText, String detail, long costTime, long timeout) {
        LogUtil.info("ProcessShanYanLogger", "init failed", codeText, detail, "cost", costTime, "timeout", timeout);
        report(type, code, detail, result, costTime);
        listener.onResult(code, type, result);
    }

    /** Reports the outcome off the caller's thread; it is kept on the device for the next batch. */
    private void report(int type, int code, String source, String result, long costTime) {
        reporter.executor.execute(new ReportTask(reporter, type, "1", code, source, "1", AppInfoUtil.getAppPackageName(context),
                false, OperatorManager.getInstance().getOperator(), costTime, System.currentTimeMillis(), result, "", false));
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
