/*
 * Handles a tap on a timer option. It shows a cancel or start toast, closes the dialog, records
 * the current time in NightTalkManager, and passes that option's minute value to selectTimer.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

// 定时选项点击监听器
class TimerItemClickListener implements AdapterView.OnItemClickListener {
        final NightTimerDialog timerFragment;

        TimerItemClickListener(NightTimerDialog timerFragment) {
            this.timerFragment = timerFragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 显示提示（取消定时/开始定时）
            int toastRes = position == 0 ? R.string.cancel_timer : R.string.start_timer;
            ViewUtils.showToast(timerFragment.getActivity(), toastRes);
            // 关闭Fragment
            timerFragment.dismiss();
            // 记录时间戳
            NightTalkManager.setTimestamp(System.currentTimeMillis());
            // 选择定时器
            int minutes = timerFragment.timerMinutes[position];
            timerFragment.selectTimer(minutes);
        }
    }
