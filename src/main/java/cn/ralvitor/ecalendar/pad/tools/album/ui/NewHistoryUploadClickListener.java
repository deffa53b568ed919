/*
 * Debounced click handler that calls NewHistoryUploadActivity.onLoginTxtClick whatever view was
 * clicked. It stores the binding alongside the activity.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewHistoryUploadClickListener extends DebouncingOnClickListener {
    final NewHistoryUploadActivity_ViewBinding binding;
    final NewHistoryUploadActivity activity;

    NewHistoryUploadClickListener(NewHistoryUploadActivity_ViewBinding newHistoryUploadActivity_ViewBinding, NewHistoryUploadActivity newHistoryUploadActivity) {
        this.binding = newHistoryUploadActivity_ViewBinding;
        this.activity = newHistoryUploadActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onLoginTxtClick();
    }
}
