/*
 * Delivers a debounced click, with its view, to MineUgcNumLayout.onViewClicked; the same binding
 * and layout pair is kept for the listener's lifetime.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MineUgcNoteClickListener extends DebouncingOnClickListener {
    final MineUgcNumLayout_ViewBinding binding;
    final MineUgcNumLayout target;

    MineUgcNoteClickListener(MineUgcNumLayout_ViewBinding mineUgcNumLayout_ViewBinding, MineUgcNumLayout mineUgcNumLayout) {
        this.binding = mineUgcNumLayout_ViewBinding;
        this.target = mineUgcNumLayout;
    }

    /**
     * Forwarding the view is what lets one shared handler serve several MineUgcNumLayout
     * listeners.
     */
    @Override
    public void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
