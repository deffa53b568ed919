/*
 * Processes the response to the account initialization request for an AuthSession. When the JSON
 * body has r1 equal to "0" and an r3 object, onSuccess writes the r3 fields under matching
 * preference keys, checks the disable flag, updates the per-operator switches and reports success
 * to the owner with the elapsed time. An empty body, a nonzero r1, a missing r3 and a
 * JSONException each end in owner.onInitFailed with their own code. On transport failure,
 * onFailure retries once through owner.initRetryFlag and requestInit, then reports code 1007.
 */
package app.report;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.sdk.SdkConfig;
import app.auth.sdk.network.HttpRequest;
import app.auth.sdk.network.RequestCallback;
import app.auth.sdk.operator.OperatorManager;

/**
 * Serves one init attempt; the fields carry the request type and timing so every reporting path
 * can hand the elapsed time and the configured timeout back to the owner.
 */
class InitResponseHandler extends RequestCallback {
    /**
     * Session whose context, initParams, request, retry flag and result callbacks are used by both
     * callbacks.
     */
    final AuthSession owner;
    /**
     * Passed through to every owner callback; the value 1 also triggers the phone-info prefetch
     * after a successful parse.
     */
    final int requestType;
    /**
     * Not used here beyond reporting; it is forwarded unchanged to the owner and to the retry
     * request.
     */
    final long timeoutMillis;
    /**
     * Elapsed time is computed as SystemClock.uptimeMillis() minus this value, so it must come
     * from the same uptime clock.
     */
    final long startMillis;

    /**
     * The parameter order is start then timeout, unlike the field order; a retry passes the
     * original start again, so a final failure reports time spent across both attempts.
     */
    InitResponseHandler(AuthSession session, int type, long startTime, long timeout) {
        this.owner = session;
        this.requestType = type;
        this.startMillis = startTime;
        this.timeoutMillis = timeout;
    }

