/*
 * Click listener built on ButterKnife's DebouncingOnClickListener, which drops rapid repeat clicks
 * before doClick runs; each accepted click goes to the dialog's onViewClicked.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ToolsTipClickListener extends DebouncingOnClickListener {
    final ToolsTipDialog_ViewBinding binding;
    final ToolsTipDialog dialog;

    ToolsTipClickListener(ToolsTipDialog_ViewBinding binding, ToolsTipDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        dialog.onViewClicked();
    }
}
