package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import android.annotation.SuppressLint;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumTypeBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;
import cn.ralvitor.ecalendar.pad.tools.album.model.MusicEntry;
import cn.ralvitor.ecalendar.pad.tools.album2.AlbumApi;
import cn.ralvitor.ecalendar.pad.tools.album3.MusicPlayerView;
import de.greenrobot.event.EventBus;
import base.util.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Drives music selection for a MusicPlayerView. It loads music categories, fetches or reuses each
 * category's music list, loads device music for the local category on a background thread, and
 * posts each choice as a MusicEntry on the default EventBus. initHasAutoMatch and initMusicType
 * should run before any list arrives, because the list callbacks read hasAutoMatch and
 * checkCurrentList compares against mCurrentId. AlbumTypeListCallback supplies the categories,
 * MusicListCallback fills mMusicListCache, and the local-music runnables come back through
 * checkCurrentList.
 */
public class MusicPresenter implements Cache {

    /**
     * The category id that handleTypeSelect and refreshLocalMusic treat as local music, which is
     * loaded from the device, not fetched, and is never cached.
     */
    public static final int LOCAL_MUSIC_TYPE_ID = -4096;
    MusicPlayerView mView;
    AlbumApi mModel;
    /**
     * Music lists keyed by category id, filled by MusicListCallback.
     */
    Map<Long,List<MusicBean>> mMusicListCache;
    private MusicBean mCurrentMusicBean;
    /**
     * -1 means no music is chosen and equals the auto-match entry's id.
     */
    private long mCurrentId = -1L;
    /**
     * The caller code given to initHasAutoMatch. The value 256 turns on auto-match and makes
     * handleSelectFinish always close the view, and the code is sent with each MusicEntry.
     */
    private int mFrom;
    private AlbumTypeBean mCurrentTypeBean;
    boolean hasAutoMatch;

    @SuppressLint("UseSparseArrays")
    public MusicPresenter(MusicPlayerView view) {
        this.mView = view;
        mModel = new AlbumApi();
        mMusicListCache = new HashMap<>();
    }

    /**
     * Null lists are ignored. Index 0 is selected only with auto-match on and mCurrentId -1.
     * Otherwise every entry is selected when its id equals mCurrentId.
     */
    final void checkCurrentList(List<MusicBean> musicList) {
        // With auto-match on, mCurrentId 12 and ids [-1, 5, 12], only the last entry is selected.
        if (musicList != null && !musicList.isEmpty()) {
            if (mCurrentId == -1L && hasAutoMatch) {
                musicList.get(0).setSelected(true);
                for (int i = 1; i < musicList.size(); i++) {
                    musicList.get(i).setSelected(false);
                }
            } else {
                musicList.get(0).setSelected(false);
                for (int i = 0; i < musicList.size(); i++) {
                    musicList.get(i).setSelected(mCurrentId == musicList.get(i).getId());
                }
            }
        }
        // Any non-null list is shown, even an empty one.
        if (musicList != null) {
            mView.showMusicQueue(musicList);
        }
    }

    @Override
    public void clear() {
        mModel.cancelMusicList();
        mModel.cancelMusicType();
        mModel.cancelHistoryPhotos();
    }

    public void getLocalUploadMusicList() {
        mView.showProgressDialog();
        // A new cached pool is made on each call. LocalMusicPostRunnable dismisses the progress
        // dialog once the list is posted back.
        ExecutorService exec = Executors.newCachedThreadPool();
        exec.execute(new LocalMusicLoadRunnable(this));
    }

    public void handleMusicUse(List<MusicBean> musicList, MusicBean bean) {
        // Choosing the music that is already chosen does nothing, so no duplicate event is posted.
        if (mCurrentId == bean.getId()) {
            return;
        }
        mCurrentMusicBean = bean;
        mCurrentId = bean.getId();
        for (MusicBean temp : musicList) {
            temp.setSelected(mCurrentId == temp.getId());
        }
        mView.showPlayerLoading();
        MLog.d("Current select music is [" + mCurrentMusicBean.getName() + "]");
        EventBus.getDefault().post(new MusicEntry(mFrom, mCurrentMusicBean));
    }

