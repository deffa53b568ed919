/*
 * Receives one page of the shielded-users list, merges it into the manager's shieldBean and tells
 * the manager's FullCallback which outcome occurred. All handling happens in checkSession and
 * onError, while onSuccess is empty. Page 1 replaces the stored list and later pages append to it,
 * and onStart is called after every outcome.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import cn.ralvitor.ecalendar.pad.bean.net.PrivateMessageShieldBean;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import com.android.volley.VolleyError;

class ShieldListCallback extends NetRequest.JsonCallback<PrivateMessageShieldBean> {
    final MessageShieldManager owner;
    final int page;
    final boolean refresh;

    ShieldListCallback(MessageShieldManager owner, int page, boolean refresh) {
        this.owner = owner;
        this.page = page;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(PrivateMessageShieldBean response) {

    }

    @Override
    public void checkSession(PrivateMessageShieldBean response) {
        // The page is recorded before the status check, so the failure branch's shieldBean.page
        // test sees this request's page.
        owner.shieldBean.page = page;
        if (response.status == 1000) {
            owner.shieldBean.data.hasMore = response.data.hasMore;
            owner.shieldBean.data.desc = response.data.desc;
            if (page == 1) {
                owner.shieldBean.data.list.clear();
            }
            if (response.data.list.size() > 0) {
                for (PrivateMessageShieldBean.List s : response.data.list) {
                    // Every user in this list is shielded, so each entry is flagged before it is
                    // added.
                    s.isShield = true;
                }
                owner.shieldBean.data.list.addAll(response.data.list);
                // Example: page 1 with three users calls onCommit, while page 2 with zero users
                // calls onMerge.
                if (page == 1) {
                    owner.callback.onCommit(null);
                } else {
                    owner.callback.onAbort(null);
                }
            } else {
                if (page == 1) {
                    owner.callback.onUpdate(null);
                } else {
                    owner.callback.onMerge(null);
                }
            }
        } else {
            if (owner.shieldBean.page == 1) {
                if (refresh) {
                    owner.callback.onCache(null);
                } else {
                    owner.callback.onRollback(null);
                }
            } else {
                owner.callback.onRetry(null);
            }
        }
        owner.callback.onStart();
    }

    @Override
    public void onError(VolleyError e) {
        if (page == 1) {
            // A transport error routes the same way as a status other than 1000.
            if (refresh) {
                owner.callback.onCache(null);
            } else {
                owner.callback.onRollback(null);
            }
        } else {
            owner.callback.onRetry(null);
        }
        owner.callback.onStart();
    }
}
