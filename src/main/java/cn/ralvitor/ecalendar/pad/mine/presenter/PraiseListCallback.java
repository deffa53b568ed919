/*
 * Handles one page of the praise list requested by PraiseListPresenter. The refresh flag is passed
 * to the view so it can replace or append the list. A non-empty page stores its start_time as the
 * presenter's paging cursor, then hands over the list and has_more. A failure shows the
 * load-failed state.
 */
package cn.ralvitor.ecalendar.pad.mine.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.PraiseListBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class PraiseListCallback extends CallbackHolder.EmptyCallback {
    final PraiseListPresenter praiseListPresenter;
    final boolean refresh;

    PraiseListCallback(PraiseListPresenter praiseListPresenter, boolean refresh) {
        this.praiseListPresenter = praiseListPresenter;
        this.refresh = refresh;
    }

    @Override
    public void onFail(Object obj) {
        praiseListPresenter.mIPraiseListView.showLoadFailed();
    }

    @Override
    public void onSuccess(Object obj) {
        //操作成功
        PraiseListBean.PraiseListData result = (PraiseListBean.PraiseListData) obj;
        // An empty page calls showNoData even when loading more, and leaves mTimestamp unchanged.
        if (result == null || result.getList() == null || result.getList().size() <= 0) {
            praiseListPresenter.mIPraiseListView.showNoData();
        } else {
            //存储，下次加载用到
            praiseListPresenter.mTimestamp = result.getStart_time();
            //设置数据
            praiseListPresenter.mIPraiseListView.showPraiseList(result.getList(), refresh, result.isHas_more());
        }
    }


}
