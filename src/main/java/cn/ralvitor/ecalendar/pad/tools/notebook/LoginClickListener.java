/*
 * Click listener that starts LoginTransActivity from the fragment's activity.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;

/**
 * Opens the login screen.
 */
class LoginClickListener implements View.OnClickListener {

    private final RecordNoteFragment owner;

    LoginClickListener(RecordNoteFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Needs the fragment to be attached, because getActivity() is null otherwise.
        owner.getActivity().startActivity(new Intent(owner.getActivity(), LoginTransActivity.class));
    }
}
