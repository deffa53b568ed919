/*
 * Drives a user's homepage screen. It loads the homepage info, then uses the cached result to
 * choose follow or unfollow, adjust the fan and attention counts, and open a private chat. Every
 * action except requestHomepageInfo and clear returns early (or getUserAvatar returns "") until
 * HomepageInfoCallback has stored mHomepageInfoBean. Requests go through MineHomepageRequest, and
 * the callbacks write results back into mView and mHomepageInfoBean. clear cancels all pending
 * requests.
 */
package cn.ralvitor.ecalendar.pad.mine.presenter;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.net.mine.HomepageInfoBean;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.mine.model.MineHomepageRequest;
import cn.ralvitor.ecalendar.pad.module.mine.view.HomepageView;
import cn.ralvitor.ecalendar.pad.sync.AccountManager;

public class HomepagePresenter implements Cache {
    private MineHomepageRequest mModel;
    HomepageView mView;

    /**
     * Replaced whole only by HomepageInfoCallback. Follow callbacks change attention_status in
     * place, and the count handlers change stat in place.
     */
    HomepageInfoBean.HomepageInfo mHomepageInfoBean;

    public HomepagePresenter(HomepageView view) {
        this.mView = view;
        mModel = new MineHomepageRequest();
    }


    @Override
    public void clear() {
        mModel.cancelAll();
    }

    public void requestHomepageInfo(String usId) {
        mModel.loadHomepageInfo(usId, new HomepageInfoCallback(this));
    }

    public void handleFollowEvent(boolean logined, String usId) {
        if (mHomepageInfoBean == null)
            return;
        // The self-page check comes before the login check, so tapping follow on your own page
        // opens settings and never asks you to log in.
        if (mHomepageInfoBean.isSelfPage()) {
            mView.openUserInfoSettings();
            return;
        }
        if (!logined) {
            mView.startLogin();
            return;
        }

        // Statuses 1 and 3 send an unfollow and 0 and 2 send a follow. Any other value does
        // nothing.
        switch (mHomepageInfoBean.attention_status) {
            case 1:
            case 3:
                requestCancelFollow();
                break;
            case 0:
            case 2:
                requestFollow();
                break;
            default:
                break;
        }
    }

    /**
     * Changes the viewed user's fan count after a follow or unfollow, and is skipped on your own
     * page. Decrementing stops at zero: a count of 0 stays 0 instead of becoming -1.
     */
    public void handleFollowStatusChange(boolean followed) {
        if (mHomepageInfoBean == null || mHomepageInfoBean.user_base_info == null
                || mHomepageInfoBean.stat == null || mHomepageInfoBean.isSelfPage()) {
            return;
        }
        if (followed) {
            mHomepageInfoBean.stat.fans_count += 1;
        } else {
            if (mHomepageInfoBean.stat.fans_count > 0) {
                mHomepageInfoBean.stat.fans_count -= 1;
            }
        }
        mView.updateStatInfo(mHomepageInfoBean);

    }

    /**
     * The own-page counterpart of handleFollowStatusChange. It runs only when isSelfPage is true
     * and changes attention_count instead of fans_count, with the same floor at zero.
     */
    public void handleFragmentFollowStatusChange(boolean followed) {
        if (mHomepageInfoBean == null || mHomepageInfoBean.user_base_info == null
                || mHomepageInfoBean.stat == null || !mHomepageInfoBean.isSelfPage()) {
            return;
        }
        if (followed) {
            mHomepageInfoBean.stat.attention_count += 1;
        } else {
            if (mHomepageInfoBean.stat.attention_count > 0) {
                mHomepageInfoBean.stat.attention_count -= 1;
            }
        }
        mView.updateStatInfo(mHomepageInfoBean);
    }

    private void requestFollow() {
        if (mHomepageInfoBean != null && mHomepageInfoBean.user_base_info != null) {
            mModel.follow(mHomepageInfoBean.user_base_info.user_key, new HomepageFollowCallback(this));
        }
    }

    private void requestCancelFollow() {
        if (mHomepageInfoBean != null && mHomepageInfoBean.user_base_info != null) {
            mModel.unfollow(mHomepageInfoBean.user_base_info.user_key, new UnfollowCallback(this));
        }
    }

    public String getUserAvatar() {
        return mHomepageInfoBean != null && mHomepageInfoBean.user_base_info != null
                ? mHomepageInfoBean.user_base_info.avatar : "";
    }

    /**
     * Checks run in order and stop at the first that fails: no loaded info does nothing, ssy_uid
     * <= 0 shows the disabled-user message, and a phone-verified value other than 1 asks to bind a
     * phone. Only then does the chat open with the uid, nickname and avatar.
     */
    public void sendPrivateMessage(String msg, Context context) {
        if (mHomepageInfoBean != null && mHomepageInfoBean.user_base_info != null) {
            if (mHomepageInfoBean.ssy_uid <= 0) {
                mView.showDisabledUserMessage();
                return;
            }
            int phoneVerified = AccountManager.getInstance(context).getMobilePhoneVerified();
            if (phoneVerified != 1) {
                mView.showBindPhoneDialog();
                return;
            }
            mView.openPrivateMessageChat(msg, mHomepageInfoBean.ssy_uid,
                    mHomepageInfoBean.user_base_info.nick_name, mHomepageInfoBean.user_base_info.avatar);
        }
    }

}
