/*
 * Debounced ButterKnife click listener that forwards each accepted click, with its view, to
 * NightPlayView.onViewClicked(View).
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindingViewClickListener extends DebouncingOnClickListener {

    private final NightPlayView_ViewBinding binding;
    private final NightPlayView playView;

    BindingViewClickListener(NightPlayView_ViewBinding binding, NightPlayView playView) {
        this.binding = binding;
        this.playView = playView;
    }

    @Override
    public void doClick(View view) {
        // The view is passed on unchanged, so the play view's handler can tell which bound view
        // was clicked.
        playView.onViewClicked(view);
    }
}
