/*
 * Calls MineHeaderView.onViewClicked with the clicked View whenever a bound header view is tapped.
 * The ButterKnife debouncing base ignores rapid repeat taps, so one quick burst gives a single
 * call.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HeaderClickListener6 extends DebouncingOnClickListener {
    final MineHeaderView_ViewBinding binding;
    final MineHeaderView header;

    HeaderClickListener6(MineHeaderView_ViewBinding mineHeaderView_ViewBinding, MineHeaderView mineHeaderView) {
        this.binding = mineHeaderView_ViewBinding;
        this.header = mineHeaderView;
    }

    @Override
    public void doClick(View v) {
        this.header.onViewClicked(v);
    }
}
