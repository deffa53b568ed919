/*
 * Implements MainActivity's screen callbacks by reading and writing the activity's shared fields:
 * current tab and screen, header, content layout, calendar fragment and messengers. It fades
 * between the almanac header and the content layout as the background alpha changes. It tracks
 * entering and leaving screen 1 for analytics and time spent. It forwards touch, scroll and banner
 * events to the header first and the calendar fragment second. sendServiceMessage depends on
 * MainServiceConnection having set serviceMessenger and replyMessenger.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.record.UGCDataListActivity;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;

import com.umeng.analytics.MobclickAgent;

class MainScreenCallback implements MainActivity.ActivityCallback {
    final MainActivity activity;

    MainScreenCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void sendServiceMessage() {
        // serviceMessenger is null until the service connects and again after it disconnects. In
        // that case no request is made and lastRequestTab/lastRequestTime keep their old values.
        if (activity.serviceMessenger != null) {
            activity.lastRequestTab = activity.currentTab;
            activity.lastRequestTime = System.currentTimeMillis();
            // The message has what -1 and both args 0. replyTo lets the service answer through
            // replyMessenger, which wraps mainHandler.
            Message msg = Message.obtain(null, -1, 0, 0);
            msg.replyTo = activity.replyMessenger;
            try {
                activity.serviceMessenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showAddPage() {
        Intent intent = new Intent(activity.hostActivity, UGCDataAddActivity.class);
        intent.putExtra("page_id", -3);
        intent.putExtra("selectType", 1);
        activity.startActivity(intent);
    }

    /**
     * Tab 4 is excluded, so nothing opens while that tab is current.
     */
    @Override
    public void openUgcList() {
        if (activity.currentTab == 4) {
            return;
        }
        Intent intent = new Intent(activity.hostActivity, UGCDataListActivity.class);
        intent.putExtra("intent_pos", 0);
        activity.startActivity(intent);
    }

    @Override
    public void updateBackgroundAlpha(int bgAlpha) {
        // The header and the content layout fade in opposite directions. For example, bgAlpha 102
        // gives the header alpha 0.4, alpha = 153 and the content alpha 0.6.
        activity.almanacHeader.setVisibility(View.VISIBLE);
        activity.almanacHeader.setAlpha(bgAlpha / 255.0f);
        activity.almanacHeader.setBgAlpha(bgAlpha);
        int alpha = 255 - bgAlpha;
        float bootAlpha = alpha / 255.0f;
        activity.contentLayout.setAlpha(bootAlpha);
        // The content is removed from layout only when it is fully transparent, for example at
        // bgAlpha 255. It is restored as soon as any opacity returns. The visibility checks avoid
        // redundant setVisibility calls.
        if (bootAlpha == 0.0f && activity.contentLayout.getVisibility() == View.VISIBLE) {
            activity.contentLayout.setVisibility(View.GONE);
        } else if (bootAlpha > 0.0f && activity.contentLayout.getVisibility() == View.GONE) {
            activity.contentLayout.setVisibility(View.VISIBLE);
        }
        if (activity.calendarFragment != null) {
            // The calendar fragment receives the content-side alpha (0–255), not the header's
            // bgAlpha.
            activity.calendarFragment.setHeaderAlpha(alpha);
        }
    }

    @Override
    public void hideBanner() {
        if (activity.almanacHeader != null) {
            activity.almanacHeader.hideBanner();
        }
    }

    @Override
    public void showBanner() {
        if (activity.almanacHeader != null) {
            activity.almanacHeader.showBanner();
            if (activity.calendarFragment != null) {
                activity.calendarFragment.setBannerHeight(activity.almanacHeader.getBannerHeight());
            }
        }
    }

    @Override
    public void stopBanner() {
        if (activity.almanacHeader != null) {
            activity.almanacHeader.stopBanner();
        }
    }

    @Override
    public void onScrollEnd() {
    }

    @Override
    public void onScreenChanged(int currentScreen) {
        // Repeated notifications for the same screen are ignored, so enter and leave work runs
        // once per transition.
        if (activity.currentScreen == currentScreen) {
            return;
        }
        activity.currentScreen = currentScreen;
        if (activity.currentScreen == 1) {
            activity.inCalendarScreen = true;
            // The elapsedRealtime start is kept so the time spent can be measured when the screen
            // is left.
            activity.screenEnterTime = SystemClock.elapsedRealtime();
            if (activity.almanacHeader != null) {
                activity.almanacHeader.setCurrentScreen(activity.currentScreen);
                activity.almanacHeader.setVisibility(View.VISIBLE);
                AnalyticsTracker.trackAllViews();
                AnalyticsTracker.trackCloseClick();
            }
            if (activity.calendarFragment != null) {
                activity.calendarFragment.setCalendarScreenShown(true);
            }
            AnalyticsHelper.sendHomeEvent(activity.getApplicationContext(), "fullPic", "scroll2View");
            // The service request is made only for a signed-in user, meaning SyncPrefs holds a
            // non-empty user id.
            if (!TextUtils.isEmpty(SyncPrefs.getInstance(activity.getApplicationContext()).getUserId())) {
                sendServiceMessage();
            }
            MobclickAgent.onPageStart("main.calendarView.screen");
        } else {
            activity.inCalendarScreen = false;
            if (activity.almanacHeader != null) {
                activity.almanacHeader.setCurrentScreen(activity.currentScreen);
                activity.almanacHeader.setVisibility(View.GONE);
            }
            if (activity.calendarFragment != null) {
                activity.calendarFragment.setCalendarScreenShown(false);
            }
            // Leaving screen 1 resets the content layout to fully opaque and visible, undoing any
            // fade left by updateBackgroundAlpha.
            activity.contentLayout.setAlpha(1.0f);
            activity.contentLayout.setVisibility(View.VISIBLE);
            try {
                // The time spent is added to screenDuration, reported, then reset to 0. For
                // example, entering at 10,000 ms and leaving at 13,500 ms reports 3,500. If
                // reporting throws, the reset is skipped and the time carries over to the next
                // visit.
                activity.screenDuration = activity.screenDuration + (int) (SystemClock.elapsedRealtime() - activity.screenEnterTime);
                MobclickAgent.onEventValue(activity.hostActivity, "main_calendarView_screen_duration", null, activity.screenDuration);
                activity.screenDuration = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            MobclickAgent.onPageEnd("main.calendarView.screen");
        }
    }

    @Override
    public void onTouchScroll(long currentScreenY, float offset, float velocityY) {
        if (activity.almanacHeader != null) {
            // When the header consumes the scroll, the calendar fragment is not told about the
            // touch.
            if (activity.almanacHeader.handleTouchScroll(offset, velocityY)) {
                return;
            }
        }
        if (activity.currentTab == 0 && activity.calendarFragment != null) {
            activity.calendarFragment.onScreenTouch(false);
        }
    }

    @Override
    public void onBannerScroll(int screenScrollY) {
        if (activity.almanacHeader != null) {
            activity.almanacHeader.onScreenScroll(screenScrollY);
            if (activity.calendarFragment != null) {
                // After the header processes the scroll, the calendar fragment is given the
                // header's new banner height so their layouts stay aligned.
                activity.calendarFragment.setBannerHeight(activity.almanacHeader.getBannerHeight());
            }
        }
    }

    @Override
    public void onPanelToggled(boolean screenPanelShown) {
        if (activity.panelListener != null) {
            activity.panelListener.setPanelShown(screenPanelShown);
        }
    }
}
