/*
 * Uploads one calendar record at a time through a lazily created shared instance. uploadRecord
 * returns at once, and a thread-pool task reads the record's JSON from SyncDataManager, encrypts
 * it, wraps it under a data key and posts it with device and common parameters to the upload URL.
 */
package cn.ralvitor.ecalendar.pad.upload;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.util2.ThreadPoolManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.sync.SyncDataManager;

import java.util.Hashtable;

import org.json.JSONObject;

public class DataUploader {
    private static DataUploader instance;

    public static DataUploader getInstance() {
        if (instance == null) {
            synchronized (DataUploader.class) {
                if (instance == null) {
                    instance = new DataUploader();
                }

            }
        }
        return instance;
    }

    /**
     * 上传单条的数据
     */
    public void uploadRecord(final int id, int _catid) {
        // Category 7 is never uploaded; the call returns without scheduling any work.
        if (_catid == 7) return;
        ThreadPoolManager.getInstance().execute(() -> {
            try {
                JSONObject jobj = SyncDataManager.getInstance(ApplicationManager.context).getItemJson(id);
                // A missing record gives null here, and then nothing is sent.
                if (jobj != null) {

                    Hashtable<String, String> params = new Hashtable<>();
                    params.put("imei", AppSettings.getInstance(ApplicationManager.context).getImei());
                    params.put("mac", AppSettings.getInstance(ApplicationManager.context).getMacAddress());
                    HttpManager.addCommonParams(ApplicationManager.context, params);
                    // The JSON text goes to doTheEncrypt with mode argument 9, and the posted body
                    // carries its result in place of the plain JSON.
                    String data = EcalendarLib.getInstance().doTheEncrypt(jobj.toString(), 9);
                    JSONObject obj = new JSONObject();
                    obj.put("data", data);
                    HttpManager.getInstance().doPost(AppConfig.UPLOAD_URL, params, obj.toString());
                }
            } catch (Exception e) {
                // Any failure is only logged by its message, and the caller gets no result.
                Logger.error(e.getMessage());
            }
        });

    }


}
