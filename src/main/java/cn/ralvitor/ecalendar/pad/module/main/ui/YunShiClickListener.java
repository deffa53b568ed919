/*
 * Relays clicks to HuangLiFragment.onYunShiClick through ButterKnife's DebouncingOnClickListener,
 * which drops rapid repeat clicks.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class YunShiClickListener extends DebouncingOnClickListener {

    final HuangLiFragment_ViewBinding binding;
    final HuangLiFragment fragment;

    YunShiClickListener(HuangLiFragment_ViewBinding binding, HuangLiFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is not passed on; the fragment's handler alone decides the action.
        fragment.onYunShiClick();
    }

}
