/*
 * Builds one ReportDetails from the values captured at construction, plus device, network and
 * stored values, and passes it to RetryRequester.sendReport. Nothing is built or sent when the
 * stored "rj" setting is -1 or SdkConfig.reportEnabled is false. After the first type-1 report it
 * may start a HandlerThread that runs RetryTask after a stored delay to reschedule cached reports.
 * The atomic timerStarted flag on the requester limits that to once per requester. Exceptions
 * thrown inside run are caught and printed.
 */
package app.report;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import app.auth.sdk.SdkConfig;

import com.chuanglan.shanyan_sdk.utils.DeviceFallbackUtil;
import com.chuanglan.shanyan_sdk.utils.DeviceInfoUtil;
import com.chuanglan.shanyan_sdk.utils.LogUtil;
import com.chuanglan.shanyan_sdk.utils.NetworkUtil;
import com.chuanglan.shanyan_sdk.utils.PrefsUtil;
import com.chuanglan.shanyan_sdk.utils.StringUtil;

class ReportTask implements Runnable {
    final String appId;

    final RetryRequester client;

    final String checkFlag;
    final long costTime;
    final long endTime;
    final String extra;
    final boolean forceSend;
    final int errorCode;
    final String mode;
    final boolean noUuid;
    final String operator;
    final String payload;
    final int requestType;
    final String source;

    ReportTask(RetryRequester client, int requestType, String mode, int errorCode, String source, String checkFlag, String appId, boolean noUuid, String operator, long costTime, long endTime, String payload, String extra, boolean forceSend) {
        this.client = client;
        this.requestType = requestType;
        this.mode = mode;
        this.errorCode = errorCode;
        this.source = source;
        this.checkFlag = checkFlag;
        this.appId = appId;
        this.noUuid = noUuid;
        this.operator = operator;
        this.costTime = costTime;
        this.endTime = endTime;
        this.payload = payload;
        this.extra = extra;
        this.forceSend = forceSend;
    }

    @Override
    public void run() {
        try {
            // Defaults to 600 when unset; -1 disables reporting entirely, and 0 still reports but
            // blocks the delayed retry pass below.
            long reportSetting = PrefsUtil.getLong(this.client.context, "rj", 600L);
            LogUtil.info("NetworkShanYanLogger", "full params", reportSetting, this.requestType, this.mode, this.errorCode, SdkConfig.reportEnabled, this.source, this.checkFlag);
            if (reportSetting != -1) {
                if (!SdkConfig.reportEnabled) {
                    return;
                }
                ReportDetails details = new ReportDetails();
                details.appId = this.appId;
                details.sdkType = "JC";
                details.osVersion = Build.VERSION.RELEASE;
                String deviceInfo = DeviceInfoUtil.getDeviceInfo();
                // Falls back to the second device-info source when the first yields an empty
                // value.
                if (!StringUtil.isNotEmpty(deviceInfo)) {
                    deviceInfo = DeviceFallbackUtil.getDeviceInfo();
                }
                details.deviceInfo = deviceInfo;
                details.sdkVersion = "2.3.6.1";

                // With noUuid the report carries an empty uuid instead of the stored one.
                if (this.noUuid) {
                    details.uuid = "";
                } else {
                    details.uuid = PrefsUtil.getString(this.client.context, "uuid", "");
                }
                details.noteGroup = NoteGroupHelper.getInstance().getNoteGroup();
                details.networkType = String.valueOf(NetworkUtil.getNetworkType(this.client.context));
                // Network flags are written as "0" when enabled and "-1" when not.
                details.dataState = NetworkUtil.isDataEnabled(this.client.context) ? "0" : "-1";
                details.wifiState = NetworkUtil.isWifiEnabled(this.client.context) ? "0" : "-1";
                details.requestType = String.valueOf(this.requestType);
                details.mode = this.mode;
                details.operator = this.operator;
                details.costTime = this.costTime;
                details.endTime = this.endTime;
                details.checkFlag = this.checkFlag;
                details.errorCode = String.valueOf(this.errorCode);
                details.message = StringUtil.sanitize(this.payload);
                details.extra = this.extra;
                details.detail = this.source;
                details.reportCount = 1;
                // By default the source goes in detail and the sanitized payload in message. For
                // any source other than "check_error" or "cache", with error code not 1011, they
                // swap: e.g. source "x" puts the payload in detail and "x" in message.
                if (!"check_error".equals(this.source) && !"cache".equals(this.source) && this.errorCode != 1011) {
                    details.detail = StringUtil.sanitize(this.payload);
                    details.message = this.source;
                }
                // Reports with error code 1032 are never sent, but the timer check below still
                // runs for them.
                if (this.errorCode != 1032) {
                    // Mode "1" with check flag "0" on any request type but 3 always sends with
                    // true; every other case passes the caller's forceSend.
                    if ("1".equals(this.mode) && "0".equals(this.checkFlag) && this.requestType != 3) {
                        this.client.sendReport(details, true);
                    } else {
                        this.client.sendReport(details, this.forceSend);
                    }
                }
                // On the first type-1 report, schedule a delayed pass over the cached reports
                if (1 == this.requestType && !this.client.timerStarted.getAndSet(true) && reportSetting != 0) {
                    // Stored as text, defaulting to "120", and multiplied by 1000 as a delay in
                    // milliseconds, e.g. 120 gives 120000. Non-numeric text throws and is caught
                    // below, and zero or negative values skip the pass.
                    long parseLong = Long.parseLong(PrefsUtil.getString(this.client.context, "rh", "120"));
                    if (parseLong > 0) {
                        HandlerThread handlerThread = new HandlerThread("HandlerThread");
                        handlerThread.start();
                        new Handler(handlerThread.getLooper()).postDelayed(new RetryTask(this), parseLong * 1000);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
