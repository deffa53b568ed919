/*
 * Requests pages of a user's praise list, using mTimestamp as a paging cursor. A refresh resets
 * the cursor to 0. Any other request reuses the start_time that PraiseListCallback saved from the
 * last non-empty page. clear cancels outstanding requests.
 */
package cn.ralvitor.ecalendar.pad.mine.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.mine.model.PraiseModel;
import cn.ralvitor.ecalendar.pad.module.mine.view.PraiseListView;

public class PraiseListPresenter implements Cache {
    /**
     * 0 is the first-page cursor. It is reset on refresh and updated only by
     * PraiseListCallback.onSuccess.
     */
    long mTimestamp = 0;
    private PraiseModel mPraiseListModel;
    PraiseListView mIPraiseListView;

    public PraiseListPresenter(PraiseListView iPraiseListView) {
        mPraiseListModel = new PraiseModel();
        mIPraiseListView = iPraiseListView;
    }

    public void requestPraiseListData(long ssyUId, final boolean refresh) {

        //是刷新，就从新获取数据
        //非刷新情况下，这个timestamp是接口请求成功设置的值
        if (refresh) {
            mTimestamp = 0;
        }

        //发起请求，获取点赞列表
        mPraiseListModel.requestPraiseList(ssyUId, mTimestamp, new PraiseListCallback(this, refresh));
    }


    @Override
    public void clear() {
        mPraiseListModel.cancelRequests();
    }

}
