/*
 * Click listener holding a navigation fragment and its view binding; each accepted click calls
 * onRemindFestivalLayoutClicked on the fragment, and the debouncing base class drops further
 * clicks until its posted re-enable runs.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RemindFestivalClickListener extends DebouncingOnClickListener {
    final HomeNavigationFragment_ViewBinding binding;
    final HomeNavigationFragment fragment;

    RemindFestivalClickListener(HomeNavigationFragment_ViewBinding binding, HomeNavigationFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onRemindFestivalLayoutClicked();
    }
}
