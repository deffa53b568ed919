/*
 * Sends a debounced click to MineFooterView.onViewClicked; the binding and the target view are
 * both fixed at construction.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MineFooterViewClickListener extends DebouncingOnClickListener {
    final MineFooterView_ViewBinding binding;
    final MineFooterView target;

    MineFooterViewClickListener(MineFooterView_ViewBinding mineFooterView_ViewBinding, MineFooterView mineFooterView) {
        this.binding = mineFooterView_ViewBinding;
        this.target = mineFooterView;
    }

    /**
     * The View argument is not passed on, since the target method takes no parameters.
     */
    @Override
    public void doClick(View view) {
        this.target.onViewClicked();
    }
}
