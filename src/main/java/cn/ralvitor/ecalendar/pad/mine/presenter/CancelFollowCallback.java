/*
 * Reports an unfollow request for one list item. A progress dialog is shown on start and dismissed
 * on every outcome. On success, the first status entry in the reply replaces the item's
 * attention_status, the row at position is redrawn, and the view gets onAttentionChanged(false).
 */
package cn.ralvitor.ecalendar.pad.mine.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.mine.AttentionBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.FollowStatusBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

import java.util.List;

class CancelFollowCallback extends CallbackHolder.EmptyCallback {
    final AttentionPresenter presenter;
    final AttentionBean bean;
    final int position;

    CancelFollowCallback(AttentionPresenter presenter, AttentionBean bean, int position) {
        this.presenter = presenter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onProgress(Object o) {
        presenter.mView.showProgressDialog();
    }

    @Override
    public void onFail(Object o) {
        // A String reason is shown as a toast; any other failure object shows the generic error
        // view.
        if (o instanceof String) {
            String message = (String) o;
            presenter.mView.showToast(message);
        } else {
            presenter.mView.showError();
        }
        presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onSuccess(Object o) {
        FollowStatusBean.StatusResult result = (FollowStatusBean.StatusResult) o;
        if (result != null) {
            List<FollowStatusBean.FollowBean> list = result.attention_status_list;
            if (list != null && !list.isEmpty()) {
                // Only the first entry is read, and the AttentionBean is changed in place so the
                // redrawn row shows the new status.
                bean.attention_status = result.attention_status_list.get(0).attention_status;
                presenter.mView.refreshItem(position);
                presenter.mView.onAttentionChanged(false);
            }
        }
        presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onStep(String msg, int status) {
        // Status 1004 also opens login; the message is toasted for any status.
        if (status == 1004) {
            presenter.mView.startLogin();
        }
        presenter.mView.showToast(msg);
        presenter.mView.dismissProgressDialog();
    }
}
