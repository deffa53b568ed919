/*
 * Builds and sends the gdt ad request and the impression report through NetRequest. requestAd
 * sends a position id and an MD5 hex of the lower-cased IMEI read from AppSettings, and hands the
 * reply to the caller's callback through GdtLoadCallback. reportImpression sends a plain string
 * request to the given URL and passes no callback.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import cn.ralvitor.ecalendar.pad.bean.net.GdtAdResultBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.common.util2.FileMd5Utils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class GdtAdLoader {
    public void requestAd(CallbackHolder.BaseCallback callback) {
        final HashMap<String, String> paramMap = new HashMap<>(16);
        final String gdtPosId = "YOUR_GDT_POS_ID";
        paramMap.put("pos_id", gdtPosId);
        final String imei = AppSettings.getInstance(ApplicationManager.appContext).getImei();
        // Lower-casing before hashing makes the digest the same whatever letter case the IMEI is
        // stored in.
        final String imeiMd5 = FileMd5Utils.md5Hex(imei.toLowerCase().getBytes(StandardCharsets.UTF_8));
        paramMap.put("imei_md5", imeiMd5);
        final String url = "http://infotrack.gdt.qq.com/game_center";
        NetRequest.getJsonUnsigned(requestTag, ApplicationManager.appContext, url, paramMap, GdtAdResultBean.class, new GdtLoadCallback(this, callback));
    }

    public void reportImpression(String url) {
        NetRequest.requestString(impressionTag, ApplicationManager.appContext, url, null, null);
    }

    /**
     * These fields are set when the loader is constructed, before requestAd can be called.
     * Including toString gives requests from different loaders different tags.
     */
    private final String requestTag = "gdt_request_tag" + this.toString();
    private final String impressionTag = "gdt_impression_tag" + this.toString();
}
