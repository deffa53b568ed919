/*
 * Relays clicks to HuangLiFragment.onAlmanacClick through ButterKnife's DebouncingOnClickListener,
 * which drops rapid repeat clicks before doClick runs.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlmanacClickListener extends DebouncingOnClickListener {

    final HuangLiFragment_ViewBinding binding;
    final HuangLiFragment fragment;

    AlmanacClickListener(HuangLiFragment_ViewBinding binding, HuangLiFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is not passed on, so the fragment's handler alone decides what an
        // almanac click does.
        fragment.onAlmanacClick();
    }

}
