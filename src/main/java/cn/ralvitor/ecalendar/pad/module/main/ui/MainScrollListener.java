/*
 * Implements the main activity's calendar view callbacks by reading and writing MainActivity's
 * package-visible fields directly, so all state lives in the activity and none here. Screen
 * changes switch visibility between the calendar view and the content layout, time the calendar
 * screen and report that time through MobclickAgent, and may request a sync. Alpha updates
 * cross-fade the two layers. Scroll, pause, resume and touch-release events are forwarded to the
 * calendar view and the home fragment.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;
import cn.ralvitor.ecalendar.pad.common.MemoryHelper;
import cn.ralvitor.ecalendar.pad.sync.SyncManager;
import cn.ralvitor.ecalendar.pad.tools.record.UGCDataListActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * MainActivity滚动监听器
 */
class MainScrollListener implements MainActivity.CalendarViewCallback {

    final MainActivity activity;

    MainScrollListener(final MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Acts only when the service messenger is set. The current tab and time are stored in the
     * activity before sending, and replyTo points the service at the activity's reply messenger. A
     * send failure is printed and otherwise ignored, and the stored tab and time stay updated.
     */
    @Override
    public void sendSyncMessage() {
        if (null != this.activity.mServiceMessenger) {
            this.activity.mLastSyncTab = this.activity.mCurrentTab;
            this.activity.mLastSyncTime = System.currentTimeMillis();
            Message msg = Message.obtain(null,
                    -1, 0, 0);
            msg.replyTo = this.activity.mReplyMessenger;
            try {
                this.activity.mServiceMessenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void openUgcDataList() {
        if (activity.mCurrentTab != 4) {
            Intent intent = new Intent(activity.mActivity, UGCDataListActivity.class);
            intent.putExtra("intent_pos",
                    0);
            activity.startActivity(intent);
        }
    }

    /**
     * alpha runs 0 to 255. The calendar gets alpha/255 and the content layout gets the complement.
     * For example, alpha 255 gives calendar 1.0 and content 0.0, so content is set GONE. Any later
     * value below 255 gives content an alpha above zero and makes it VISIBLE again.
     */
    @Override
    public void updateScreenAlpha(int alpha) {
        activity.mCalendarView.setVisibility(View.VISIBLE);
        activity.mCalendarView.setAlpha(alpha / 255f);
        activity.mCalendarView.setBgAlpha(alpha);
        int alpha1 = 255 - alpha;
        float alphaF = alpha1 / 255f;
        activity.mContentLayout.setAlpha(alphaF);
        if (0.0f == alphaF &&
                activity.mContentLayout.getVisibility() == View.VISIBLE) {
            activity.mContentLayout.setVisibility(View.GONE);
        } else if (alphaF > 0.f &&
                activity.mContentLayout.getVisibility() == View.GONE) {
            activity.mContentLayout.setVisibility(View.VISIBLE);
        }
        // The home fragment receives the complementary integer value, 255 minus alpha, not the
        // float.
        if (activity.mHomeFragment != null)
            activity.mHomeFragment.setTopAlpha(alpha1);
    }

    // 日历视图控制
    @Override
    public void pauseCalendarView() {
        if (activity.mCalendarView != null) {
            activity.mCalendarView.pause();
        }
    }

    /**
     * After resuming, the calendar's current offset is read back and passed to the home fragment.
     */
    @Override
    public void resumeCalendarView() {
        if (activity.mCalendarView != null) {
            activity.mCalendarView.resume();
            if (activity.mHomeFragment != null) {
                activity.mHomeFragment.onCalendarOffsetChanged(activity.mCalendarView.getCurrentOffset());
            }
        }
    }

    @Override
    public void prepareCalendarView() {
        if (activity.mCalendarView != null) {
            activity.mCalendarView.prepare();
        }
    }

    /**
     * A repeat notice for the same screen is ignored. Screen 1 is treated as the calendar screen:
     * its start time comes from elapsedRealtime, caches are cleared, a sync is requested only when
     * a user token exists, and a page view starts. Any other screen hides the calendar and
     * restores the content layout to full opacity. It then adds the elapsed time to the stored
     * duration, reports it and resets it to zero.
     */
    @Override
    public void onScreenChanged(int newScreen) {
        if (activity.mCurrentScreen == newScreen)
            return;
        activity.mCurrentScreen = newScreen;
        if (activity.mCurrentScreen == 1) {
            activity.mIsCalendarScreen = true;
            activity.mCalendarScreenStartTime = SystemClock.elapsedRealtime();
            if (activity.mCalendarView != null) {
                activity.mCalendarView.setCurrentScreen(activity.mCurrentScreen);
                activity.mCalendarView.setVisibility(View.VISIBLE);
                MemoryHelper.clearCache();
                MemoryHelper.trimMemory();
            }
            if (activity.mHomeFragment != null)
                activity.mHomeFragment.setCalendarScreenShown(true);
            AnalyticsTracker.onEvent(activity.getApplicationContext(), "fullPic",
                    "scroll2View");
            if (!TextUtils.isEmpty(SyncManager
                    .getInstance(activity.getApplicationContext()).getUserToken()))
                sendSyncMessage();
            MobclickAgent.onPageStart("main.calendarView.screen");
        } else {
            activity.mIsCalendarScreen = false;
            if (activity.mCalendarView != null) {
                activity.mCalendarView.setCurrentScreen(activity.mCurrentScreen);
                activity.mCalendarView.setVisibility(View.GONE);
            }
            if (activity.mHomeFragment != null)
                activity.mHomeFragment.setCalendarScreenShown(false);
            activity.mContentLayout.setAlpha(1f);
            activity.mContentLayout.setVisibility(View.VISIBLE);
            try {
                activity.mCalendarScreenDuration += (SystemClock.elapsedRealtime() - activity
                        .mCalendarScreenStartTime);
                MobclickAgent.onEventValue(activity.mActivity,
                        "main_calendarView_screen_duration", null,
                        activity.mCalendarScreenDuration);
                activity.mCalendarScreenDuration = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            MobclickAgent.onPageEnd("main.calendarView.screen");
        }
    }

    /**
     * A release outside the calendar's control area, or any release when there is no calendar
     * view, refreshes the home fragment with false, but only while tab 0 is current.
     */
    @Override
    public void onTouchReleased(long timeCost, float offsetX, float offsetY) {
        if (activity.mCalendarView == null
                || !activity.mCalendarView.isInControlArea(offsetX, offsetY)) {
            // 触摸区域不属于控制区域时，在首页刷新页面。
            if (activity.mCurrentTab == 0 && activity.mHomeFragment != null) {
                activity.mHomeFragment.refresh(false);
            }
        }
    }

    /**
     * As in resumeCalendarView, the offset passed on is the one read back from the view after
     * scrolling, not the requested one.
     */
    @Override
    public void scrollCalendarTo(int offset) {
        if (activity.mCalendarView != null) {
            activity.mCalendarView.scrollToOffset(offset);
            if (activity.mHomeFragment != null) {
                activity.mHomeFragment.onCalendarOffsetChanged(activity.mCalendarView.getCurrentOffset());
            }
        }
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void setTopViewEnabled(boolean enabled) {
        if (activity.mTopView != null) {
            activity.mTopView.setTouchEnabled(enabled);
        }
    }
}
