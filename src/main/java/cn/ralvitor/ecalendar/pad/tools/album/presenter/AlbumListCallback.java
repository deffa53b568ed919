/*
 * Receives the result of one album-list page request made by AlbumListPresenter and turns it into
 * view calls. The refresh flag chooses between pull-to-refresh and load-more handling. A success
 * posts the total album count on the EventBus and stores the page's start time in the presenter's
 * mQueryTime, so the next load-more continues from there, before passing the page to the view. The
 * progress dialog shown in onProgress is dismissed on both success and failure.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.album.MineAlbumListBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.MineTimeAlbumBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.tools.album.model.ItemIdHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

class AlbumListCallback extends CallbackHolder.EmptyCallback {
    private final AlbumListPresenter owner;
    /**
     * True for a request started with isReload, which reset the query time; false for a load-more
     * request that continues from the stored time.
     */
    private final boolean refresh;

    AlbumListCallback(AlbumListPresenter owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void onProgress(Object data) {
        owner.mView.showProgressDialog();
    }

    @Override
    public void onFail(Object data) {
        // A failure finishes the load-more (and a failed refresh also its refresh); the items
        // already shown stay.
        if (refresh) {
            owner.mView.showNetworkError();
        }
        // A String payload becomes the toast text; any other payload, including null, falls back
        // to the generic network error.
        if (data instanceof String) {
            owner.mView.showToast((String) data);
        } else {
            owner.mView.showNetError();
        }
        owner.mView.dismissProgressDialog();
        if (refresh) {
            owner.mView.showPullRefreshDone();
        } else {
            owner.mView.showNetworkError();
        }

    }

    @Override
    public void onSuccess(Object data) {
        owner.mView.dismissProgressDialog();
        //无论列表是否为空，都发送相册总数
        MineAlbumListBean.MineAlbumBean mineAlbumBean = (MineAlbumListBean.MineAlbumBean) data;
        // The payload cast above is unchecked, so a success payload that is not a MineAlbumBean
        // throws ClassCastException before any list handling.
        EventBus.getDefault().post(new ItemIdHolder(mineAlbumBean.getTotal_count()));

        List<MineTimeAlbumBean> albumList = mineAlbumBean.getList();
        if (albumList != null && !albumList.isEmpty()) {
            // Only a non-empty page moves the cursor, so after an empty load-more the next request
            // asks again from the same start time.
            owner.mQueryTime = mineAlbumBean.getStart_time();
            if (refresh) {
                //下拉刷新
                owner.mView.appendAlbumsByTime(albumList);
            } else {
                //上拉加载更多
                owner.mView.showAlbumsByTime(albumList);
            }
        } else {
            if (refresh) {
                //下拉刷新无一条相册数据，显示空白区域
                owner.mView.showEmptyState();
            } else {
                //上拉加载更多无更多内容
                owner.mView.showLoadMoreEnd();
            }
        }
        if (refresh) {
            owner.mView.showPullRefreshDone();
        } else {
            owner.mView.showNetworkError();
        }
    }
}
