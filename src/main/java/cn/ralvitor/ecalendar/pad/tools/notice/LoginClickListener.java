/*
 * Opens LoginTransActivity from the owning notice-list fragment's activity when the attached view
 * is clicked.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;

class LoginClickListener implements android.view.View.OnClickListener {
    final NoticeListFragment2 owner;

    LoginClickListener(NoticeListFragment2 noticeListFragment) {
        owner = noticeListFragment;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().startActivity(new Intent(owner.getActivity(), LoginTransActivity.class));
    }
}
