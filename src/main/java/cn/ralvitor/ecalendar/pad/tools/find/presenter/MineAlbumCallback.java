/*
 * Completes the logged-in branch of the collection panel. It posts the user's album total on the
 * event bus and appends each returned album, as a FindItem, to the list gathered from recent
 * records. It then shows the combined list, capped and sorted. On failure it shows the recent
 * records alone.
 */
package cn.ralvitor.ecalendar.pad.tools.find.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.album.MineAlbumListBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.MineTimeAlbumBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.tools.album.model.ItemIdHolder;
import cn.ralvitor.ecalendar.pad.tools.find.item.FindItem;

import java.util.List;

class MineAlbumCallback extends CallbackHolder.EmptyCallback {

    final SearchPresenter presenter;
    /**
     * This is the same list object the presenter passed in, and add changes it in place.
     */
    final List albums;

    MineAlbumCallback(SearchPresenter presenter, List albums) {
        this.presenter = presenter;
        this.albums = albums;
    }

    @Override
    public void onSuccess(Object object) {
        MineAlbumListBean.MineAlbumBean albumBean = (MineAlbumListBean.MineAlbumBean) object;
        //发送生命集数量
        de.greenrobot.event.EventBus.getDefault().post(new ItemIdHolder(albumBean.getTotal_count()));
        List<MineTimeAlbumBean> data = albumBean.getList();
        if (data != null && !data.isEmpty()) {
            for (MineTimeAlbumBean albumModel : data) {
                FindItem item = new FindItem();
                item.setId(albumModel.getId());
                //256为生命集类型
                item.setType(256);
                item.setTitle(albumModel.getTitle());
                // The album's base time becomes the sort key, so albums mix with recent records by
                // time.
                item.setSortTime(albumModel.getBaseTime());
                albums.add(item);
            }
        }
        presenter.mView.showCollectTools(presenter.sortData(albums, true));
    }

    @Override
    public void onFail(Object error) {
        presenter.mView.showCollectTools(presenter.sortData(albums, true));
    }
}