    /**
     * Requires mCurrentTypeBean to be set by handleTypeSelect; entries in the cached lists of all
     * other categories are marked as not playing.
     */
    public void handleOtherMusicListPlayStatus() {
        for (Long key : mMusicListCache.keySet()) {
            if (key != mCurrentTypeBean.getId()) {
                if (mMusicListCache.get(key) != null && !mMusicListCache.get(key).isEmpty()) {
                    for (MusicBean music : mMusicListCache.get(key)) {
                        music.setPlaying(false);
                    }
                }
            }
        }
    }

    public void handleSelectFinish() {
        // Callers with code 256 always close here. Other callers see the chosen music, or the page
        // closes when nothing or only the auto-match entry (id -1) is chosen.
        if (mFrom == 256) {
            mView.closeView();
        } else {
            if (mCurrentMusicBean != null && mCurrentMusicBean.getId() != -1L) {
                mView.showCurrentMusic(mCurrentMusicBean);
            } else {
                Logger.info("Select none music, so close current page");
                mView.closeView();
            }
        }
    }

    public void handleTypeSelect(AlbumTypeBean bean) {
        if (mCurrentTypeBean == null) {
            mCurrentTypeBean = bean;
        } else {
            if (mCurrentTypeBean.getId() == bean.getId()) {
                return;
            }
            mCurrentTypeBean = bean;
        }

        // Local music skips the cache and is loaded again from the device each time it is chosen;
        // two statistics events are recorded with it.
        if (LOCAL_MUSIC_TYPE_ID == bean.getId()) {
            getLocalUploadMusicList();
            StatisticsUtil.onEvent("click", -2068L, 50, 0, "", "");
            StatisticsUtil.onEvent("page_view", -2068L, 50, 1, "", "");
        } else {
            // A cached category is marked again and shown without a request; any other category is
            // fetched.
            for (Long id : mMusicListCache.keySet()) {
                if (id == mCurrentTypeBean.getId()) {
                    MLog.d(
                            "Current cache list has this category music list is [" + mCurrentTypeBean.getName() + "]");
                    checkCurrentList(mMusicListCache.get(id));
                    return;
                }
            }
            requestMusicList(mCurrentTypeBean);
        }
    }

    public void initHasAutoMatch(int from) {
        mFrom = from;
        if(mFrom == 256){
            hasAutoMatch = true;
        }else {
            hasAutoMatch = false;
        }
    }

    public void initMusicType(long id) {
        mCurrentId = id;
        if (mCurrentId == -1L) {
            mCurrentMusicBean = new MusicBean();
            mCurrentMusicBean.setId(-1L);
        }
        List<AlbumTypeBean> types = AlbumDataManager.getInstance().getCategoryTypes();
        if (types == null || types.isEmpty()) {
            requestMusicType();
        } else {
            // All flags are cleared and index 0 is selected, so the shown selection matches the
            // category that handleTypeSelect loads next.
            for (AlbumTypeBean type : types) {
                type.setSelected(false);
            }
            types.get(0).setSelected(true);
            mView.showMusicTypes(types);
            handleTypeSelect(types.get(0));
        }
    }

    public void refreshLocalMusic() {
        // Requires a selected category; it does nothing unless the local category is selected.
        if (mCurrentTypeBean.getId() == LOCAL_MUSIC_TYPE_ID) {
            getLocalUploadMusicList();
        }
    }

    public void requestMusicList(AlbumTypeBean bean) {
        long id = bean.getId();
        mModel.fetchMusic(bean.getId(), new MusicListCallback(this, id));
    }

    public void requestMusicType() {
        mModel.fetchMusicTypes(new AlbumTypeListCallback(this));
    }

}
