/*
 * Click listener that starts LoginTransActivity from the fragment's host activity. getActivity()
 * is read at click time, so the fragment must still be attached.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;

class LoginClickListener implements View.OnClickListener {
    final AlarmFragment owner;

    LoginClickListener(AlarmFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().startActivity(new Intent(owner.getActivity(), LoginTransActivity.class));
    }
}
