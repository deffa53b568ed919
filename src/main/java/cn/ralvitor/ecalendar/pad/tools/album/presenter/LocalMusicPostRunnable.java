/*
 * Applies a loaded local music list on the main thread: it adds the auto-match entry when
 * auto-match is on, marks the selection again and shows the queue.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean;

import java.util.List;

/**
 * 搜集本地音乐完成，更新播放界面
 *
 */
class LocalMusicPostRunnable implements Runnable {

    /**
     * Despite its name, this field holds the load runnable; the MusicPresenter is reached through
     * that runnable's presenter field.
     */
    final LocalMusicLoadRunnable presenter;
    final List musicList;

    LocalMusicPostRunnable(LocalMusicLoadRunnable presenter, List musicList) {
        this.presenter = presenter;
        this.musicList = musicList;
    }

    @Override
    public void run() {
        presenter.presenter.mView.dismissProgressDialog();
        if (presenter.presenter.hasAutoMatch) {
            MusicBean bean = new MusicBean();
            // Id -1 equals the presenter's no-choice id, so checkCurrentList selects this entry
            // while no music is chosen.
            bean.setId(-1L);
            bean.setMatch(true);
            musicList.add(0, bean);
        }

        presenter.presenter.checkCurrentList(musicList);
        if (musicList.size() > 0) {
            presenter.presenter.mView.showMusicQueue(musicList);
        }
    }
}
