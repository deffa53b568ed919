/*
 * Pages the user's comments through MineHomepageRequest, using a timestamp cursor and a has-more
 * flag that CommentListCallback writes back. clear cancels the pending comment request.
 */
package cn.ralvitor.ecalendar.pad.mine.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.mine.model.MineHomepageRequest;
import cn.ralvitor.ecalendar.pad.module.mine.view.CommentView;

public class CommentPresenter implements Cache{
    CommentView mView;
    private MineHomepageRequest mModel;
    private String mUserKey;
    long mTimestamp;
    /**
     * hasMore starts false here, so a non-refresh requestList before the first refresh only stops
     * load-more.
     */
    boolean hasMore;

    public CommentPresenter(CommentView view) {
        this.mView = view;
        mModel = new MineHomepageRequest();
    }

    @Override
    public void clear() {
        mModel.cancelComments();
    }

    // 请求评论列表
    public void requestList(boolean isRefresh, boolean showLoading) {
        if (isRefresh) {
            this.mTimestamp = System.currentTimeMillis() + Integer.MAX_VALUE;
            this.hasMore = true;
        }
        if (!hasMore) {
            mView.finishLoadingMore();
            return;
        }
        mModel.loadComments(mUserKey, mTimestamp, new CommentListCallback(this, showLoading, isRefresh));
    }

    public void setUserKey(String userKey) {
        if (!StringUtils.isBlank(userKey)) {
            mUserKey = userKey;
        }
        // The refresh runs even for a blank key, and then uses whichever key was stored before,
        // possibly none.
        requestList(true, true);
    }
}
