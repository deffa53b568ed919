package cn.ralvitor.ecalendar.pad.tools.notice.net;

import android.text.TextUtils;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.net.ShareUrlResponseBean;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;

class ShareUrlCallback extends NetRequest.JsonCallback<ShareUrlResponseBean> {

    final String contentId;
    final String otherData;
    final ShareUrlRequest owner;

    ShareUrlCallback(ShareUrlRequest request, String contentId, String otherData) {
        super();
        this.owner = request;
        this.contentId = contentId;
        this.otherData = otherData;
    }

    /**
     * Network errors report failure without detail.
     */
    @Override
    public void onError(VolleyError err) {
        owner.callback.onFailure();
    }

    @Override
    public void checkSession(ShareUrlResponseBean bean) {
        super.checkSession(bean);
        // Success requires status 1000 and a non-empty link. Anything else reports failure.
        if (bean.status == 1000 && !TextUtils.isEmpty(bean.data.link)) {
            // Stores the link for contentId together with the previously stored otherData.
            // loadShareUrl reads the stored shareUrl back from there.
            CalendarDbManager.getInstance(owner.context).saveOtherData(contentId, EcalendarTableDataBean.create(bean.data.link, otherData, 1));
            owner.callback.onSuccess(bean.data.link);
        } else {
            owner.callback.onFailure();
        }
    }

    @Override
    public void onSuccess(ShareUrlResponseBean bean) {
    }
}