    /**
     * Branches on the body in a fixed order: empty body gives 1002, r1 other than "0" gives 1019,
     * missing r3 gives 1002, otherwise the fields are stored and success or 1032 is reported.
     */
    @Override
    public void onSuccess(String result) {
        // 初始化回调处理

        try {
            // Logs the request parameters next to the raw result before anything is parsed.
            com.chuanglan.shanyan_sdk.utils.LogUtil.info("ProcessShanYanLogger", "initStart params", this.owner.initParams, "\nresult==", result);

            JSONObject jsonObject;
            // An empty body skips parsing and reaches the final 1002 report, which passes the raw
            // result as the detail.
            if (com.chuanglan.shanyan_sdk.utils.StringUtil.isNotEmpty(result)) {
                jsonObject = new JSONObject(result);
                String resp;
                JSONObject resp3;


                // optString returns an empty string for a missing key, so a body without r1 takes
                // the 1019 path.
                resp = jsonObject.optString("r1");
                if ("0".equals(resp)) {
                    // optJSONObject returns null when r3 is absent or is not an object; that case
                    // is reported as 1002 with the r1 text as the code string.
                    resp3 = jsonObject.optJSONObject("r3");

                    if (resp3 != null) {
                        // Every field is read up front as a string; absent keys become empty
                        // strings, which the isNotEmpty checks below treat as missing.
                        String r7Value = resp3.optString("r7");
                        String rtValue = resp3.optString("rt");
                        String ruValue = resp3.optString("ru");
                        String rqValue = resp3.optString("rq");
                        String rgValue = resp3.optString("rg");
                        String rvValue = resp3.optString("rv");
                        String r6Value = resp3.optString("r6");
                        String rwValue = resp3.optString("rw");
                        String rpValue = resp3.optString("rp");
                        String rjValue = resp3.optString("rj");
                        String riValue = resp3.optString("ri");
                        String rbValue = resp3.optString("rb");
                        String rdValue = resp3.optString("rd");
                        String rsValue = resp3.optString("rs");
                        String rcValue = resp3.optString("rc");
                        String r9Value = resp3.optString("r9");
                        String raValue = resp3.optString("ra");
                        String rxValue = resp3.optString("rx");
                        String rkValue = resp3.optString("rk");
                        String ryValue = resp3.optString("ry");
                        String reValue = resp3.optString("re");
                        String r5Value = resp3.optString("r5");
                        String roValue = resp3.optString("ro");
                        String rrValue = resp3.optString("rr");
                        String rzValue = resp3.optString("rz");
                        String rmValue = resp3.optString("rm");
                        String rhValue = resp3.optString("rh");
                        // Wall-clock time is stored here, while the durations reported to the
                        // owner use the uptime clock.
                        long initSuccessTime = System.currentTimeMillis();
                        com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "initTimestart", initSuccessTime);
                        // These nine keys are written without an emptiness check, so an omitted
                        // field overwrites an earlier stored value with an empty string.
                        com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "r7", r7Value);
                        com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "rt", rtValue);
                        com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "r6", r6Value);
                        com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "rw", rwValue);
                        com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "ru", ruValue);
                        com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "rq", rqValue);
                        com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "rg", rgValue);
                        com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "rv", rvValue);
                        com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "rp", rpValue);
                        // Written before the disable check, so it is already set when the 1032
                        // path returns.
                        com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "isInitCache", true);
                        long endTime;
                        // r5 is stored as an int under r55 before it is tested. For r5 "1",
                        // processing stops here: rh onward, the timeouts and the operator switches
                        // are not written, and the owner receives 1032 with "check_error".
                        if (com.chuanglan.shanyan_sdk.utils.StringUtil.isNotEmpty(r5Value)) {
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "r55", Integer.parseInt(r5Value));
                            if (Integer.parseInt(r5Value) == 1) {
                                String msg1032 = com.chuanglan.shanyan_sdk.utils.StringUtil.buildResult(1032, "用户被禁用", "用户被禁用");
                                endTime = SystemClock.uptimeMillis();
                                this.owner.onInitFailed(1032, this.requestType, msg1032, "1032", "check_error", endTime - this.startMillis, this.timeoutMillis);
                                return;
                            }
                        }

                        // Optional string fields are written only when non-empty, so a previously
                        // stored value survives when the server omits the field.
                        if (com.chuanglan.shanyan_sdk.utils.StringUtil.isNotEmpty(rhValue)) {
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "rh", rhValue);
                        }

                        if (com.chuanglan.shanyan_sdk.utils.StringUtil.isNotEmpty(rmValue)) {
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "rm", rmValue);
                        }

                        if (com.chuanglan.shanyan_sdk.utils.StringUtil.isNotEmpty(rzValue)) {
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "rz", rzValue);
                        }

                        if (com.chuanglan.shanyan_sdk.utils.StringUtil.isNotEmpty(rrValue)) {
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "rr", rrValue);
                        }

                        if (com.chuanglan.shanyan_sdk.utils.StringUtil.isNotEmpty(reValue)) {
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "re", reValue);
                        }

                        if (com.chuanglan.shanyan_sdk.utils.StringUtil.isNotEmpty(roValue)) {
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "ro", roValue);
                        }

                        // rn holds three comma-separated timeouts for init, phone info and the
                        // login auth page. For "5,4,8" with SdkConfig.phoneInfoTimeOut 4, the
                        // stored values are 5, 4 and 8. With a local value of 6,
                        // getPhoneInfoTimeOut stores 6 instead.
                        String rnValue = resp3.optString("rn");
                        if (com.chuanglan.shanyan_sdk.utils.StringUtil.isNotEmpty(rnValue) && rnValue.contains(",")) {
                            String[] rns = rnValue.split(",");
                            String initTimeOutStr = rns[0];
                            String getPhoneInfoTimeOutStr = rns[1];
                            String openLoginAuthTimeOutStr = rns[2];
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "initTimeOut", Integer.parseInt(String.valueOf(initTimeOutStr)));
                            // 仅当本地取值为 4 时才采用服务端下发的取号超时
                            if (4 == SdkConfig.phoneInfoTimeOut) {
                                com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "getPhoneInfoTimeOut", Integer.parseInt(String.valueOf(getPhoneInfoTimeOutStr)));
                            } else {
                                com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "getPhoneInfoTimeOut", SdkConfig.phoneInfoTimeOut);
                            }
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "openLoginAuthTimeOut", Integer.parseInt(String.valueOf(openLoginAuthTimeOutStr)));

                        }

                        // The numeric fields below are parsed before storing, as long except rb,
                        // which is stored as an int.
                        if (com.chuanglan.shanyan_sdk.utils.StringUtil.isNotEmpty(raValue)) {
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "ra", Long.parseLong(raValue));
                        }

                        if (com.chuanglan.shanyan_sdk.utils.StringUtil.isNotEmpty(rjValue)) {
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "rj", Long.parseLong(rjValue));
                        }

                        if (com.chuanglan.shanyan_sdk.utils.StringUtil.isNotEmpty(riValue)) {
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "ri", Long.parseLong(riValue));
                        }

                        if (com.chuanglan.shanyan_sdk.utils.StringUtil.isNotEmpty(rbValue)) {
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "rb", Integer.parseInt(rbValue));
                        }

                        if (com.chuanglan.shanyan_sdk.utils.StringUtil.isNotEmpty(rdValue)) {
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "rd", Long.parseLong(rdValue));
                        }

                        if (com.chuanglan.shanyan_sdk.utils.StringUtil.isNotEmpty(rsValue)) {
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "rs", Long.parseLong(rsValue));
                        }

                        if (com.chuanglan.shanyan_sdk.utils.StringUtil.isNotEmpty(rcValue)) {
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "rc", Long.parseLong(rcValue));
                        }

                        // An empty or "0" r9 falls back to 3600. For example, "7200" stores 7200,
                        // while "" or "0" stores 3600.
                        if (!com.chuanglan.shanyan_sdk.utils.StringUtil.isEmpty(r9Value) && !"0".equals(r9Value)) {
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "r9", Long.parseLong(r9Value));
                        } else {
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "r9", 3600L);
                        }

                        if (com.chuanglan.shanyan_sdk.utils.StringUtil.isNotEmpty(rxValue)) {
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "rx", Long.parseLong(rxValue));
                        }

                        // When ry is absent a fixed built-in string is stored instead, so the key
                        // is always set once this point is reached.
                        if (com.chuanglan.shanyan_sdk.utils.StringUtil.isNotEmpty(ryValue)) {
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "ry", ryValue);
                        } else {
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "ry", "0MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJaqWkyQhbQ6EbYBFaxhfblDc3wmzSV27D/CncV6b1dG9DW/9rPqKLP9TvpcxA8OTgQR/WZ1YKwtcHJurR83spkCAwEAAQ==");
                        }

                        int preResult;
                        int cmccSwitch;
                        int cuccSwitch;
                        int ctccSwitch;
                        int initResultFlag;
                        // rk is a digit string: characters 0 to 2 are the cmcc, cucc and ctcc
                        // switches and character 3 is woSwitch; characters past the fourth are
                        // ignored. Each is compared with its stored value, which defaults to 1.
                        // For "1101" against stored 1,1,1,1, ctcc differs, so the operator manager
                        // is refreshed before the new values are written.
                        if (com.chuanglan.shanyan_sdk.utils.StringUtil.isNotEmpty(rkValue) && rkValue.length() >= 4) {
                            cmccSwitch = Integer.parseInt(String.valueOf(rkValue.charAt(0)));
                            cuccSwitch = Integer.parseInt(String.valueOf(rkValue.charAt(1)));
                            ctccSwitch = Integer.parseInt(String.valueOf(rkValue.charAt(2)));
                            initResultFlag = Integer.parseInt(String.valueOf(rkValue.charAt(3)));
                            preResult = com.chuanglan.shanyan_sdk.utils.PrefsUtil.getInt(this.owner.context, "cmccSwitch", 1);
                            int initSpecialTypeFlag = com.chuanglan.shanyan_sdk.utils.PrefsUtil.getInt(this.owner.context, "cuccSwitch", 1);
                            int rnSwitchFlag = com.chuanglan.shanyan_sdk.utils.PrefsUtil.getInt(this.owner.context, "ctccSwitch", 1);
                            int initTimeOutFlag = com.chuanglan.shanyan_sdk.utils.PrefsUtil.getInt(this.owner.context, "woSwitch", 1);
                            if (preResult != cmccSwitch || initSpecialTypeFlag != cuccSwitch || rnSwitchFlag != ctccSwitch || initResultFlag != initTimeOutFlag) {
                                OperatorManager.getInstance().refresh(this.owner.context);
                            }

                            // Writes happen after the comparison so that the comparison sees the
                            // previous values.
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "woSwitch", initResultFlag);
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "cmccSwitch", cmccSwitch);
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "cuccSwitch", cuccSwitch);
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "ctccSwitch", ctccSwitch);
                        } else if (com.chuanglan.shanyan_sdk.utils.StringUtil.isNotEmpty(rkValue) && rkValue.length() == 3) {
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "cmccSwitch", Integer.parseInt(String.valueOf(rkValue.charAt(0))));
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "cuccSwitch", Integer.parseInt(String.valueOf(rkValue.charAt(1))));
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "ctccSwitch", Integer.parseInt(String.valueOf(rkValue.charAt(2))));
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "woSwitch", 0);
                        }

                        // Prefetches phone info only for request type 1 and only while the stored
                        // preResult flag is false, setting initResult first.
                        if (!com.chuanglan.shanyan_sdk.utils.PrefsUtil.getBoolean(this.owner.context, "preResult", false) && this.requestType == 1) {
                            com.chuanglan.shanyan_sdk.utils.PrefsUtil.put(this.owner.context, "initResult", true);
                            this.owner.prefetchPhoneInfo(this.owner.context);
                        }

                        // Success is reported with code 1022 and the uptime elapsed since
                        // startMillis.
                        String msg1022 = com.chuanglan.shanyan_sdk.utils.StringUtil.buildResult(1022, "初始化成功", "初始化成功");
                        endTime = SystemClock.uptimeMillis();
                        this.owner.onInitSucceeded(this.requestType, "初始化成功", false, msg1022, endTime - this.startMillis, this.timeoutMillis);
                        return;
                    }

                    // r1 was "0" but r3 was missing; the owner derives the message text from the
                    // raw result.
                    String msg1002 = com.chuanglan.shanyan_sdk.utils.StringUtil.buildResult(1002, this.owner.getErrorMessage(result), result);
                    long endTime = SystemClock.uptimeMillis();
                    this.owner.onInitFailed(1002, this.requestType, msg1002, "" + resp, this.owner.getErrorMessage(result), endTime - this.startMillis, this.timeoutMillis);
                    return;
                }

                // A nonzero or missing r1 is passed as the code string, e.g. "" + "1001" gives
                // "1001".
                String msg1019 = com.chuanglan.shanyan_sdk.utils.StringUtil.buildResult(1019, this.owner.getErrorMessage(result), result);
                long endTime = SystemClock.uptimeMillis();
                this.owner.onInitFailed(1019, this.requestType, msg1019, "" + resp, this.owner.getErrorMessage(result), endTime - this.startMillis, this.timeoutMillis);
                return;
            }

            // Reached only for an empty body; the raw result is passed as the cause.
            String msg1002 = com.chuanglan.shanyan_sdk.utils.StringUtil.buildResult(1002, this.owner.getErrorMessage(result), result);
            long endTime = SystemClock.uptimeMillis();
            this.owner.onInitFailed(1002, this.requestType, msg1002, "1002", result, endTime - this.startMillis, this.timeoutMillis);
        } catch (JSONException exception) {
            // Parse failures from the JSONObject constructor become 1014, with the exception class
            // name as the short cause.
            exception.printStackTrace();
            com.chuanglan.shanyan_sdk.utils.LogUtil.error("ExceptionShanYanTask", "getOperatorData Exception_e=", exception);
            String errorDesc = com.chuanglan.shanyan_sdk.utils.StringUtil.buildResult(1014, exception.getClass().getSimpleName(), "getOperatorData--Exception_e=" + exception.toString());
            long endTime = SystemClock.uptimeMillis();
            this.owner.onInitFailed(1014, this.requestType, errorDesc, "1014", exception.getClass().getSimpleName(), endTime - this.startMillis, this.timeoutMillis);
        }

    }

    /**
     * The first failure retries. With initRetryFlag 0, the owner gets a new request for the same
     * endpoint, the flag is set to 1 before requestInit runs, and the original start and timeout
     * are reused. The flag is not reset in this handler, so a later failure reaches the 1007
     * branch.
     */
    @Override
    public void onFailure(String errorDesc, String exception) {
        if (this.owner.initRetryFlag == 0) {
            int retryCount = SdkConfig.retryCount;
            this.owner.request = new HttpRequest("https://fs.cl2009.com/flash/thin/accountInit/v3", this.owner.context);
            // Logs only the first 15 characters of the endpoint, together with the flag value
            // before it is changed.
            com.chuanglan.shanyan_sdk.utils.LogUtil.debug("ProcessShanYanLogger", "init onFailure again", errorDesc, "https://fs.cl2009.com/flash/thin/accountInit/v3".substring(0, 15), this.owner.initRetryFlag);
            this.owner.initRetryFlag = 1;
            this.owner.requestInit(requestType, startMillis, timeoutMillis);
        } else {
            // The second failure reports 1007, with the exception text as the cause and the error
            // description appended to the detail.
            String msgDesc = com.chuanglan.shanyan_sdk.utils.StringUtil.buildResult(1007, exception, "getOperatorInfo()" + errorDesc);
            long endTime = SystemClock.uptimeMillis();
            this.owner.onInitFailed(1007, requestType, msgDesc, "1007", exception, endTime - startMillis, timeoutMillis);
        }

    }
}
