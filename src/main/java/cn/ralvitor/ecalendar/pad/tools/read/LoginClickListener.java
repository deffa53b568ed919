/*
 * Click handler that starts LoginTransActivity for a result with request code 100 from the
 * fragment's activity, so the result comes back to that activity.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;

class LoginClickListener implements View.OnClickListener {
    
    private final ReadCollectHistoryView fragment;
    
    LoginClickListener(ReadCollectHistoryView fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.activity.startActivityForResult(new Intent(fragment.activity, LoginTransActivity.class), 100);
    }
}
