/*
 * Drives the followed-users screen. It pages the list through MineHomepageRequest with a timestamp
 * cursor and a has-more flag that AttentionListCallback updates. It also turns follow-button taps
 * into follow or unfollow requests, whose callbacks patch the tapped item. setUserKey should come
 * first, because the key it stores is sent with every list request and it starts the first
 * refresh.
 */
package cn.ralvitor.ecalendar.pad.mine.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.mine.AttentionBean;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.mine.model.MineHomepageRequest;
import cn.ralvitor.ecalendar.pad.module.mine.view.AttentionView;

public class AttentionPresenter implements Cache {
    AttentionView mView;
    private MineHomepageRequest mModel;
    private String mUserKey;
    long mTimestamp;
    boolean hasMore;

    public AttentionPresenter(AttentionView view){
        this.mView = view;
        mModel = new MineHomepageRequest();
        this.hasMore = true;
    }

    // 请求取消关注
    private void requestCancelFollow(AttentionBean bean, int position) {
        mModel.unfollow(bean.use_key, new CancelFollowCallback(this, bean, position));
    }

    // 请求关注
    private void requestFollow(AttentionBean bean, int position) {
        mModel.follow(bean.use_key, new FollowCallback(this, bean, position));
    }

    @Override
    public void clear() {
        mModel.cancelFollowList();
    }

    /**
     * 关注与取消关注同时处理
     * @param bean 用户信息
     * @param position 点击的条目
     * @param isLogin 用户是否登录
     * @param msg 登录提示语
     */
    public void handleFollowEvent(AttentionBean bean, int position, boolean isLogin, String msg) {
        if (bean == null) {
            return;
        }
        // 未登录，提示登录
        if (!isLogin) {
            mView.showToast(msg);
            return;
        }
        // 关注与取消关注
        int attentionStatus = bean.attention_status;
        // Any status outside 0 to 3 is ignored without feedback.
        if (attentionStatus == 0 || attentionStatus == 2) {
            // 状态为 0、2 时发起关注
            requestFollow(bean, position);
        } else if (attentionStatus == 1 || attentionStatus == 3) {
            // 状态为 1、3 时取消关注
            requestCancelFollow(bean, position);
        }
    }

    // 请求关注列表
    public void requestList(int pageSize, boolean isRefresh, boolean showLoading) {
        if (isRefresh) {
            // 开始请求，为第一页
            this.mTimestamp = System.currentTimeMillis() + Integer.MAX_VALUE;
            this.hasMore = true;
        }
        // With no more pages, the request is skipped and the load-more indicator is stopped
        // instead.
        if (!hasMore) {
            mView.finishLoadingMore();
            return;
        }
        mModel.loadFollowList(mUserKey, mTimestamp, pageSize, new AttentionListCallback(this, showLoading, isRefresh));
    }

    public void setUserKey(String usekey, int pageSize) {
        // A blank key is ignored and no request is made.
        if (!StringUtils.isBlank(usekey)) {
            this.mUserKey = usekey;
            requestList(pageSize, true, true);
        }
    }
}
