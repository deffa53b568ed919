/*
 * Holds a VideoPageView reference and implements Cache with an empty clear, so it starts no
 * requests and releases nothing.
 */
package cn.ralvitor.ecalendar.pad.video.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.module.video.view.VideoPageView;

/*
 * 视频列表
 * */
public class VideoSimplePresenter implements Cache {
    private VideoPageView mView;

    public VideoSimplePresenter(VideoPageView view) {
        mView = view;


    }

    @Override
    public void clear() {

    }
}
