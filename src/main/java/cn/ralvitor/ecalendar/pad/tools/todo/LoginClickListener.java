/*
 * Opens LoginTransActivity, using the fragment's current host activity as the context, when the
 * bound view is clicked.
 */
package cn.ralvitor.ecalendar.pad.tools.todo;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;

class LoginClickListener implements View.OnClickListener {
    final TodoFragment fragment;

    LoginClickListener(TodoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().startActivity(new Intent(fragment.getActivity(), LoginTransActivity.class));
    }
}
