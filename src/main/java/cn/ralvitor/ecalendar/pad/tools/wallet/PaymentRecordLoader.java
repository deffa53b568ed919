/*
 * Each loadPage call reports progress and then requests one page of records with the common
 * parameters. The response goes to a RecordResponseCallback that holds this loader and the page
 * number, so it can fill the shared records bean and report to listener. The records object is
 * supplied by the caller and kept for the loader's lifetime, so pages can build on it.
 */
package cn.ralvitor.ecalendar.pad.tools.wallet;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.net.WalletPaymentRecordListBean;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.HashMap;

/** Loads pages of payment records into records; RecordResponseCallback reports to listener. */
class PaymentRecordLoader {
    final Context context;
    final WalletPaymentRecordListBean records;
    final CallbackHolder.FullCallback listener;

    PaymentRecordLoader(Context context, WalletPaymentRecordListBean records, CallbackHolder.FullCallback listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;
        // Guarantees a non-null data holder, so the response handling never has to create it.
        if (records.data == null) {
            records.data = new WalletPaymentRecordListBean.RecordData();
        }
    }

    void loadPage(int page) {
        // Progress is reported with a null argument before the request is sent.
        listener.onProgress(null);
        HashMap<String, String> params = new HashMap<>();
        // The page is sent as text, e.g. page 2 becomes "2". It is put in before the common
        // parameters are added.
        params.put("page", String.valueOf(page));
        HttpManager.addCommonParams(context, params);
        // Tagged "wallet_records"; the page is passed on so the callback knows which page
        // answered.
        NetRequest.getJson("wallet_records", context, AppConfig.walletRecordsUrl, params, WalletPaymentRecordListBean.class, new RecordResponseCallback(this, page));
    }
}
