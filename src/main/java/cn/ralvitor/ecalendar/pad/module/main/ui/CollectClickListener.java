/*
 * Relays debounced clicks on the collect entry to ToolsFragment.onCollectTxtClicked;
 * ToolsFragment_ViewBinding attaches it to the tools_collect_txt view.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CollectClickListener extends DebouncingOnClickListener {

    final ToolsFragment_ViewBinding binding;
    final ToolsFragment fragment;

    CollectClickListener(ToolsFragment_ViewBinding binding, ToolsFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // What this opens depends on the right button's type, which ToolsFragment.configureButtons
        // sets from the from_tab argument.
        fragment.onCollectTxtClicked();
    }

}
