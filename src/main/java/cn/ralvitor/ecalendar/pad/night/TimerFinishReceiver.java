/*
 * Resets NightTimerDialog when the night-talk timer finishes or playback is cancelled. Both
 * actions share one branch, which sets NightTalkManager's pending id to -1, recomputes the
 * dialog's selected index and redraws its list.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 定时结束广播接收器
class TimerFinishReceiver extends BroadcastReceiver {
        final NightTimerDialog timerFragment;

        TimerFinishReceiver(NightTimerDialog timerFragment) {
            this.timerFragment = timerFragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null)
                return;
            switch (action) {
                // No break: the cancel action falls through and is handled exactly like timer
                // finish.
                case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE":
                    // 接收取消广播
                case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.TIMER.FINISH":
                    // 接收定时器完成广播
                    // 重置定时ID
                    NightTalkManager.setPendingId(-1);
                    // 初始化选中索引
                    timerFragment.initSelectedIndex();
                    // 刷新列表
                    if (timerFragment.adapter != null) {
                        // Skipped while adapter is null; the pending id and selected index are
                        // still reset.
                        timerFragment.adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
