/*
 * Relays debounced clicks to HuangLiFragment.onViewClicked, passing the clicked view along so the
 * handler can act on whichever view fired.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HuangLiViewClickListener extends DebouncingOnClickListener {

    final HuangLiFragment_ViewBinding binding;
    final HuangLiFragment fragment;

    HuangLiViewClickListener(HuangLiFragment_ViewBinding binding, HuangLiFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // Unlike the almanac and yunshi listeners, this one forwards the view itself rather than
        // calling a view-specific method.
        fragment.onViewClicked(view);
    }

}
