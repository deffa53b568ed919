/*
 * Moves the adapter's ViewPager to the page at the tab index captured when the title view was
 * created.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final VideoTabAdapter adapter;
    final int index;

    TabClickListener(VideoTabAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        adapter.pager.setCurrentItem(index);
    }
}
