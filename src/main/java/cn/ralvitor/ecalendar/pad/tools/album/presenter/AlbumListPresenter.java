/*
 * Loads the user's album list page by page and keeps an already loaded list in step with album
 * change events. requestAlbumList asks AlbumApi for 20 items starting at mQueryTime.
 * AlbumListCallback reads mView and writes mQueryTime directly, moving the cursor to the returned
 * start time, so each load-more continues where the previous non-empty page ended. clear cancels
 * an outstanding album list request.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.bus.event.AlbumChangeEvent;
import cn.ralvitor.ecalendar.pad.bean.net.album.MineTimeAlbumBean;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.tools.album2.AlbumApi;
import cn.ralvitor.ecalendar.pad.tools.album3.MineTimeAlbumView;

import java.util.List;

/**
 * 相册列表处理Presenter
 */
public class AlbumListPresenter implements Cache {
    private static final int FLAG_DEFAULT_PAGE_SIZE = 20;

    MineTimeAlbumView mView;
    /**
     * Time cursor for the next page: it is reset to the current time on reload and otherwise set
     * by AlbumListCallback, and stays 0 until the first reload.
     */
    long mQueryTime;
    private AlbumApi mModel;

    public AlbumListPresenter(MineTimeAlbumView view) {
        mView = view;
        mModel = new AlbumApi();
    }

    @Override
    public void clear() {
        mModel.cancelAlbumList();
    }

    /**
     * 处理相册属性变更事件
     */
    public void handleAlbumChanged(AlbumChangeEvent albumChangeEvent, List<MineTimeAlbumBean> albumList) {
        // Only entries whose type is 1 are matched against albumId, and only the first match is
        // used. Types 0, 2 and 4 change that item in place and pass its index to showAlbumCount;
        // type 3 only finds the index for selectTab and leaves the list as it is; other types do
        // nothing. Example: type 0, albumId 42 and a list of [type 2 id 42, type 1 id 42] sets the
        // title at index 1 and calls showAlbumCount(1).
        if (2 == albumChangeEvent.type) {
            //更新类型为封面
            for (int i = 0; i < albumList.size(); i++) {
                if (albumList.get(i).getType() == 1) {
                    if (albumList.get(i).getId() == albumChangeEvent.albumId) {
                        albumList.get(i).setCover(albumChangeEvent.value);
                        //更新列表对应item
                        mView.showAlbumCount(i);
                        break;
                    }
                }
            }
            return;
        }
        if (0 == albumChangeEvent.type) {
            //更新类型为名称
            for (int i = 0; i < albumList.size(); i++) {
                if (albumList.get(i).getType() == 1) {
                    if (albumList.get(i).getId() == albumChangeEvent.albumId) {
                        albumList.get(i).setTitle(albumChangeEvent.value);
                        //更新列表对应item
                        mView.showAlbumCount(i);
                        break;
                    }
                }
            }
            return;
        }
        if (3 == albumChangeEvent.type) {
            //更新类型为删除
            int deleteIndex = -1;
            for (int i = 0; i < albumList.size(); i++) {
                if (albumList.get(i).getType() == 1) {
                    if (albumList.get(i).getId() == albumChangeEvent.albumId) {
                        deleteIndex = i;
                        break;
                    }
                }
            }
            if (deleteIndex != -1) {
                //删除单体
                mView.selectTab(deleteIndex);
            }
            return;
        }
        if (4 == albumChangeEvent.type) {
            //更新类型为状态
            for (int i = 0; i < albumList.size(); i++) {
                if (albumList.get(i).getType() == 1) {
                    if (albumList.get(i).getId() == albumChangeEvent.albumId) {
                        // The event's value is not used for this type; the state is always set to
                        // 1.
                        albumList.get(i).setState(1);
                        //更新列表对应item
                        mView.showAlbumCount(i);
                        break;
                    }
                }
            }
        }
    }

    public void requestAlbumList(boolean isReload) {
        // A reload restarts from now, while a load-more reuses the cursor left by the previous
        // callback.
        if (isReload) {
            mQueryTime = System.currentTimeMillis();
        }
        mModel.fetchMineAlbumList(mQueryTime, FLAG_DEFAULT_PAGE_SIZE, new AlbumListCallback(this, isReload));
    }

}
