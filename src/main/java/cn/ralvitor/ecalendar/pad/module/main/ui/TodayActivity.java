/*
 * Hosts the today view. After ButterKnife binds the unlock view and today layout, it wires their
 * listeners and subscribes to the event bus, so calendar changes reload user content and sync
 * events refresh the login state. Returning from a request with code 257 reloads the day's info.
 * The bus subscription and the layout are released in onDestroy.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.presenter.TodayPresenter;
import cn.ralvitor.ecalendar.pad.mine.view.HomeView;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.MainTodayLayout;
import cn.ralvitor.ecalendar.pad.remind.UnLockView;
import cn.ralvitor.ecalendar.pad.sync.params.ValueHolderG;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodayActivity extends BaseActivity<TodayPresenter, HomeView> implements HomeView, MainTodayLayout.BackListener {

    UnLockView mUnLockView;
    MainTodayLayout mTodayLayout;


    private void initListeners() {
        mUnLockView.setScrollOnListener(new UnLockCallback(this));
        mTodayLayout.setBackListener(this);
    }

    @Override
    protected Class<TodayPresenter> getPresenterClass() {
        return TodayPresenter.class;
    }

    @Override
    protected Class<HomeView> getModelClass() {
        return HomeView.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 257) {
            if (mTodayLayout != null) {
                mTodayLayout.loadTodayInfo();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_show);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // Must follow ButterKnife.bind, which fills mUnLockView and mTodayLayout; called earlier,
        // these calls would hit null fields.
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        if (mTodayLayout != null)
            mTodayLayout.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.recordEvent("page_view", -1L, 53, 0, "", "");
    }

    @Override
    public void onBackClick() {
        exitActivity();
        // An enter animation of 0 means none; only the exit animation plays as this activity
        // leaves.
        overridePendingTransition(0, R.anim.life_time_gallery_exit);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent calendarEvent) {
        // Only actions 1 and 11 reload the user content; other calendar events are ignored.
        if (calendarEvent.action == 1
                || calendarEvent.action == 11) {
            if (mTodayLayout != null) {
                mTodayLayout.loadUgcData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueHolderG syncEvent) {
        // Any sync event refreshes the login state, whatever it carries.
        if (mTodayLayout != null) {
            mTodayLayout.refreshLoginState();
        }
    }
}
