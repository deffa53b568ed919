/* Stand-in for the one-key login SDK's report record (renamed ShanYan, not served). */
package app.report;

import org.json.JSONException;
import org.json.JSONObject;

class ReportDetails {
    String appId, sdkType, osVersion, deviceInfo, sdkVersion, uuid, noteGroup, networkType, dataState, wifiState;
    String requestType, mode, operator, checkFlag, errorCode, message, extra, detail;
    long costTime, endTime;
    int reportCount;

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("appId", appId).put("sdkType", sdkType).put("osVersion", osVersion)
                .put("deviceInfo", deviceInfo).put("sdkVersion", sdkVersion).put("uuid", uuid)
                .put("noteGroup", noteGroup).put("networkType", networkType).put("dataState", dataState)
                .put("wifiState", wifiState).put("requestType", requestType).put("mode", mode)
                .put("operator", operator).put("costTime", costTime).put("endTime", endTime)
                .put("checkFlag", checkFlag).put("errorCode", errorCode).put("message", message)
                .put("extra", extra).put("detail", detail).put("reportCount", reportCount);
    }
}
