/*
 * Relays debounced clicks on the usage-history entry to ToolsFragment.onUseHistoryTxtClicked;
 * ToolsFragment_ViewBinding attaches it to tools_use_history_txt.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UseHistoryClickListener extends DebouncingOnClickListener {

    final ToolsFragment_ViewBinding binding;
    final ToolsFragment fragment;

    UseHistoryClickListener(ToolsFragment_ViewBinding binding, ToolsFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // The left button's type decides whether this opens history or closes the screen.
        fragment.onUseHistoryTxtClicked();
    }

}
