/*
 * Handles the response of the birthday SMS list request by writing it into the request's result
 * bean and reporting the outcome on the request's listener. All handling happens in checkSession.
 * The isRefresh flag picks onPartial over onFail for network errors and for unexpected statuses.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.net;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.BirthSmsListResponseBean;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class BirthSmsListCallback extends NetRequest.JsonCallback<BirthSmsListResponseBean> {
    final BirthSmsListRequest request;
    final boolean              isRefresh;

    BirthSmsListCallback(final BirthSmsListRequest request, boolean isRefresh) {
        super();
        this.request = request;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onError(VolleyError error) {
        // A refresh failure goes to onPartial, and any other failure goes to onFail, both without
        // a bean.
        if (isRefresh) {
            request.listener.onPartial(null);
        } else {
            request.listener.onFail(null);
        }
    }

    @Override
    public void onSuccess(BirthSmsListResponseBean bean) {
    }

    @Override
    public void checkSession(BirthSmsListResponseBean bean) {
        int status = bean.status;
        // With status 1000, the list size chooses the path. For example, 3 items replace the
        // result list and call onSuccess, while 0 items clear it and call onRetry(null).
        if (status == 1000) {
            if (bean.data.size() > 0) {
                request.result.status = bean.status;
                ((BaseResponse) request.result).desc = bean.desc;
                // Clearing first leaves the shared result holding only this response's items.
                request.result.data.clear();
                request.result.data.addAll(bean.data);
                request.listener.onSuccess(null);
            } else {
                request.result.status = bean.status;
                ((BaseResponse) request.result).desc = bean.desc;
                request.result.data.clear();
                request.listener.onRetry(null);
            }
        } else if (status == 1020) {
            request.result.status = bean.status;
            ((BaseResponse) request.result).desc = bean.desc;
            request.result.data.clear();
            request.listener.onRetry(bean);
        } else if (isRefresh) {
            request.listener.onPartial(bean);
        } else {
            request.listener.onFail(bean);
        }
    }
}
