/*
 * Routes taps on NightHeraldView's history list to its action listener, turning the ListView
 * position into an index into the adapter's data. After that it refreshes the history adapter so
 * its rows redraw.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.View;
import android.widget.AdapterView;

// 头条项点击监听器
class HeraldItemClickListener implements AdapterView.OnItemClickListener {
        final NightHeraldView heraldView;

        HeraldItemClickListener(NightHeraldView heraldView) {
            this.heraldView = heraldView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int headerCount = heraldView.mLsHistory.getHeaderViewsCount();
            // Example: with 1 header view, a tap at position 3 reports index 2. A tap on the
            // header itself gives a negative value and is ignored.
            int adjustedPosition = position - headerCount;
            if (adjustedPosition < 0)
                return;
            // 触发播放项选择回调
            if (heraldView.mActionListener != null)
                heraldView.mActionListener.onItemSelected(adjustedPosition);
            // 通知适配器刷新数据
            if (heraldView.mHistoryAdapter != null)
                heraldView.mHistoryAdapter.notifyDataSetChanged();
        }
    }
