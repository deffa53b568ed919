/*
 * Debounced ButterKnife click listener that forwards a click to NightPlayView.onViewClicked(), the
 * overload that takes no view.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindingNoArgClickListener extends DebouncingOnClickListener {

    private final NightPlayView_ViewBinding binding;
    private final NightPlayView playView;

    BindingNoArgClickListener(NightPlayView_ViewBinding binding, NightPlayView playView) {
        this.binding = binding;
        this.playView = playView;
    }

    @Override
    public void doClick(View view) {
        // Runs only for clicks the superclass lets through, and the clicked view is dropped.
        playView.onViewClicked();
    }
}
