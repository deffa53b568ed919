/*
 * Routes clicks on a bound view of MainSlideOutAdView to its onViewClicked. It uses ButterKnife's
 * debouncing listener, so a burst of clicks before the next frame triggers only once.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ViewClickListener extends DebouncingOnClickListener {
    final MainSlideOutAdView_ViewBinding binding;
    final MainSlideOutAdView view;

    ViewClickListener(MainSlideOutAdView_ViewBinding binding, MainSlideOutAdView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View v) {
        view.onViewClicked();
    }
}
