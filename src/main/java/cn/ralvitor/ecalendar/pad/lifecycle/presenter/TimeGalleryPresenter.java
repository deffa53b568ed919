/*
 * Loads a paged gallery for a TimeGalleryView. initTimeGallery reads cached detail on an io
 * thread, and requestTimeGallery fetches a page over the network. Page number and timestamp are
 * shared with TimeGalleryCallback and TimeGalleryInitSubscriber, which advance them after each
 * successful load, so a non-refresh request continues from the last result.
 */
package cn.ralvitor.ecalendar.pad.lifecycle.presenter;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.net.LifeCycleDetailBean;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.lifecycle.view.TimeGalleryView;
import cn.ralvitor.ecalendar.pad.tools.life.circle.LifeCircleRequest;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TimeGalleryPresenter implements Cache {

    private LifeCircleRequest mGetCycleDetailNetUnit;

    private static final int FIRST_PAGE = 1;

    /**
     * Starts at 1 and is incremented once per loaded page, for example 1, then 2 after the first
     * page.
     */
    int mGalleryPage = FIRST_PAGE;
    long mTimestamp;
    TimeGalleryView mView;

    public TimeGalleryPresenter(TimeGalleryView view) {
        mView = view;
        mGetCycleDetailNetUnit = new LifeCircleRequest("HomeTimeGallery");
    }

    @Override public void clear() {

    }

    public void initTimeGallery(Context context) {
        mGalleryPage = FIRST_PAGE;
        Observable.<LifeCycleDetailBean>create((Subscriber<? super LifeCycleDetailBean> subscriber) -> {
            if (mGetCycleDetailNetUnit != null) {
                LifeCycleDetailBean data = mGetCycleDetailNetUnit.getCachedDetail(context);
                subscriber.onNext(data);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TimeGalleryInitSubscriber(this, context));
    }

    public void requestTimeGallery(Context context, boolean refresh) {
        if (refresh) {
            mGalleryPage = FIRST_PAGE;
            // A refresh restarts from page 1 with timestamp 0; a non-refresh call reuses the
            // values left by the last successful load.
            mTimestamp = 0;
        }
        mGetCycleDetailNetUnit.loadCircleV2(context, mGalleryPage, mTimestamp, new TimeGalleryCallback(this, refresh));
    }
}
