package cn.ralvitor.ecalendar.pad.video.presenter;

import cn.ralvitor.ecalendar.pad.common.base.presenter.BasePresenter;
import cn.ralvitor.ecalendar.pad.module.video.view.VideoSimpleView;

/*
 * 视频列表
 * */
public class VideoSimplePresenter implements BasePresenter {
    /**
     * Holds only the view; clear has no request to cancel.
     */
    private VideoSimpleView mView;

    public VideoSimplePresenter(VideoSimpleView view) {
        mView = view;


    }

    @Override
    public void clear() {

    }
}
