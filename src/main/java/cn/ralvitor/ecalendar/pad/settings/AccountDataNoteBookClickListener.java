/*
 * Forwards a click on the bound view to the account-and-data activity's notebook handler, once
 * ButterKnife's DebouncingOnClickListener has filtered out rapid repeat clicks.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountDataNoteBookClickListener extends DebouncingOnClickListener {
    final AccountAndDataActivity_ViewBinding binding;
    final AccountAndDataActivity activity;

    AccountDataNoteBookClickListener(AccountAndDataActivity_ViewBinding accountAndDataActivity_ViewBinding, AccountAndDataActivity accountAndDataActivity) {
        this.binding = accountAndDataActivity_ViewBinding;
        this.activity = accountAndDataActivity;
    }

    /**
     * Only clicks that pass the debounce reach doClick, and the View argument is ignored because
     * each one maps to onNoteBookClick.
     */
    @Override
    public void doClick(View view) {
        this.activity.onNoteBookClick();
    }
}
