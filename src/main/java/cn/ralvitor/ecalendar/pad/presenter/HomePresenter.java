/*
 * Feeds a LifeView its banner list, its life tools and its tool entries. Banner and tool data are
 * built on the io scheduler and delivered on the main thread to LifeListSubscriber and
 * ToolListSubscriber, which read mView from this presenter. Tool data comes from the LifeDataModel
 * set through setLifeDataModel. Until that model is set, the tool methods do nothing.
 */
package cn.ralvitor.ecalendar.pad.presenter;

import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.module.main.view.LifeView;
import cn.ralvitor.ecalendar.pad.tools.find.LifeDataModel;
import cn.ralvitor.ecalendar.pad.tools.find.LifeToolItem;
import cn.ralvitor.ecalendar.pad.tools.record.NoticeLightLoader;
import cn.ralvitor.ecalendar.pad.tools.record.RecordDataManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class HomePresenter implements Cache {

    LifeView mView;
    private LifeDataModel mModel;

    public HomePresenter(LifeView mView) {
        this.mView = mView;
    }

    @Override
    public void clear() {

    }

    /**
     * A hidden flag of false means the page is now visible.
     */
    public void handleFragmentHiddenChanged(boolean hidden) {
        if (!hidden) {
            mView.onPageShow();
        } else {
            mView.onPageHide();
        }
    }

    public void initBannerData() {
        // The notice, when present, becomes the first banner item, and the current record's ads
        // follow it. With neither, an empty list is emitted and the subscriber shows nothing.
        Observable.<ArrayList<AdBean>>create(emitter -> {
            ArrayList<AdBean> list = new ArrayList<>();

            EcalendarNoticeLightBean bean = new NoticeLightLoader().loadNotice(ApplicationManager.appContext);
            if (bean != null) {
                AdBean adBean = new AdBean();
                adBean.isNotice = true;
                adBean.noticeLight = bean;
                list.add(adBean);
            }

            // The null check on getCurrentData must come before reading adList. Otherwise a
            // missing record would throw on the io thread.
            if (RecordDataManager.getInstance().getCurrentData() != null && RecordDataManager.getInstance().getCurrentData().adList.size() > 0) {
                list.addAll(RecordDataManager.getInstance().getCurrentData().adList);
            }
            emitter.onNext(list);
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LifeListSubscriber(this));


    }

    public void initLifeToolData() {
        // With no model set, nothing is emitted and the subscriber is never called.
        Observable.<ArrayList<LifeToolItem>>create(emitter -> {
            if (mModel != null) {
                emitter.onNext(mModel.toolList);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ToolListSubscriber(this));
    }

    public void initToolEnter() {
        if (mModel != null) {
            mView.showToolEnter(mModel.getToolEnterList());
        }
    }

    /**
     * Must be called before initLifeToolData and initToolEnter for them to have data.
     */
    public void setLifeDataModel(LifeDataModel model) {
        mModel = model;
    }


}
