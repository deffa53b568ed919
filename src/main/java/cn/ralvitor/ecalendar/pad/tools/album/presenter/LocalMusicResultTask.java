/*
 * Runs on the main thread after LocalMusicLoadTask and shows the merged music list on the view of
 * that task's owner, or the empty state for a null or empty list, then dismisses the progress
 * dialog in both cases.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean;

import java.util.List;

class LocalMusicResultTask implements Runnable {
    private final LocalMusicLoadTask task;
    private final List<MusicBean> musics;

    LocalMusicResultTask(LocalMusicLoadTask task, List<MusicBean> musics) {
        this.task = task;
        this.musics = musics;
    }

    @Override
    public void run() {
        if (musics != null && musics.size() > 0) {
            task.owner.mView.showMusicList(musics);
        } else {
            //无数据时显示空页面
            task.owner.mView.showMusicEmpty();
        }
        task.owner.mView.dismissProgressDialog();
    }
}
