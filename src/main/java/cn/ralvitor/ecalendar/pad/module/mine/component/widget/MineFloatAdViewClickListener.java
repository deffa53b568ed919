/*
 * Forwards a click to MineFloatAdView.onViewClicked, after butterknife's DebouncingOnClickListener
 * has dropped any repeat click that arrives while an earlier one is still being handled.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MineFloatAdViewClickListener extends DebouncingOnClickListener {
    final MineFloatAdView_ViewBinding binding;
    final MineFloatAdView target;

    MineFloatAdViewClickListener(MineFloatAdView_ViewBinding mineFloatAdView_ViewBinding, MineFloatAdView mineFloatAdView) {
        this.binding = mineFloatAdView_ViewBinding;
        this.target = mineFloatAdView;
    }

    /**
     * The tapped view is discarded here because this onViewClicked takes no argument.
     */
    @Override
    public void doClick(View view) {
        this.target.onViewClicked();
    }
}
